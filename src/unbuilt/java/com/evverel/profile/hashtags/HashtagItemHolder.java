/*
 * Wraps one chip view with its text, remove icon and a listener. setData tags the root with the
 * prependHashtagChar form of the hashtag; that tag is how the editor finds chips with
 * findViewWithTag, and it is the value handed back on clicks.
 */
package com.evverel.profile.hashtags;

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

    /**
     * Clicks on both the whole chip and the remove icon go to onClick; the view must contain the
     * hashtag and removeHashtag ids.
     */
    public HashtagItemHolder(View v, @NonNull HashtagItemListener hashtagItemListener) {
        root = v;
        text = v.findViewById(R.id.hashtag);
        remove = v.findViewById(R.id.removeHashtag);
        remove.setOnClickListener(this);
        v.setOnClickListener(this);
        this.hashtagItemListener = hashtagItemListener;
    }

    public void hide() {
        // INVISIBLE keeps the chip's space in the layout, so hidden chips still take part in
        // positioning.
        this.root.setVisibility(View.INVISIBLE);
    }

    public void show() {
        this.root.setVisibility(View.VISIBLE);
    }

    /**
     * A removable chip gets start padding only, leaving the icon at its end; a fixed chip gets 16
     * on both sides.
     */
    public void setData(String hashtag, boolean isRemovable) {
        hashtag = HashtagUtils.prependHashtagChar(hashtag);
        text.setText(hashtag);
        root.setTag(hashtag);

        if (isRemovable) {
            text.setPaddingRelative(DimenUtils.pixelToDp(16), 0, 0, 0);
            remove.setVisibility(View.VISIBLE);
        } else {
            text.setPaddingRelative(DimenUtils.pixelToDp(16), 0, DimenUtils.pixelToDp(16), 0);
            remove.setVisibility(View.GONE);
        }
    }

    public void addToParent(String hashtag, boolean isRemovable, ViewGroup viewGroup) {
        setData(hashtag, isRemovable);
        viewGroup.addView(root);
    }

    @NonNull
    public LinearLayout.LayoutParams getLayoutParamsForSearch() {
        // Fixed 35 height with a right margin from resources, for laying out chips in search
        // results.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.pixelToDp(35));
        params.rightMargin = root.getResources().getDimensionPixelSize(R.dimen.hashtag_item_holder_right_margin);
        return params;
    }

    @Override
    public void onClick(View view) {
        // The remove icon reports a removal; any other click reports a plain tap. Both cast the
        // tag, so setData must have run first.
        if (view.getId() == R.id.removeHashtag) {
            hashtagItemListener.onHashtagRemoved((String) root.getTag());
            return;
        }

        hashtagItemListener.onHashtagClick((String) root.getTag());
    }

    public interface HashtagItemListener {
        void onHashtagClick(String hashtag);

        void onHashtagRemoved(String hashtag);
    }
}
