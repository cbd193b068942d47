/*
 * Text view that shows the photo poll composer disclaimer with the community guidelines phrase
 * turned into a tappable link. On attach, setup formats the disclaimer with the link text, asks
 * the shared LinkBuilderHelper for a Link built from that text, and applies it with a click
 * listener. A tap reads the guidelines redirect URL from resources and opens it through
 * OpenUrlAction with the view's context.
 */
package com.evverel.features.asking;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.clickactions.OpenUrlAction;
import com.evverel.util.links.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

class PhotoPollDisclaimerView extends AppCompatTextView {

    public PhotoPollDisclaimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoPollDisclaimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so the text and link are rebuilt each time the view is detached
        // and attached again.
        setup();
    }

    private void setup() {
        String disclaimerText = getString(R.string.photopoll_composer_disclaimer);
        String linkText = getString(R.string.about_community_guidelines);

        // The disclaimer resource is a format string whose placeholder receives the link text, so
        // the phrase later handed to getLink is present in the shown text.
        setText(String.format(disclaimerText, linkText));

        Link aboutGuidelinesLink = LinkBuilderHelper.getInstance().getLink(getContext(), linkText);
        LinkBuilderHelper.getInstance().applyLinks(this, guidelinesClick(), aboutGuidelinesLink);
    }

    private Link.OnClickListener guidelinesClick() {
        return new Link.OnClickListener() {

            @Override
            public void onClick(String clickedText) {
                // The URL is read at click time from resources, not stored when the link is set
                // up.
                String guidelineLink = getString(R.string.preferenceCommunityGuidelinesRedirectUrl);
                new OpenUrlAction(guidelineLink).execute(getContext());
            }
        };
    }

    private String getString(int id) {
        return getContext().getString(id);
    }
}
