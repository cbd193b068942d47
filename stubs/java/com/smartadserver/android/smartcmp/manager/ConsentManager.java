// Stand-in for the Smart AdServer consent tool (com.smartadserver.android.smartcmp), which the registry does not serve.
// The vendor list can't be downloaded here, so the consent tool is never asked for or shown and no
// consent string is made; the GDPR flag the app sets is kept.
package com.smartadserver.android.smartcmp.manager;

import android.content.Context;

import com.smartadserver.android.smartcmp.model.ConsentToolConfiguration;
import com.smartadserver.android.smartcmp.model.Language;

public class ConsentManager {

    private static final ConsentManager sharedInstance = new ConsentManager();

    private ConsentManagerListener listener;
    private boolean subjectToGdpr;

    private ConsentManager() {
    }

    public static ConsentManager getSharedInstance() {
        return sharedInstance;
    }

    public void configure(Context context, Language language, ConsentToolConfiguration configuration,
                          boolean showConsentToolWhenLocationUnavailable, long vendorListRefreshIntervalMillis,
                          boolean forceConsentToolUpdate) {
    }

    public void setConsentManagerListener(ConsentManagerListener listener) {
        this.listener = listener;
    }

    public void initGDPRPreferences(Context context, boolean subjectToGdpr) {
        this.subjectToGdpr = subjectToGdpr;
    }

    /** No consent has been given: the string is empty. */
    public String getConsentString(Context context) {
        return "";
    }

    public void allowAllPurposes() {
    }

    public void revokeAllPurposes() {
    }

    public boolean canShowConsentTool() {
        return false;
    }

    public void showConsentTool() {
    }
}
