/*
 * Lets a user pick which ad source serves native, banner, MREC banner and rewarded video ads, on a
 * preference screen inflated from native_ads_preferences. Each list's choices come from a
 * string-array resource, held in a List. LocalStorage stores the selection as an index into that
 * list, and the summary shows the string at that index. onCreatePreferences must fill all four
 * lists before the setup methods run, because each setup reads its list to build the initial
 * summary. Every change goes through onPreferenceChange, which matches on the preference key,
 * turns the chosen value into its index, saves it and refreshes the summary.
 */
package com.evverel.features.welcome.staging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.evverel.R;
import com.evverel.storage.prefs.LocalStorage;

import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Registers itself as the change listener for all four list preferences, so one callback handles
 * every ad type.
 */
public class AdsPreferences extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    /**
     * Resolved through Koin on first getValue, so storage is not looked up until a preference is
     * set up or changed.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    /**
     * Filled in onCreatePreferences from R.array.nativeAdSources; stored index values are
     * positions in this list, and the banner, MREC and rewarded lists below work the same way.
     */
    private List<String> nativeAdSources;
    private List<String> bannerAdSources;
    private List<String> mrecBannerAdSources;
    private List<String> rewardedVideoAdSources;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.native_ads_preferences);
        // Arrays.asList wraps the resource array as a fixed-size list, which is enough here
        // because it is only read by indexOf and get.
        nativeAdSources = Arrays.asList(getAvailableNativeAdSources());
        bannerAdSources = Arrays.asList(getAvailableBannerAdSources());
        mrecBannerAdSources = Arrays.asList(getAvailableMrecBannerAdSources());
        rewardedVideoAdSources = Arrays.asList(getAvailableRewardedVideoSources());
        // These run after all four lists are filled, since each summary lookup indexes into its
        // list.
        setupNativeAdsPreference();
        setupBannerAdsPreference();
        setupMrecBannerAdsPreference();
        setupRewardedVideosPreference();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Paints the list root white so the screen is opaque over whatever sits beneath it.
        view.setBackgroundColor(getResources().getColor(R.color.white));
        return view;
    }

    private void setupNativeAdsPreference() {
        // The key comes from a string resource, and it must match a ListPreference in
        // native_ads_preferences, or the cast or the listener call fails.
        ListPreference listPreference = (ListPreference) findPreference(getString(R.string.preferenceNativeAdsSourceKey));
        listPreference.setOnPreferenceChangeListener(this);
        // The stored index is turned back into its display string; for example, a stored 1 with an
        // array of "A","B","C" shows "B".
        listPreference.setSummary(getSummaryForNativeAdSelection(localStorageLazy.getValue().getSelectedNativeAdSource()));
    }

    private void setupBannerAdsPreference() {
        ListPreference listPreference = (ListPreference) findPreference(getString(R.string.preferenceBannerAdsSourceKey));
        listPreference.setOnPreferenceChangeListener(this);
        listPreference.setSummary(getSummaryForBannerAdSelection(localStorageLazy.getValue().getSelectedBannerAdSource()));
    }

    private void setupMrecBannerAdsPreference() {
        ListPreference listPreference = (ListPreference) findPreference(getString(R.string.preferenceMrecBannerSourceKey));
        listPreference.setOnPreferenceChangeListener(this);
        listPreference.setSummary(getSummaryForMrecBannerAdSelection(localStorageLazy.getValue().getSelectedMrecBannerAdSource()));
    }

    private void setupRewardedVideosPreference() {
        ListPreference listPreference = (ListPreference) findPreference(getString(R.string.preferenceRewardedVideoSourceKey));
        listPreference.setOnPreferenceChangeListener(this);
        listPreference.setSummary(getSummaryForRewardedVideoSelection(localStorageLazy.getValue().getSelectedRewardedVideosSource()));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        if (key.equals(getString(R.string.preferenceNativeAdsSourceKey))) {
            // The chosen value is matched against the resource strings by position, and the index
            // is persisted, not the string: picking "C" from "A","B","C" stores 2 and sets the
            // summary to "C".
            int selectedIndex = nativeAdSources.indexOf(String.valueOf(newValue));
            localStorageLazy.getValue().setSelectedNativeAdSource(selectedIndex);
            preference.setSummary(getSummaryForNativeAdSelection(selectedIndex));
        } else if (key.equals(getString(R.string.preferenceBannerAdsSourceKey))) {
            int selectedIndex = bannerAdSources.indexOf(String.valueOf(newValue));
            localStorageLazy.getValue().setSelectedBannerAdSource(selectedIndex);
            preference.setSummary(getSummaryForBannerAdSelection(selectedIndex));
        } else if (key.equals(getString(R.string.preferenceMrecBannerSourceKey))) {
            int selectedIndex = mrecBannerAdSources.indexOf(String.valueOf(newValue));
            localStorageLazy.getValue().setSelectedMrecBannerAdSource(selectedIndex);
            preference.setSummary(getSummaryForMrecBannerAdSelection(selectedIndex));
        } else if (key.equals(getString(R.string.preferenceRewardedVideoSourceKey))) {
            int selectedIndex = rewardedVideoAdSources.indexOf(String.valueOf(newValue));
            localStorageLazy.getValue().setRewardedVideosSource(selectedIndex);
            preference.setSummary(getSummaryForRewardedVideoSelection(selectedIndex));
        }
        // Returning true accepts the change, so the ListPreference also records the new value
        // itself.
        return true;
    }

    private String getSummaryForNativeAdSelection(int selectedIndex) {
        // The index must lie within the list size, since List.get is called on it directly.
        return nativeAdSources.get(selectedIndex);
    }

    private String[] getAvailableNativeAdSources() {
        return getResources().getStringArray(R.array.nativeAdSources);
    }

    private String getSummaryForBannerAdSelection(int selectedIndex) {
        return bannerAdSources.get(selectedIndex);
    }

    private String[] getAvailableBannerAdSources() {
        return getResources().getStringArray(R.array.bannerAdSources);
    }

    private String getSummaryForMrecBannerAdSelection(int selectedIndex) {
        return mrecBannerAdSources.get(selectedIndex);
    }

    private String[] getAvailableMrecBannerAdSources() {
        return getResources().getStringArray(R.array.mrecBannerAdSources);
    }

    private String[] getAvailableRewardedVideoSources() {
        return getResources().getStringArray(R.array.rewardedVideoSources);
    }

    private String getSummaryForRewardedVideoSelection(int selectedIndex) {
        return rewardedVideoAdSources.get(selectedIndex);
    }
}
