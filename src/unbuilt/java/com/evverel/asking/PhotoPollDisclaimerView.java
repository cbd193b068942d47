/*
 * Shows a disclaimer whose text embeds the community-guidelines title, then turns that title into
 * a link that opens the guidelines URL. Setup runs on each attach to a window, not in the
 * constructors.
 */
package com.evverel.asking;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.OpenUrlAction;
import com.evverel.util.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

class PhotoPollDisclaimerView extends AppCompatTextView {

    public PhotoPollDisclaimerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPollDisclaimerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because this runs on every attach, the text and link are rebuilt each time the view
        // comes back to a window.
        setup();
    }

    private void setup() {
        String disclaimerText = getString(R.string.photopoll_composer_disclaimer);
        String guidelinesText = getString(R.string.about_community_guidelines);
        // The disclaimer string is a format pattern whose placeholder takes the guidelines title,
        // so the link built next can match that exact text.
        setText(String.format(disclaimerText, guidelinesText));
        Link guidelinesLink = LinkBuilderHelper.getInstance().getLink(getContext(), guidelinesText);
        LinkBuilderHelper.getInstance().applyLinks(this, guidelinesClick(), guidelinesLink);
    }

    private Link.OnClickListener guidelinesClick() {
        return new Link.OnClickListener() {
            @Override
            public void onClick(final String clickedText) {
                // The URL is read from resources only when the link is clicked.
                final String url = getString(R.string.preferenceCommunityGuidelinesRedirectUrl);
                new OpenUrlAction(url).execute(getContext());
            }
        };
    }

    private String getString(@StringRes final int resId) {
        return getContext().getString(resId);
    }
}
