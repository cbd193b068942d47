/*
 * Edits the signed-in user's profile: free-text fields, a read-only username and email, and a
 * birthday picked in a date dialog. Each resume fetches the profile and applyValues copies it into
 * the preferences. Any edit writes its value into a preference summary and saves at once, and
 * generateUserProfilePayload reads those summaries back into mUser. A save waits for a loaded
 * profile, and a birthday not before the minimum-age date takes a failure path that may first send
 * an underage report about the user. Fetch replies come to the fragment itself, save replies to a
 * separate anonymous callback.
 */
package com.evverel.fragment.preferences;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.dialog.DatePickDialog;
import com.evverel.features.reporting.ItemReportReason;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.user.ProfileResponse;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.request.user.FetchSelfProfileRequest;
import com.evverel.network.request.user.UpdateSelfProfileRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.util.datetime.DateTimeUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

public class ProfilePreferences extends PreferenceFragment implements
        Preference.OnPreferenceChangeListener, NetworkActionCallback<ProfileResponse> {

    private static final String EMPTY_VALUE = " ";
    private static final int FULL_NAME_MAX_LENGTH = 30;

    private SettingsActivity mActivity;

    private DialogCallbackEditTextPreference mFullName;
    private EditTextPreference mLocation;
    private EditTextPreference mBio;
    private EditTextPreference mWeb;
    private EditTextPreference mUsername;
    private Preference mEmail;
    private Preference mBirthday;

    private User mUser = new User();
    /**
     * True once a profile has come back from the server, so a save never sends the default User.
     */
    private boolean mProfileLoaded = false;
    /**
     * Maps each key that may not be blank to the error string shown when it is; built in onCreate
     * before any change can arrive.
     */
    private Map<String, Integer> nonEmptyPreferenceFields;

    private DatePickDialog mDatePickDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = (SettingsActivity) getActivity();
        addPreferencesFromResource(R.xml.profile_preferences);

        // loadPreferences runs first because it finds the preferences and attaches this fragment
        // as their change listener.
        loadPreferences();
        initializeNonEmptyFieldsList();
    }

    private void initializeNonEmptyFieldsList() {
        nonEmptyPreferenceFields = new HashMap<>();

        nonEmptyPreferenceFields.put(getString(R.string.preferenceProfileFullNameKey), R.string.errors_invalid_name);
        nonEmptyPreferenceFields.put(getString(R.string.preferenceProfileEmailKey), R.string.errors_invalid_email);
    }

    private void loadPreferences() {
        mFullName = (DialogCallbackEditTextPreference) findPreference(getString(R.string.preferenceProfileFullNameKey));
        mLocation = (EditTextPreference) findPreference(getString(R.string.preferenceProfileLocationKey));
        mBio = (EditTextPreference) findPreference(getString(R.string.preferenceProfileBioKey));
        mWeb = (EditTextPreference) findPreference(getString(R.string.preferenceProfileWebKey));

        mUsername = (EditTextPreference) findPreference(getString(R.string.preferenceProfileUsernameKey));
        // The username is shown but not editable; its summary later serves as the user id in the
        // underage report.
        mUsername.setEnabled(false);

        mEmail = findPreference(getString(R.string.preferenceProfileEmailKey));
        mBirthday = findPreference(getString(R.string.preferenceProfileBirthdayKey));

        applyChangeListener();
        applyClickListener();
    }

    private void applyChangeListener() {
        mFullName.setOnPreferenceChangeListener(this);
        mLocation.setOnPreferenceChangeListener(this);
        mBio.setOnPreferenceChangeListener(this);
        mWeb.setOnPreferenceChangeListener(this);
        mUsername.setOnPreferenceChangeListener(this);
    }

    private void applyClickListener() {
        mBirthday.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                openDatePicker();
                return true;
            }
        });
    }

    private void openDatePicker() {
        // The dialog opens on the birthday currently in the summary, or on null when none is set.
        mDatePickDialog = DatePickDialog.newInstance(getCurrentProfileFieldDate())
            .withListener(new DatePickDialog.OnDateUpdateListener() {
                @Override
                public void onDateUpdated(Long userPickedDate) {
                    // Detaches the listener on the first pick, so one dialog session triggers at
                    // most one save or report.
                    mDatePickDialog.withListener(null);
                    String userPickedDateFormatted = DateTimeUtils.formatDate(userPickedDate);

                    // A pick equal to the shown date does nothing. A new date must lie before the
                    // minimum-age date from DateTimeUtils to be shown and saved; otherwise the
                    // failure path runs and the summary is left unchanged.
                    if (birthDayChanged(userPickedDateFormatted)) {
                        if (isPickedDateValid(new Date(userPickedDate))) {
                            mBirthday.setSummary(userPickedDateFormatted);
                            updatePreferences();
                        } else {
                            sendSelfReportShowFailureIfReportingEnabled();
                        }
                    }
                }
            });
        mDatePickDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_preference_save, menu);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            final Preference preference) {
        boolean retVal = false;
        // Entries that declare a fragment are opened by the activity; all others get the default
        // handling.
        if (preference.getFragment() != null) {
            mActivity.attachFragmentFromPreference(preference);
            retVal = true;
        } else {
            retVal = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return retVal;
    }

    private void loadUserData() {
        showLoading(true);
        NetworkActionMaker.MAKE.networkRequest(new FetchSelfProfileRequest(null), this);
    }

    public void updatePreferences() {
        // With no profile received yet, the save becomes a fresh fetch, so the default User is
        // never sent; the summary just edited is then overwritten when applyValues handles the
        // reply.
        if (!mProfileLoaded) {
            loadUserData();
            return;
        }
        if (isBirthDateValid()) {
            sendProfileDataToServer();
        } else {
            sendSelfReportShowFailureIfReportingEnabled();
        }
    }

    private boolean isBirthDateValid() {
        boolean valid = true;

        // No birthday shown counts as valid. Otherwise the summary must parse strictly and fall
        // before the minimum-age date; a null parse result fails.
        if (mBirthday.getSummary() != null) {
            Date dateInForm = getCurrentProfileFieldDate();
            valid = dateInForm != null && dateInForm.before(DateTimeUtils.getMinAge().getTime());
        }

        return valid;
    }

    private void sendProfileDataToServer() {
        showLoading(true);
        Requestable<ProfileResponse> request = new UpdateSelfProfileRequest(
                generateUserProfilePayload(), null);
        // Save replies go to this anonymous callback rather than the fragment, so they apply the
        // returned profile and show the saved message instead of running the fetch path.
        NetworkActionMaker.MAKE
                .networkRequest(request, new NetworkActionCallback<ProfileResponse>() {
                    @Override
                    public void onNetworkActionDone(ResponseWrapper<ProfileResponse> result) {
                        showLoading(false);
                        handleServerResponse(result);
                    }
                });
    }

    private void handleServerResponse(ResponseWrapper<ProfileResponse> result) {
        if (result.getData().getError() == null) {
            profilePreferencesUpdateDone(result.getData().getProfile());
        } else {
            showMessage(result.getData().getErrorMessageResource());
        }
    }

    private void sendSelfReportShowFailureIfReportingEnabled() {
        if (AppConfiguration.instance().isSelfUnderageReportingEnabled()) {
            BlockReportActivity.BlockReportType reportType = BlockReportActivity.BlockReportType.USER_REPORT;
            // The reported id is the username summary set by applyValues; it is read only when
            // reporting is enabled.
            String userId = mUsername.getSummary().toString();
            String reason = new ItemReportReason.Underage().name().toLowerCase(Locale.US);

            Requestable<ResponseOk> request = new BlockReportRequest(reportType, userId, reason,
                    false, null);
            NetworkActionMaker.MAKE.networkRequest(request, new BlockReportCallback());

        }

        // The failure toast is shown whether or not a report was sent.
        showMessage(R.string.profile_could_not_process_request);
    }

    private boolean birthDayChanged(String newDate) {
        // A null summary, meaning no birthday yet, always counts as a change.
        return mBirthday.getSummary() == null || ! mBirthday.getSummary().equals(newDate);
    }

    private Date getCurrentProfileFieldDate() {
        return mBirthday.getSummary() == null ? null : DateTimeUtils.parseDateStrict(
                mBirthday.getSummary().toString());
    }

    private boolean isPickedDateValid(Date pickedDate) {
        return pickedDate != null && pickedDate.before(DateTimeUtils.getMinAge().getTime());
    }

    /**
     * The underage report is sent without acting on its outcome.
     */
    private class BlockReportCallback implements NetworkActionCallback<ResponseOk> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> result) {
        }
    }

    /**
     * Fills the held profile from the preference summaries rather than the edit fields, so only
     * values committed through submitNewPreference or applyValues are sent; other fields of mUser
     * keep the server's values.
     */
    public User generateUserProfilePayload() {
        mUser.setFullName(obtainValueFromEditTextPreference(mFullName));
        mUser.setLocation(obtainValueFromEditTextPreference(mLocation));
        mUser.setBio(obtainValueFromEditTextPreference(mBio));
        mUser.setWebSite(obtainValueFromEditTextPreference(mWeb));
        mUser.setEmail(obtainValueFromEditTextPreference(mEmail));
        mUser.setBirthDate(obtainValueFromEditTextPreference(mBirthday));
        return mUser;
    }

    private String obtainValueFromEditTextPreference(Preference preference) {
        // A null or empty summary becomes an empty string; a summary of a single space, as set for
        // a cleared optional field, is sent as that space.
        return TextUtils.isEmpty(preference.getSummary()) ? "" : preference.getSummary()
                .toString();
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<ProfileResponse> result) {
        showLoading(false);
        if (result.getData().getError() == null) {
            // Only fetch replies reach this method; storing the profile and marking it loaded
            // unlocks updatePreferences.
            mUser = result.getData().getProfile();
            mProfileLoaded = true;
            applyValues(mUser);
        } else {
            showMessage(result.getData().getErrorMessageResource());
        }
    }

    private void applyValues(User profile) {

        // Set again on every apply. A name longer than FULL_NAME_MAX_LENGTH, say 31 characters,
        // shows the plural error and returns true; a name within it, say 12 characters, is passed
        // to onPreferenceChange and the listener returns false.
        mFullName.setDialogClickListener(new DialogClickListener() {
            @Override
            public boolean onPositiveButtonClicked() {
                String newValue = mFullName.getEditText().getText().toString();
                boolean valid = true;

                if (newValue.length() > FULL_NAME_MAX_LENGTH) {
                    showMessage(getActivity().getResources()
                            .getQuantityString(R.plurals.errors_maximum_chars, FULL_NAME_MAX_LENGTH,
                                    FULL_NAME_MAX_LENGTH));
                } else {
                    ProfilePreferences.this.onPreferenceChange(mFullName, newValue);
                    valid = false;
                }

                return valid;
            }
        });

        mFullName.setSummary(profile.getFullName());
        mFullName.setText(profile.getFullName());

        mLocation.setSummary(profile.getLocation());
        mLocation.setText(profile.getLocation());

        mBio.setSummary(profile.getBio());
        mBio.setText(profile.getBio());

        mWeb.setSummary(profile.getWebSite());
        mWeb.setText(profile.getWebSite());

        mUsername.setSummary(profile.getUid());

        mEmail.setSummary(profile.getEmail());

        mBirthday.setSummary(profile.getBirthDate());

        // Also records in local storage whether the account has a password, taken from each
        // applied profile.
        KoinJavaComponent.<LocalStorage>get(LocalStorage.class).setUserHasPassword(profile.hasPassword());
    }

    private void profilePreferencesUpdateDone(User user) {
        applyValues(user);
        showMessage(R.string.settings_settings_saved_successfully);
    }

    private void logPreferenceChangeEvent(String key) {
        // Each known key records one statistics event named after its field; other keys, such as
        // the username, record nothing.
        if (key.equals(mActivity.getString(R.string.preferenceProfileLocationKey))) {
            StatisticsManager.instance().addPageRender(StatisticType.SETTINGS_PROFILE_LOCATION.name());
        } else if (key.equals(mActivity.getString(R.string.preferenceProfileBioKey))) {
            StatisticsManager.instance().addPageRender(StatisticType.SETTINGS_PROFILE_BIO.name());
        } else if (key.equals(mActivity.getString(R.string.preferenceProfileWebKey))) {
            StatisticsManager.instance().addPageRender(StatisticType.SETTINGS_PROFILE_WEB.name());
        } else if (key.equals(mActivity.getString(R.string.preferenceProfileFullNameKey))) {
            StatisticsManager.instance().addPageRender(StatisticType.SETTINGS_PROFILE_NAME.name());
        } else if (key.equals(mActivity.getString(R.string.preferenceProfileBirthdayKey))) {
            StatisticsManager.instance()
                    .addPageRender(StatisticType.SETTINGS_PROFILE_BIRTHDAY.name());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A null value is ignored; an empty one becomes a single space, so an optional field can
        // be cleared while its summary stays non-empty.
        if (newValue != null) {
            performPreferenceChange(preference,
                    TextUtils.isEmpty(String.valueOf(newValue)) ? " " : String.valueOf(newValue));
        }
        return true;
    }

    private void performPreferenceChange(Preference preference, String value) {
        // Keys in nonEmptyPreferenceFields are cast to EditTextPreference and checked for blank
        // text: an empty full name becomes " ", trims to "", shows errors_invalid_name and
        // refetches to restore the old value.
        if (nonEmptyPreferenceFields.containsKey(preference.getKey())) {
            performNonEmptyPreferenceChange((EditTextPreference) preference, value,
                    nonEmptyPreferenceFields.get(preference.getKey()));
        } else {
            submitNewPreference(preference, value);
        }
    }

    private void performNonEmptyPreferenceChange(EditTextPreference fullName, String value,
            int errorMessageId) {
        if (!TextUtils.isEmpty(value.trim())) {
            submitNewPreference(fullName, value);
        } else {
            showMessage(errorMessageId);
            loadUserData();
        }
    }

    /**
     * The summary must be set before updatePreferences, because the payload is built from
     * summaries.
     */
    private void submitNewPreference(Preference preference, String value) {
        logPreferenceChangeEvent(preference.getKey());
        preference.setSummary(value);
        updatePreferences();
    }

    private void showLoading(boolean show) {
        mActivity.showLoading(show);
    }

    private void showMessage(int stringId) {
        Toast.makeText(mActivity, stringId, Toast.LENGTH_SHORT).show();
    }

    private void showMessage(String stringId) {
        Toast.makeText(mActivity, stringId, Toast.LENGTH_SHORT).show();
    }
}
