/*
 * Makes a span of text act as a link. Tapping it starts one of the app's screens, opens a web page
 * in the in-app viewer with the user's language filled in, or closes the current screen like the
 * back key. The label type given at construction picks which one onClick does.
 */
package com.evverel.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.evverel.AboutActivity;
import com.evverel.PrivacySettingsActivity;
import com.evverel.UrlViewActivity;

import java.util.Locale;

public class ClickableLabel extends ClickableSpan {

    /**
     * This activity both starts the new screens and is the one closed for BACK.
     */
    private final Activity mContext;
    private final LabelType mLabelType;

    public ClickableLabel(Activity context, LabelType labelType) {
        mContext = context;
        mLabelType = labelType;
    }

    public enum LabelType {
        TERMS_AND_POLICIES, PRIVACY_POLICY, BACK, PRIVACY_SETTINGS, ONLINE_SAFETY;
    }

    @Override
    public void onClick(View widget) {
        // Each of the five label types has its own case, so no value reaches default.
        switch (mLabelType) {
            case TERMS_AND_POLICIES:
                showTermsAndPolicies();
                break;
            case PRIVACY_POLICY:
                openOnlineLink("http://qna.example/lang/%s?back=/about/mobile/privacy-policy");
                break;
            case PRIVACY_SETTINGS:
                openPrivacySettings();
                break;
            case ONLINE_SAFETY:
                openOnlineLink("http://qna.example/lang/%s?back=/about/mobile/safety_menu");
                break;
            case BACK:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void showTermsAndPolicies() {
        Intent aboutIntent = new Intent(mContext, AboutActivity.class);
        mContext.startActivity(aboutIntent);
    }

    private void openOnlineLink(String link) {
        Intent intent = new Intent(mContext, UrlViewActivity.class);
        intent.putExtra("url", makeLocalizedUrl(link));
        mContext.startActivity(intent);
    }

    private void onBackPressed() {
        mContext.onBackPressed();
    }

    private void openPrivacySettings() {
        Intent intent = new Intent(mContext, PrivacySettingsActivity.class);
        mContext.startActivity(intent);
    }

    // Fills the link's %s placeholder with the default locale's language code
    private String makeLocalizedUrl(String holder) {
        // getLanguage() gives only the language part, such as "de", so the split leaves it whole
        // and lang[0] is that code.
        String[] lang = Locale.getDefault().getLanguage().split("_");
        return String.format(holder, lang[0]);
    }
}
