/*
 * Passes the MoPub consent state to the Lorleza SDK on every call, then initializes that SDK only
 * when the given key is non-empty and differs from the last key used.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import com.lorleza.LorlezaSDK;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

public class BatmobiRouter {
    /**
     * Last key passed to LorlezaSDK.init; it starts empty, so the first non-empty key always
     * triggers init.
     */
    private static String sAppkey = "";

    public static void initSDK(Context context, String str) {
        PersonalInfoManager module = MoPub.getPersonalInformationManager();
        if (module != null) {
            if (module.getPersonalInfoConsentStatus() == ConsentStatus.EXPLICIT_YES) {
                LorlezaSDK.setPrivacyPolicy(context, true);
            } else {
                LorlezaSDK.setPrivacyPolicy(context, false);
            }
        }
        if (!TextUtils.isEmpty(str) && !sAppkey.equals(str)) {
            LorlezaSDK.init(context, str);
            sAppkey = str;
        }
    }
}
