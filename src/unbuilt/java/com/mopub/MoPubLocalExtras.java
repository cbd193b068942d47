/*
 * Builds the map of local extras that banner ad requests carry. The map holds an age worked out
 * from the stored birth date, a gender id when one is set, and a muted Appnext interstitial
 * configuration under a fixed key. One instance is created lazily, and it reaches LocalStorage
 * through a Koin-injected Lazy, so storage is first resolved when getLocalExtras runs.
 */
package com.mopub;

import com.appnext.ads.interstitial.InterstitialConfig;
import com.appnext.core.Configuration;
import com.evverel.advertisements.util.AgeGenderUtil;
import com.evverel.storage.prefs.LocalStorage;

import java.util.Map;
import java.util.TreeMap;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MoPubLocalExtras {
    public static final String KEY_AGE = "local_extras_age";
    public static final String KEY_GENDER = "local_extras_gender";

    private static MoPubLocalExtras instance;
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    private MoPubLocalExtras() {
    }

    public static MoPubLocalExtras getInstance() {
        if (instance == null) {
            instance = new MoPubLocalExtras();
        }
        return instance;
    }

    public Map<String, Object> getLocalExtras() {
        final Map<String, Object> extras = new TreeMap<>();
        // The age key is present only if fillInAgeWith invokes applyAge; otherwise the map has no
        // age entry at all.
        AgeGenderUtil.fillInAgeWith(localStorageLazy.getValue().getUserBirthDate(), new AgeGenderUtil.FillInAgeAction() {
            @Override
            public void applyAge(int age) {
                extras.put(KEY_AGE, age);
            }
        });
        int userGenderId = localStorageLazy.getValue().getUserGenderId();
        // A gender id of zero counts as unset, so the key is left out rather than sent as 0.
        if (userGenderId != 0) {
            extras.put(KEY_GENDER, userGenderId);
        }
        final Configuration configuration = new InterstitialConfig();
        configuration.setMute(true);
        extras.put("AppnextConfiguration", configuration);
        return extras;
    }
}
