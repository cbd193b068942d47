/*
 * Holds a GDPR scope flag and a map of consent strings, persisted through MAdvertiseConsentStore.
 * Setting consent checks the input, saves it to a new store, then asks the MNGConsentUpdater
 * singleton to update; reading builds a store and returns what it loads.
 */
package com.soltebex.util;

import android.content.Context;

import com.soltebex.consent.MNGConsentUpdater;

import java.util.Map;

@Deprecated
public final class MAdvertiseConsent {
    private final boolean mIsInGdprScope;
    private final Map<String, String> mConsentStrings;

    MAdvertiseConsent(boolean isInGdprScope, Map<String, String> consentStrings) {
        mIsInGdprScope = isInGdprScope;
        mConsentStrings = consentStrings;
    }

    public static void setConsentInformation(Context context, boolean isInGdprScope, Map<String, String> consentStrings) throws IllegalArgumentException {

        // Rejects in-scope consent with a null or empty map; out of scope, a null map is accepted
        // and saved.
        if (isInGdprScope && ((consentStrings!=null && consentStrings.size() == 0) || consentStrings == null)) {
            throw new IllegalArgumentException("You should provide at least one consent string if the app is in GDPR scope.");
        }

        // Save consent information to preferences
        MAdvertiseConsentStore preferences = new MAdvertiseConsentStore(context);
        // Saving comes before the updater call, which is given only the context.
        preferences.save(new MAdvertiseConsent(isInGdprScope, consentStrings));

        // Send updated consent to MNGConsentUpdater
        MNGConsentUpdater.getInstance().update(context);

    }

    @Deprecated
    public static MAdvertiseConsent getConsent(Context context) {

        // Get saved consent information from preferences
        MAdvertiseConsentStore preferences = new MAdvertiseConsentStore(context);
        // A new store is built on each call; nothing is cached here.
        return preferences.load();

    }

    @Deprecated
    public boolean isInGdprScope() {
        return mIsInGdprScope;
    }

    @Deprecated
    public Map<String, String> getConsentStrings() {
        return mConsentStrings;
    }
}
