/*
 * Wraps one inflated hashtag chip view: setData shows the text that
 * HashtagUtils.prependHashtagChar returns, toggles a remove icon and stores that same text as the
 * root's tag. Clicks on the root or on the icon come to onClick, which reads the tag back and
 * reports it to the listener. setData, or addToParent which calls it, must run before clicks
 * report real text.
 */
package com.evverel.features.profile.hashtags;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.util.DimenUtils;

public final class HashtagItemHolder implements View.OnClickListener {

    public final View root;
    public final AppCompatTextView text;
    public final ImageView remove;
    private final HashtagItemListener hashtagItemListener;

    public HashtagItemHolder(@NonNull final View rootView, @NonNull final HashtagItemListener hashtagItemListener) {
        root = rootView;
        text = rootView.findViewById(R.id.hashtag);
        remove = rootView.findViewById(R.id.removeHashtag);
        // Both views share this onClick, which tells them apart by view id.
        remove.setOnClickListener(this);
        rootView.setOnClickListener(this);
        this.hashtagItemListener = hashtagItemListener;
    }

    public void hide() {
        // INVISIBLE keeps the chip's space in the layout, unlike GONE.
        root.setVisibility(View.INVISIBLE);
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }

    public void setData(final String hashtag, final boolean deletable) {
        String hashtagWithHash = HashtagUtils.prependHashtagChar(hashtag);
        text.setText(hashtagWithHash);
        // The tag is what onClick passes to the listener, so the listener receives exactly the
        // text shown.
        root.setTag(hashtagWithHash);

        // When deletable, the end padding is dropped because the visible remove icon sits after
        // the text; otherwise the end padding matches the start and the GONE icon takes no space.
        if (deletable) {
            text.setPaddingRelative(DimenUtils.pixelToDp(16), 0, 0, 0);
            remove.setVisibility(View.VISIBLE);
        } else {
            text.setPaddingRelative(DimenUtils.pixelToDp(16), 0, DimenUtils.pixelToDp(16), 0);
            remove.setVisibility(View.GONE);
        }
    }

    public void addToParent(final String hashtagsString, final boolean deletable, final ViewGroup selectedHashtagsParent) {
        setData(hashtagsString, deletable);
        // ViewGroup.addView throws IllegalStateException if root already has a parent, so a holder
        // can be added only once until it is removed.
        selectedHashtagsParent.addView(root);
    }

    public LinearLayout.LayoutParams getLayoutParamsForSearch() {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DimenUtils.pixelToDp(35));
        params.rightMargin = root.getResources().getDimensionPixelSize(R.dimen.hashtag_item_holder_right_margin);
        return params;
    }

    @Override
    public void onClick(View view) {
        // Any other view, in practice the root, counts as a plain hashtag click.
        if (view.getId() == R.id.removeHashtag) {
            hashtagItemListener.onHashtagRemoved((String) root.getTag());
        } else {
            hashtagItemListener.onHashtagClick((String) root.getTag());
        }
    }

    public interface HashtagItemListener {

        void onHashtagRemoved(final String text);

        void onHashtagClick(final String text);
    }
}
