/*
 * A preference row that uses a fixed header/footer layout and turns part of its label into a link.
 * Every constructor sets the same layout resource. Each time the row is bound, the label gets the
 * privacy text with spans for the link string, and tapping a span opens UrlPreviewActivity with a
 * redirect URL read from resources.
 */
package com.evverel.custom;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.UrlPreviewActivity;
import com.evverel.utils.SpannableHelper;

public class ProfilePreferenceFooter extends Preference {
    public ProfilePreferenceFooter(Context context) {
        super(context);
        setLayoutResource(R.layout.list_header_footer_item);
    }

    public ProfilePreferenceFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.list_header_footer_item);
    }

    public ProfilePreferenceFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.list_header_footer_item);
    }

    @Override
    protected void onBindView(@NonNull View view) {
        // Base binding runs first, then the label is filled here.
        super.onBindView(view);
        TextView textView = (TextView) view.findViewById(R.id.listHeaderFooterLabel);
        // If the bound layout lacks the label id, no link is set up.
        if (textView != null) {
            setupLinks(textView);
        }
    }

    private void setupLinks(TextView textView) {
        final String text = getString(R.string.profile_information_privacy_text);
        String link = getString(R.string.profile_information_privacy_privacy_policy_link);
        SpannableHelper.applySpansOnSchema(textView, text, new SpannableHelper.OnSpanClickListener() {
            @Override
            public void onSpanClick(String url) {
                openPrivacyPolicyLink();
            }
        }, link);
    }

    private void openPrivacyPolicyLink() {
        Intent intent = new Intent(getContext(), UrlPreviewActivity.class);
        // The target activity reads the URL under the "redirectUrl" extra key.
        intent.putExtra("redirectUrl", getString(R.string.preferencePrivacyRedirectUrl));
        getContext().startActivity(intent);
    }

    private String getString(int stringResId) {
        return getContext().getString(stringResId);
    }

}
