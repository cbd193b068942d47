/*
 * Builds the settings screen from a preference XML resource, binds each profile, privacy,
 * notification, application and linked-service preference to a field, and removes entries that app
 * configuration, the OS version or account state leave out. Edits go to one of four
 * change-listener classes or the birthday listener: profile and privacy edits mutate the cached
 * selfProfile and pass it to SettingsPresenter.saveUser, notification toggles mutate the cached
 * NotificationsSettings and go to saveNotificationsSettings, and service switches call the
 * matching connector. Data comes back through the SettingsView methods applyUserData,
 * applySettingsData and applyNotificationsSettings, which replace the cached copies and refresh
 * the widgets. onCreatePreferences must run before any of this, because every handler relies on
 * the fields and the presenter it sets up.
 */
package com.evverel.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.evverel.R;
import com.evverel.advertisements.cmp.CMPManager;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.fragment.BasePagePreferenceFragment;
import com.evverel.core.storage.LocalStorage;
import com.evverel.extensions.ViewsKt;
import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.request.settings.UpdateSharingSettingsRequest;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.payment.PaymentManager;
import com.evverel.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.reporting.BlockReportActivity;
import com.evverel.reporting.ItemReportReason;
import com.evverel.settings.preferences.BirthDatePreference;
import com.evverel.settings.preferences.CustomSwitchPreference;
import com.evverel.settings.preferences.IncompleteIndicatorCustomListPreference;
import com.evverel.settings.preferences.OnlineStatusPreference;
import com.evverel.settings.preferences.email.IncompleteEmailIndicatorPreference;
import com.evverel.settings.preferences.password.ChangePasswordPreference;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.SocialNetwork;
import com.evverel.social.SocialNetworkConnector;
import com.evverel.social.facebook.FacebookConnector;
import com.evverel.social.google.GoogleConnector;
import com.evverel.social.instagram.InstagramConnector;
import com.evverel.social.share.ShareHelper;
import com.evverel.social.twitter.TwitterConnector;
import com.evverel.social.vk.VkConnectBase;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.user.UserManager;
import com.evverel.util.LanguageUtils;
import com.evverel.util.PlayServicesChecker;
import com.evverel.util.WebViewUtil;
import com.evverel.util.buildutils.OsUtils;
import com.evverel.util.log.Logger;
import com.evverel.util.validation.fullname.FullNameValidator;
import com.evverel.welcome.SplashScreenActivity;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Preference fragment that acts as the SettingsView for a SettingsPresenter. It expects to be
 * hosted by a SettingsActivity that is also an OnResultSubscriptionActivity and an
 * EvveRelActivity, because several methods cast getLifecycleActivity() to those types.
 */
public class SettingsFragment extends BasePagePreferenceFragment implements SettingsView {

    /**
     * Never null: it starts as a no-op EmptyCallback, and withSelectionCallback swaps a null
     * argument for a new EmptyCallback. This lets onPreferenceTreeClick call it without a check.
     */
    private OnSectionSelectedCallback callback = new EmptyCallback();

    /**
     * Read only once, from scrollToSocialsIfNeeded during onCreatePreferences. It must therefore
     * be set before the preferences are created, and a later change has no effect on the current
     * screen.
     */
    private boolean scrollToSocials = false;

    /**
     * Local working copy of the signed-in user's profile. It starts as an empty User so that the
     * handlers and setGenderValue have an object before any data arrives. applyUserData replaces
     * it with the reference it receives, and every profile listener mutates this same object in
     * place before calling saveUser, so edits build up on one instance.
     */
    private User selfProfile = new User();

    private SettingsPresenter settingsPresenter;
    /**
     * Cached notification flags. applyNotificationsSettings replaces the reference, and
     * NotificationsPreferenceChangeCallback sets a single flag on it before passing the whole
     * object to the presenter.
     */
    private NotificationsSettings notificationsSettings = new NotificationsSettings();
    /**
     * Created in onCreatePreferences with this fragment. It gates showToast, showLoading and
     * hideLoading, so those calls do nothing while the UI is not available.
     */
    private UiAvailabilityChecker uiAvailabilityChecker;

    // Application and info
    private Preference subscription;
    /**
     * Koin injection returns a kotlin Lazy, so the UserManager is resolved on the first getValue()
     * call and not when the fragment is constructed. The other Lazy fields below work the same
     * way.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    // Personal
    private EditTextPreference fullName;
    private EditTextPreference location;
    private EditTextPreference bio;
    private EditTextPreference web;
    private EditTextPreference username;
    private IncompleteEmailIndicatorPreference email;
    private BirthDatePreference birthday;
    private ChangePasswordPreference changePassword;
    private ListPreference videoAutoplay;
    private IncompleteIndicatorCustomListPreference gender;
    private ListPreference language;

    // Sharing (Privacy)
    private CustomSwitchPreference anonymousQuestions;
    private CustomSwitchPreference unregisteredQuestions;
    private CustomSwitchPreference shoutoutQuestions;
    private CustomSwitchPreference allowSubscribing;
    private CustomSwitchPreference answerSharing;
    private CustomSwitchPreference soundAndVibration;
    private OnlineStatusPreference onlineStatus;

    // Notifications
    private CustomSwitchPreference newQuestionPush;
    private CustomSwitchPreference newQuestionMail;
    private CustomSwitchPreference newShoutoutPush;
    private CustomSwitchPreference newShoutoutMail;
    private CustomSwitchPreference newLikePush;
    private CustomSwitchPreference newPhotoPollVotePush;
    private CustomSwitchPreference newAnswerRewardPush;
    private CustomSwitchPreference newAnswerMail;
    private CustomSwitchPreference newReplyPush;
    private CustomSwitchPreference newMentionPush;
    private CustomSwitchPreference newFollowerPush;
    private CustomSwitchPreference friendPhotopollPush;

    // Services
    private CustomSwitchPreference facebookSwitch;
    private CustomSwitchPreference twitterSwitch;
    private CustomSwitchPreference autoShareTwitterSwitch;
    private CustomSwitchPreference vkSwitch;
    private CustomSwitchPreference instagramSwitch;
    private CustomSwitchPreference googleSwitch;

    private FacebookConnector facebookConnector;
    private ShareHelper shareHelper;
    private Lazy<InstagramConnector> instagramConnectorLazy = KoinJavaComponent.inject(InstagramConnector.class);
    private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.inject(TwitterConnector.class);
    private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.inject(VkConnectBase.class);
    private Lazy<GoogleConnector> googleConnectorLazy = KoinJavaComponent.inject(GoogleConnector.class);
    /**
     * Set by the cast in onCreatePreferences. onResume checks it for null before setting the
     * title.
     */
    private @Nullable SettingsActivity settingsActivity;
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<PaymentManager> paymentManager = KoinJavaComponent.inject(PaymentManager.class);
    private Lazy<CMPManager> cmpManagerLazy = KoinJavaComponent.inject(CMPManager.class);
    /**
     * Set by the language branch of ProfilePreferenceChangeCallback just before saveUser is
     * called. It is consumed and cleared by the next applyUserData, which then restarts the app.
     */
    private boolean languageChanged = false;

    /**
     * Returns this so that it can be chained right after construction.
     */
    public SettingsFragment withSelectionCallback(@Nullable OnSectionSelectedCallback callback) {
        this.callback = callback != null ? callback : new EmptyCallback();
        return this;
    }

    public void setScrollToSocials(final boolean scrollToSocials) {
        this.scrollToSocials = scrollToSocials;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this flag, onCreateOptionsMenu and onPrepareOptionsMenu are never called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        // The XML has to be inflated before loadPreferenceViews, because every findPreference
        // lookup below depends on the keys it defines.
        addPreferencesFromResource(R.xml.general_settings);

        // Assumes the host activity is a SettingsActivity. The same reference is passed to
        // ShareHelper and used for the title in onResume.
        settingsActivity = (SettingsActivity) getLifecycleActivity();

        // The presenter receives this fragment as its view, a new server data source, the
        // statistics singleton and the injected UserManager.
        settingsPresenter = new SettingsPresenter(this, new ServerSettingsDataSource(), StatisticsManager.instance(), userManagerLazy.getValue());
        uiAvailabilityChecker = new UiAvailabilityChecker(this);
        shareHelper = new ShareHelper(settingsActivity);

        // Binding the views comes before the LiveData observer is registered. Any user value
        // delivered to the presenter can then reach widget fields that are already assigned.
        loadPreferenceViews();
        setupApplicationVersion();
        if (getLifecycleActivity() instanceof LifecycleOwner) {
            // The activity is used as the lifecycle owner and the presenter as the observer. The
            // subscription therefore follows the activity's lifecycle, not the fragment view's.
            userManagerLazy.getValue().getUserLiveData().observe(getLifecycleActivity(), settingsPresenter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (settingsActivity != null) {
            settingsActivity.setTitle(R.string.actionSettings);
        }
        // Runs on every resume, so settings are fetched again each time the screen comes back into
        // view, for example after returning from another screen.
        settingsPresenter.fetchUserSettings();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // The VIP menu is inflated only when subscription triggers are enabled.
        // onPrepareOptionsMenu checks the same flag, so it never badges a menu that was not
        // inflated.
        if (paymentManager.getValue().isSubscriptionTriggersEnabled()) {
            menuInflater.inflate(R.menu.menu_vip, menu);
        }
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        if (paymentManager.getValue().isSubscriptionTriggersEnabled()) {
            // Applies the VIP badge to the inflated menu for the current user, passing "Settings"
            // as the source label and the host activity.
            ViewsKt.applyVipBadgeForUser(menu, userManagerLazy.getValue().getUser(), "Settings", getLifecycleActivity());
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * The order matters: the services category that scrollToSocialsIfNeeded targets is set up by
     * loadSocialPreferenceViews, so the scroll comes last.
     */
    private void loadPreferenceViews() {
        loadProfilePreferenceViews();
        loadNotificationsPreferenceViews();
        loadApplicationPreferenceView();
        loadSocialPreferenceViews();

        scrollToSocialsIfNeeded();
    }

    private void scrollToSocialsIfNeeded() {
        if (scrollToSocials) {
            scrollToPreference((PreferenceCategory) findPreference(getString(R.string.preferenceServicesCategoryKey)));
        }
    }

    /**
     * One ProfilePreferenceChangeCallback instance is shared by every profile and privacy
     * preference and tells them apart by key. The email and change-password entries get no change
     * listener here.
     */
    private void loadProfilePreferenceViews() {
        ProfilePreferenceChangeCallback callback = new ProfilePreferenceChangeCallback();

        fullName = (EditTextPreference) findPreference(getString(R.string.preferenceProfileFullNameKey));
        fullName.setOnPreferenceChangeListener(callback);

        location = (EditTextPreference) findPreference(getString(R.string.preferenceProfileLocationKey));
        location.setOnPreferenceChangeListener(callback);
        bio = (EditTextPreference) findPreference(getString(R.string.preferenceProfileBioKey));
        bio.setOnPreferenceChangeListener(callback);
        web = (EditTextPreference) findPreference(getString(R.string.preferenceProfileWebKey));
        web.setOnPreferenceChangeListener(callback);
        username = (EditTextPreference) findPreference(getString(R.string.preferenceProfileUsernameKey));
        // Read-only display. applyUserData puts the user's uid into its summary, and
        // sendSelfReportShowFailureIfReportingEnabled reads that summary as the report target.
        username.setEnabled(false);
        email = (IncompleteEmailIndicatorPreference) findPreference(getString(R.string.preferenceProfileEmailKey));

        anonymousQuestions = (CustomSwitchPreference) findPreference(getString(R.string.preferencePrivacyAllowAnonymousQuestionsKey));
        anonymousQuestions.setOnPreferenceChangeListener(callback);
        unregisteredQuestions = (CustomSwitchPreference) findPreference(getString(R.string.preferencePrivacyAllowUnregisteredQuestionsKey));
        unregisteredQuestions.setOnPreferenceChangeListener(callback);
        shoutoutQuestions = (CustomSwitchPreference) findPreference(getString(R.string.preferencePrivacyAllowShoutoutQuestionsKey));
        shoutoutQuestions.setOnPreferenceChangeListener(callback);
        onlineStatus = (OnlineStatusPreference) findPreference(getString(R.string.preferencePrivacyOnlineStatusKey));
        onlineStatus.setOnPreferenceChangeListener(callback);
        answerSharing = (CustomSwitchPreference) findPreference(getString(R.string.preferencePrivacyAllowAnswerSharingKey));
        answerSharing.setOnPreferenceChangeListener(callback);
        allowSubscribing = (CustomSwitchPreference) findPreference(getString(R.string.preferencePrivacyAllowSubscribeToMyActivities));
        allowSubscribing.setOnPreferenceChangeListener(callback);

        videoAutoplay = (ListPreference) findPreference(getString(R.string.preferenceVideoAutoplayKey));
        videoAutoplay.setOnPreferenceChangeListener(callback);

        changePassword = (ChangePasswordPreference) findPreference(getString(R.string.preferenceProfilePasswordChangeKey));

        subscription = findPreference(getString(R.string.preferenceSubscriptionKey));

        // The removals below run after the listeners are attached, and the fields keep their
        // references. applyUserData can therefore still call setChecked on a preference that is no
        // longer on screen.
        PreferenceCategory privacyCategory = (PreferenceCategory) findPreference(getString(R.string.preferencePrivacyCategoryKey));

        if (!AppConfiguration.instance().isUnregisteredQuestionEnabled()) {
            privacyCategory.removePreference(unregisteredQuestions);
        }

        // Shoutout privacy is hidden when the feature is off, or when it is on but configured to
        // be hidden in settings.
        if (!AppConfiguration.instance().isShoutoutEnabled() || AppConfiguration.instance().isHidingShoutoutInSettingsEnabled()) {
            privacyCategory.removePreference(shoutoutQuestions);
        }
        if (!AppConfiguration.instance().isFavoritesListEnabled()) {
            privacyCategory.removePreference(allowSubscribing);
        }
        if (!AppConfiguration.instance().isOnlineStatusEnabled()) {
            privacyCategory.removePreference(onlineStatus);
        }

        // This depends on subscription having been looked up just above. It removes that entry
        // unless all four subscription conditions hold.
        setupSubscriptionPreference();
        setupBirthdayPreference();

        gender = (IncompleteIndicatorCustomListPreference) findPreference(getString(R.string.preferenceGenderKey));
        gender.setOnPreferenceChangeListener(callback);
        // Until applyUserData arrives this reflects the default gender id of the empty placeholder
        // profile.
        setGenderValue();

        setupLanguagePreference(callback);
    }

    /**
     * The displayed names and the stored codes both come from LanguageUtils, and the current
     * selection comes from local storage, not from the server profile.
     */
    private void setupLanguagePreference(final ProfilePreferenceChangeCallback callback) {
        language = (ListPreference) findPreference(getString(R.string.preferenceLanguageKey));
        language.setEntries(LanguageUtils.instance().getAvailableLanguages());
        language.setEntryValues(LanguageUtils.instance().getAvailableLanguageCodes());
        language.setValue(localStorageLazy.getValue().getUserLanguage());
        language.setOnPreferenceChangeListener(callback);
    }

    /**
     * Refreshes the gender list from selfProfile. isAdded() is required because getString needs an
     * attached fragment, and gender is null until loadProfilePreferenceViews has run. Example: an
     * id of 1 shows the female label, 2 shows the male label, and any other id, such as 0, shows
     * an empty summary with the incomplete indicator on.
     */
    private void setGenderValue() {
        if (isAdded() && gender != null) {
            // ListPreference values are strings, so the id is stored in decimal form, for example
            // 2 becomes "2". The gender listener parses it back with Integer.parseInt.
            gender.setValue(String.valueOf(selfProfile.getGenderId()));
            // Cleared first so that only the default branch below turns the indicator back on.
            gender.setIsIncomplete(false);
            switch (selfProfile.getGenderId()) {
                case 1:
                    gender.setSummary(getString(R.string.misc_messages_female));
                    break;
                case 2:
                    gender.setSummary(getString(R.string.misc_messages_male));
                    break;
                default:
                    gender.setSummary("");
                    gender.setIsIncomplete(true);
            }
        }
    }

    /**
     * One NotificationsPreferenceChangeCallback instance serves every switch in this category and
     * dispatches on the preference key.
     */
    private void loadNotificationsPreferenceViews() {
        NotificationsPreferenceChangeCallback callback = new NotificationsPreferenceChangeCallback();

        newQuestionPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationQuestionPushKey));
        newQuestionPush.setOnPreferenceChangeListener(callback);

        newShoutoutPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationShoutoutPushKey));
        newShoutoutPush.setOnPreferenceChangeListener(callback);

        newQuestionMail = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationQuestionMailKey));
        newQuestionMail.setOnPreferenceChangeListener(callback);

        newShoutoutMail = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationShoutoutMailKey));
        newShoutoutMail.setOnPreferenceChangeListener(callback);

        newAnswerMail = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationAnswerMailKey));
        newAnswerMail.setOnPreferenceChangeListener(callback);

        newLikePush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationLikePushKey));
        newLikePush.setOnPreferenceChangeListener(callback);

        newPhotoPollVotePush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationPhotoPollVotePushKey));
        newPhotoPollVotePush.setOnPreferenceChangeListener(callback);

        newAnswerRewardPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationRewardPushKey));
        newAnswerRewardPush.setOnPreferenceChangeListener(callback);

        newMentionPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationMentionPushKey));
        newMentionPush.setOnPreferenceChangeListener(callback);

        newFollowerPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationFollowerPushKey));
        newFollowerPush.setOnPreferenceChangeListener(callback);

        friendPhotopollPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationFriendPhotopollPushKey));
        friendPhotopollPush.setOnPreferenceChangeListener(callback);

        newReplyPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationReplyPushKey));
        newReplyPush.setOnPreferenceChangeListener(callback);

        soundAndVibration = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationSoundVibrationKey));
        soundAndVibration.setOnPreferenceChangeListener(callback);

        final PreferenceCategory notificationsCategory = (PreferenceCategory) findPreference(getString(R.string.preferenceNotificationsCategoryKey));

        // With shoutouts disabled, both the push and mail shoutout switches are removed together.
        if (!AppConfiguration.instance().isShoutoutEnabled()) {
            notificationsCategory.removePreference(newShoutoutPush);
            notificationsCategory.removePreference(newShoutoutMail);
        }
        if (!AppConfiguration.instance().isNewFollowerPushEnabled()) {
            notificationsCategory.removePreference(newFollowerPush);
        }
        if (!AppConfiguration.instance().isAnswerRewardPushEnabled()) {
            notificationsCategory.removePreference(newAnswerRewardPush);
        }
        if (!AppConfiguration.instance().isFriendCreatedPhotoPollPushEnabled()) {
            notificationsCategory.removePreference(friendPhotopollPush);
        }
        if (!AppConfiguration.instance().isSettingMailReplyActive()) {
            notificationsCategory.removePreference(newAnswerMail);
        }
        // The in-app sound and vibration switch stays only on devices below API 26 (Android O).
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.O)) {
            notificationsCategory.removePreference(soundAndVibration);
        }
    }

    /**
     * The consent-management entry is kept only when the config flag is on, the CMP manager allows
     * CMP and consent has already been given. If any of the three is false, it is removed.
     */
    private void loadApplicationPreferenceView() {
        PreferenceCategory appCategory = (PreferenceCategory) findPreference(getString(R.string.preferenceAppCategoryKey));

        if (!AppConfiguration.instance().isCMPManageChoicesEnabled()
            || !cmpManagerLazy.getValue().isCMPAllowed()
            || !cmpManagerLazy.getValue().isConsentGiven()) {
            appCategory.removePreference(findPreference(getString(R.string.preferenceManageCMP)));
        }
    }

    /**
     * The auto-share switch gets its own listener because it changes a sharing flag, not a service
     * connection. The five service switches share one SocialPreferenceChangeCallback.
     */
    private void loadSocialPreferenceViews() {
        SocialPreferenceChangeCallback callback = new SocialPreferenceChangeCallback();

        facebookSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesFacebookKey));
        facebookSwitch.setOnPreferenceChangeListener(callback);

        twitterSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesTwitterKey));
        twitterSwitch.setOnPreferenceChangeListener(callback);

        autoShareTwitterSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesTwitterAutoShareKey));
        autoShareTwitterSwitch.setOnPreferenceChangeListener(new AutoShareTwitterPreferenceChangeCallback());

        vkSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesVKKey));
        vkSwitch.setOnPreferenceChangeListener(callback);

        instagramSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesInstagramKey));
        instagramSwitch.setOnPreferenceChangeListener(callback);

        googleSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesGoogleKey));
        googleSwitch.setOnPreferenceChangeListener(callback);

        // Unlike the other connectors, which are injected lazily, this one is constructed directly
        // with every preference setup.
        facebookConnector = new FacebookConnector();

        if (!AppConfiguration.instance().isInstagramEnabled()) {
            PreferenceCategory servicesCategory = (PreferenceCategory) findPreference(getString(R.string.preferenceServicesCategoryKey));
            servicesCategory.removePreference(instagramSwitch);
        }

        // Google is hidden when Play services are unavailable or sign-in is disabled. The Play
        // services check is evaluated first.
        if (!new PlayServicesChecker(getContext()).isPlayServicesAvailable() || !AppConfiguration.instance().isGoogleSignInEnabled()) {
            PreferenceCategory servicesCategory = (PreferenceCategory) findPreference(getString(R.string.preferenceServicesCategoryKey));
            servicesCategory.removePreference(googleSwitch);
        }

        if (!AppConfiguration.instance().isTwitterAutoShareInSettingsEnabled()) {
            PreferenceCategory servicesCategory = (PreferenceCategory) findPreference(getString(R.string.preferenceServicesCategoryKey));
            servicesCategory.removePreference(autoShareTwitterSwitch);
        }
    }

    /**
     * The subscription-management entry stays only when management is enabled, subscriptions are
     * allowed, the current user is subscribed and a latest subscription exists. Any false
     * condition removes it.
     */
    private void setupSubscriptionPreference() {
        if (!AppConfiguration.instance().isSubscriptionManageEnabled()
                || !paymentManager.getValue().isSubscriptionsAllowed()
                || !userManagerLazy.getValue().getUser().isUserSubscribed()
                || !paymentManager.getValue().hasLatestSubscription()) {
            PreferenceCategory appCategory = (PreferenceCategory) findPreference(getString(R.string.preferenceAppCategoryKey));
            appCategory.removePreference(subscription);
        }
    }

    private void setupBirthdayPreference() {
        birthday = (BirthDatePreference) findPreference(getString(R.string.preferenceProfileBirthdayKey));
        birthday.setOnBirthDateChangeListener(new BirthDatePreference.OnBirthDateChangeListener() {

            @Override
            public void reportUnderage() {
                // An underage birth date is not saved. A self-report may be sent instead, and an
                // error toast is shown.
                sendSelfReportShowFailureIfReportingEnabled();
            }

            @Override
            public void onBirthDateUpdated(final String date) {
                // The date string from the picker is stored as given and saved through the
                // presenter along with the rest of the cached profile.
                selfProfile.setBirthDate(date);
                settingsPresenter.saveUser(selfProfile);
            }
        });
    }

    /**
     * The toast at the end is shown in every case, whether or not the report request was sent.
     */
    private void sendSelfReportShowFailureIfReportingEnabled() {
        if (AppConfiguration.instance().isSelfUnderageReportingEnabled() && this.username != null) {
            // The summary holds the uid set by applyUserData. An empty or null summary is replaced
            // with "" so that toString below has a value.
            CharSequence userName = this.username.getSummary();
            if (TextUtils.isEmpty(userName)) {
                userName = "";
            }
            ItemReportReason.Underage underageReason = new ItemReportReason.Underage();
            // Files a user report of the underage reason against the user's own uid and runs it at
            // once. No result is handled here.
            new BlockReportRequest(BlockReportActivity.BlockReportType.USER_REPORT, userName.toString(), underageReason.name(), false, null).execute();
        }
        showToast(R.string.profile_could_not_process_request);
    }

    /**
     * Converts a raw preference value into the string stored on the profile. For example, an
     * EditTextPreference value "Paris" is returned as "Paris".
     */
    private String obtainNewValueFromPreference(final Object newValue) {
        final String newValueString = String.valueOf(newValue);
        return TextUtils.isEmpty(newValueString) ? "" : newValueString;
    }

    @Override
    public void showLoading() {
        // Loading state is shown by the host activity, and only while the UI checker reports the
        // fragment as available.
        if (isUiAvailable()) {
            ((SettingsActivity) getLifecycleActivity()).showLoading(true);
        }
    }

    @Override
    public void hideLoading() {
        if (isUiAvailable()) {
            ((SettingsActivity) getLifecycleActivity()).showLoading(false);
        }
    }

    /**
     * Notification settings are applied before the sharing settings. Both come from the same
     * combined payload.
     */
    @Override
    public void applySettingsData(final FullSettingsData fullSettingsData) {
        applyNotificationsSettings(fullSettingsData.getNotificationsSettings());
        applySocialSettings(fullSettingsData.getShareSettings());
    }

    @Override
    public void applyUserData(final User user) {
        // From here on, the listeners mutate this exact instance before each saveUser call.
        selfProfile = user;

        // The summary shows the value in the list, and setText pre-fills the edit dialog. Both are
        // kept equal for each text field.
        fullName.setSummary(user.getFullName());
        fullName.setText(user.getFullName());
        location.setSummary(user.getLocation());
        location.setText(user.getLocation());
        bio.setSummary(user.getBio());
        bio.setText(user.getBio());
        web.setSummary(user.getWebSite());
        web.setText(user.getWebSite());
        username.setSummary(user.getUid());
        email.setSummary(user.getEmail());
        birthday.setSummary(user.getBirthDate());

        anonymousQuestions.setChecked(user.hasAllowedAnonymousQuestions());

        // Keeps the rule that unregistered questions need anonymous questions. Example: with the
        // feature enabled, anonymous false and unregistered true, the unregistered switch is shown
        // unchecked. In every other case it mirrors the server value.
        if (AppConfiguration.instance().isUnregisteredQuestionEnabled() && !user.getAllowAnonymousQuestion() && user.getAllowUnregisteredQuestion()) {
            unregisteredQuestions.setChecked(false);
        } else {
            unregisteredQuestions.setChecked(user.getAllowUnregisteredQuestion());
        }
        answerSharing.setChecked(user.hasAllowedAnswerSharing());
        shoutoutQuestions.setChecked(user.getAllowShoutout());
        allowSubscribing.setChecked(user.hasAllowedSubscribing());
        onlineStatus.setChecked(user.getShowOnlineStatus());

        // Caches whether the account has a password in local storage for other screens to read.
        localStorageLazy.getValue().setUserHasPassword(user.hasPassword());
        // The autoplay number is used as an entry index. The autoplay listener saves the parsed
        // entry value under the same field, so the two stay aligned only when entry values are
        // index strings.
        videoAutoplay.setValueIndex(user.getVideoAutoPlay());

        setGenderValue();

        // The change-password entry is configured according to whether the current user has an
        // email set.
        changePassword.setupFragment(userManagerLazy.getValue().isCurrentUserEmailSet());

        // The flag is cleared before restart() so that a later applyUserData does not restart the
        // app a second time.
        if (languageChanged) {
            languageChanged = false;
            restart();
        }
    }

    @Override
    public void notifyUserChanged() {
        // Broadcasts a profile-changed notice from the host activity so that other screens can
        // refresh.
        ProfileBroadcastReceiver.notifyProfileChanged(getLifecycleActivity());
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP combined with finishAffinity() closes this task's activities and
     * starts the splash screen again, so every screen is rebuilt with the newly set locale.
     */
    private void restart() {
        final Intent restartIntent = new Intent(getLifecycleActivity(), SplashScreenActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restartIntent);
        getLifecycleActivity().finishAffinity();
    }

    /**
     * The cached reference is replaced so that later toggles modify this object. Sound and
     * vibration come from local storage, not from the server settings.
     */
    @Override
    public void applyNotificationsSettings(final NotificationsSettings notificationsSettings) {
        this.notificationsSettings = notificationsSettings;

        newQuestionPush.setChecked(notificationsSettings.getNewQuestionPush());
        newQuestionMail.setChecked(notificationsSettings.getNewQuestionEmail());
        newShoutoutPush.setChecked(notificationsSettings.getNewShoutoutPush());
        newShoutoutMail.setChecked(notificationsSettings.getNewShoutoutEmail());
        newAnswerMail.setChecked(notificationsSettings.getNewAnswerEmail());
        newLikePush.setChecked(notificationsSettings.getNewLikePush());
        newPhotoPollVotePush.setChecked(notificationsSettings.getNewPhotoPollVotePush());
        newAnswerRewardPush.setChecked(notificationsSettings.getNewAnswerRewardPush());
        newReplyPush.setChecked(notificationsSettings.getNewReplyPush());
        newMentionPush.setChecked(notificationsSettings.getNewMentionPush());
        newFollowerPush.setChecked(notificationsSettings.getNewFollowerPush());
        friendPhotopollPush.setChecked(notificationsSettings.getNewFolloweePhotoPollPush());
        soundAndVibration.setChecked(localStorageLazy.getValue().isSoundAndVibrationForPushNotificationEnabled());
    }

    /**
     * Each service switch mirrors the connection state from the server. The auto-share switch's
     * checked state comes from ShareHelper instead, and it is enabled only while that account is
     * connected.
     */
    private void applySocialSettings(final ShareSettings shareSettings) {
        facebookSwitch.setChecked(shareSettings.isFacebookConnected());
        twitterSwitch.setChecked(shareSettings.isTwitterConnected());
        autoShareTwitterSwitch.setChecked(shareHelper.isTwitterShareEnabled());
        Logger.d("AutoShareLog", "Set sharing toggle enable to: " + shareSettings.isTwitterConnected());
        autoShareTwitterSwitch.setEnabled(shareSettings.isTwitterConnected());
        vkSwitch.setChecked(shareSettings.isVKConnected());
        instagramSwitch.setChecked(shareSettings.isInstagramConnected());
        googleSwitch.setChecked(shareSettings.isGoogleConnected());
    }

    /**
     * Assumes the host activity is an OnResultSubscriptionActivity. Both success and failure
     * callbacks fetch the social settings again, which puts the switch back in line with the
     * server.
     */
    private void toggleFacebook(final boolean connect) {
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getLifecycleActivity();
        if (connect) {
            facebookConnector.connect(activity, new SocialConnectionCallback(SocialNetwork.FACEBOOK));
        } else {
            facebookConnector.disconnect(activity, new DisconnectCallback(SocialNetwork.FACEBOOK));
        }
    }

    private void toggleTwitter(final boolean connect) {
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getLifecycleActivity();
        if (connect) {
            twitterConnectorLazy.getValue().connect(activity, new SocialConnectionCallback(SocialNetwork.TWITTER));
        } else {
            twitterConnectorLazy.getValue().disconnect(activity, new DisconnectCallback(SocialNetwork.TWITTER));
        }
    }

    private void toggleVK(final boolean connect) {
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getLifecycleActivity();
        if (connect) {
            vkConnectorLazy.getValue().connect(activity, new SocialConnectionCallback(SocialNetwork.VK));
        } else {
            vkConnectorLazy.getValue().disconnect(activity, new DisconnectCallback(SocialNetwork.VK));
        }
    }

    private void toggleInstagram(final boolean connect) {
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getLifecycleActivity();
        if (connect) {
            instagramConnectorLazy.getValue().connect(activity, new SocialConnectionCallback(SocialNetwork.INSTAGRAM));
        } else {
            instagramConnectorLazy.getValue().disconnect(activity, new DisconnectCallback(SocialNetwork.INSTAGRAM));
        }
    }

    /**
     * The Google connector is resolved from Koin on first use here, not at setup. Connect and
     * disconnect otherwise follow the same pattern as the other toggles.
     */
    private void toggleGoogle(final boolean connect) {
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getLifecycleActivity();
        if (connect) {
            googleConnectorLazy.getValue().connect(activity, new SocialConnectionCallback(SocialNetwork.GOOGLE));
        } else {
            googleConnectorLazy.getValue().disconnect(activity, new DisconnectCallback(SocialNetwork.GOOGLE));
        }
    }

    /**
     * The message is shown only while the UI checker reports the fragment as available, and it is
     * displayed by the host activity.
     */
    @Override
    public void showToast(final int errorTextResource) {
        if (uiAvailabilityChecker.isUiAvailable()) {
            ((SettingsActivity) getLifecycleActivity()).showToast(errorTextResource);
        }
    }

    private void setupApplicationVersion() {
        Preference applicationVersionPreference = findPreference(getString(R.string.preferencePolicesAppVersionKey));
        // Disabled so the version row is shown but cannot be clicked.
        applicationVersionPreference.setEnabled(false);
        applicationVersionPreference.setTitle(getApplicationVersion(getLifecycleActivity()));
    }

    /**
     * Appends "versionName (versionCode)" directly after the prefix string, with no space. For
     * example, name "5.1" and code 42 give prefix + "5.1 (42)". If the package lookup fails, only
     * the prefix is returned and the error is logged.
     */
    private String getApplicationVersion(@NonNull final Context context) {
        String version = getString(R.string.ask_fm_version);
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version += String.format("%s (%s)", pInfo.versionName, pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException pNameNotFound) {
            Logger.e("PolicesPreferences", "Cannot load application version", pNameNotFound);
        }

        return version;
    }

    /**
     * Every click is reported to the section callback, and true is returned so the click counts as
     * handled. The base class is not called.
     */
    @Override
    public boolean onPreferenceTreeClick(final Preference preference) {
        callback.onSectionSelected(preference);

        return true;
    }

    private boolean isUiAvailable() {
        return uiAvailabilityChecker.isUiAvailable();
    }

    /**
     * Three outcomes are possible. A name that is too short only shows a toast and is not saved.
     * Invalid characters show a toast and reset the field text to the cached name. A valid name is
     * set on selfProfile and saved.
     */
    private void performFullNameUpdate(final String resolvedValue) {
        new FullNameValidator(new FullNameValidator.FullNameValidatorCallback() {

            @Override
            public void onShortFullName() {
                showToast(R.string.errors_what_is_your_name);
            }

            @Override
            public void onInvalidCharacter() {
                // Formats the error text with the list of invalid characters. It is shown through
                // Toast directly, so the UI availability check in showToast is not applied here.
                final String message = String.format(getString(R.string.errors_fullname_invalid_chars_or_emodjis), getString(R.string.fullnameInvalidCharacters));
                Toast.makeText(getLifecycleActivity(), message, Toast.LENGTH_SHORT).show();
                fullName.setText(selfProfile.getFullName());
            }

            @Override
            public void onFullNameOK() {
                selfProfile.setFullName(resolvedValue);
                settingsPresenter.saveUser(selfProfile);
            }
        }).validateFullName(resolvedValue);
    }

    /**
     * Chooses the connector by comparing keys with the bound switches. A key that matches none of
     * them does nothing.
     */
    private void toggleSocial(final Preference preference, final boolean newValue) {
        if (preference.getKey().equals(facebookSwitch.getKey())) {
            toggleFacebook(newValue);
        } else if (preference.getKey().equals(twitterSwitch.getKey())) {
            toggleTwitter(newValue);
        } else if (preference.getKey().equals(vkSwitch.getKey())) {
            toggleVK(newValue);
        } else if (preference.getKey().equals(instagramSwitch.getKey())) {
            toggleInstagram(newValue);
        } else if (preference.getKey().equals(googleSwitch.getKey())) {
            toggleGoogle(newValue);
        }
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons must be pressed. Both share a
     * SocialConfirmListener that tells them apart by button id. If the activity cannot show
     * dialogs, nothing is shown.
     */
    private void showSocialDisableConfirm(final Preference preference, final String netowork) {
        EvveRelActivity activity = (EvveRelActivity) getLifecycleActivity();
        if (activity.canShowDialog()) {
            new AlertDialog.Builder(getLifecycleActivity()).setCancelable(false).setMessage(getString(R.string.misc_messages_wont_login_unlinked_account, netowork))
                    .setPositiveButton(R.string.misc_messages_unlink, new SocialConfirmListener(preference)).setNegativeButton(R.string.cancel, new SocialConfirmListener(preference)).show();
        }
    }

    /**
     * Takes the current ShareSettings from the helper, sets only the Twitter share flag and sends
     * the update. A non-null response reinitializes the helper with the server's settings, and a
     * null result leaves it unchanged.
     */
    private void updateUserPreferencesOnServer(boolean isPublicSharingEnabled) {
        ShareSettings shareSettings = ShareSettingsHelper.INSTANCE.getConfiguration();
        shareSettings.setTwitterShare(isPublicSharingEnabled);
        new UpdateSharingSettingsRequest(shareSettings, wrapper -> {
            SocialSettingsResponse response = wrapper.result;
            if (response != null) {
                ShareSettingsHelper.INSTANCE.initialize(response.getSettings());
            }
        }).execute();
    }

    /**
     * Stores the auto-share choice locally and sends it to the server. Returning true lets the
     * switch keep its new state.
     */
    private class AutoShareTwitterPreferenceChangeCallback implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
            // parseBoolean gives true only for "true" in any letter case, and false for any other
            // text.
            boolean isEnabled = Boolean.parseBoolean(newValue.toString());
            localStorageLazy.getValue().setTwitterAutoShareAllowed(isEnabled);
            updateUserPreferencesOnServer(isEnabled);
            return true;
        }
    }

    /**
     * Turning a service on connects it at once. Turning it off first asks for confirmation.
     * Returning true lets the switch show off straight away, and the dialog's Cancel button checks
     * it again.
     */
    private class SocialPreferenceChangeCallback implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
            boolean newEnabledStatus = Boolean.parseBoolean(newValue.toString());

            if (!newEnabledStatus) {
                showSocialDisableConfirm(preference, networkForPreference(preference));
            } else {
                toggleSocial(preference, newEnabledStatus);
            }

            return true;
        }
    }

    /**
     * Sets one flag on the cached settings and passes the whole object, the preference key and the
     * new value to the presenter. Sound and vibration are stored only in local storage and are not
     * sent.
     */
    private class NotificationsPreferenceChangeCallback implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {
            // Boolean.valueOf on the string gives true only for "true" in any letter case.
            final boolean enabled = Boolean.valueOf(newValue.toString());

            if (preference.getKey().equals(newQuestionPush.getKey())) {
                notificationsSettings.setNewQuestionPush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newQuestionPush.getKey(), enabled);
            } else if (preference.getKey().equals(newQuestionMail.getKey())) {
                notificationsSettings.setNewQuestionEmail(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newQuestionMail.getKey(), enabled);
            } else if (preference.getKey().equals(newShoutoutPush.getKey())) {
                notificationsSettings.setNewShoutoutPush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newShoutoutPush.getKey(), enabled);
            } else if (preference.getKey().equals(newShoutoutMail.getKey())) {
                notificationsSettings.setNewShoutoutEmail(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newShoutoutMail.getKey(), enabled);
            } else if (preference.getKey().equals(newAnswerMail.getKey())) {
                notificationsSettings.setNewAnswerEmail(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newAnswerMail.getKey(), enabled);
            } else if (preference.getKey().equals(newLikePush.getKey())) {
                notificationsSettings.setNewLikePush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newLikePush.getKey(), enabled);
            } else if (preference.getKey().equals(newPhotoPollVotePush.getKey())) {
                notificationsSettings.setNewPhotoPollVotePush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newPhotoPollVotePush.getKey(), enabled);
            } else if (preference.getKey().equals(newAnswerRewardPush.getKey())) {
                notificationsSettings.setNewAnswerRewardPush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newAnswerRewardPush.getKey(), enabled);
            } else if (preference.getKey().equals(newReplyPush.getKey())) {
                notificationsSettings.setNewReplyPush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newReplyPush.getKey(), enabled);
            } else if (preference.getKey().equals(newMentionPush.getKey())) {
                notificationsSettings.setNewMentionPush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newMentionPush.getKey(), enabled);
            } else if (preference.getKey().equals(newFollowerPush.getKey())) {
                notificationsSettings.setNewFollowerPush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, newFollowerPush.getKey(), enabled);
            } else if (preference.getKey().equals(friendPhotopollPush.getKey())) {
                notificationsSettings.setNewFolloweePhotoPollPush(enabled);
                settingsPresenter.saveNotificationsSettings(notificationsSettings, friendPhotopollPush.getKey(), enabled);
            } else if (preference.getKey().equals(soundAndVibration.getKey())) {
                localStorageLazy.getValue().setSoundAndVibrationForPushNotificationsEnabled(enabled);
            }

            return true;
        }
    }

    /**
     * Dispatches on the preference key. Each branch updates one field on the shared selfProfile
     * and saves it. Full name goes through validation first, and the gender and language branches
     * also refresh local state.
     */
    private class ProfilePreferenceChangeCallback implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(final Preference preference, final Object newValue) {

            // The full name is not saved directly. performFullNameUpdate saves it only after the
            // validator approves it.
            if (preference.getKey().equals(fullName.getKey())) {
                final String resolvedValue = obtainNewValueFromPreference(newValue);
                performFullNameUpdate(resolvedValue);
            } else if (preference.getKey().equals(location.getKey())) {
                selfProfile.setLocation(obtainNewValueFromPreference(newValue));
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(bio.getKey())) {
                selfProfile.setBio(obtainNewValueFromPreference(newValue));
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(web.getKey())) {
                selfProfile.setWebSite(obtainNewValueFromPreference(newValue));
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(anonymousQuestions.getKey())) {
                // Turning anonymous questions off also clears unregistered questions, both on the
                // switch and on the profile, before saving. This is the reverse of the rule in the
                // unregistered branch below.
                Boolean enabled = Boolean.valueOf(newValue.toString());
                selfProfile.setAllowAnonymousQuestion(enabled);
                if (!enabled) {
                    unregisteredQuestions.setChecked(false);
                    selfProfile.setAllowUnregisteredQuestion(false);
                }
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(shoutoutQuestions.getKey())) {
                Boolean enabled = Boolean.valueOf(newValue.toString());
                selfProfile.setAllowShoutout(enabled);
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(unregisteredQuestions.getKey())) {
                Boolean enabled = Boolean.valueOf(newValue.toString());
                selfProfile.setAllowUnregisteredQuestion(enabled);

                // Turning unregistered on also turns anonymous on, since it depends on it.
                if (enabled) {
                    selfProfile.setAllowAnonymousQuestion(true);
                    anonymousQuestions.setChecked(true);
                }

                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(onlineStatus.getKey())) {
                selfProfile.setShowOnlineStatus(Boolean.valueOf(newValue.toString()));
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(answerSharing.getKey())) {
                selfProfile.setAllowAnswerSharing(Boolean.valueOf(newValue.toString()));
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(allowSubscribing.getKey())) {
                selfProfile.setAllowSubscribing(Boolean.valueOf(newValue.toString()));
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(videoAutoplay.getKey())) {
                // List values arrive as strings, so "1" is parsed to 1. It is written to the
                // profile and to local storage, and applyUserData later uses the same number as an
                // entry index.
                final int autoplayIndex = Integer.parseInt((String) newValue);
                selfProfile.setVideoAutoPlay(autoplayIndex);
                localStorageLazy.getValue().setVideoAutoPlay(autoplayIndex);
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(gender.getKey())) {
                // After saving, setGenderValue updates the summary and the incomplete indicator
                // from the new id.
                final int genderId = Integer.parseInt((String) newValue);
                selfProfile.setGenderId(genderId);
                settingsPresenter.saveUser(selfProfile);
                setGenderValue();
            } else if (preference.getKey().equals(language.getKey())) {
                Logger.d("LangLogger", "Settings lang selected");
                // The locale is applied locally at once: it is stored, set on the application
                // context and web-view authentication is cleared before the profile is saved.
                localStorageLazy.getValue().setUserLanguage(String.valueOf(newValue));
                LanguageUtils.instance().setLocale(getLifecycleActivity().getApplicationContext(), String.valueOf(newValue));
                WebViewUtil.clearWebViewAuthentication(getLifecycleActivity());
                String lang = String.valueOf(newValue);
                Logger.d("LangLogger", "Settings: set lang to user: " + lang);
                selfProfile.setLang(lang);
                // Set before saveUser so that the next applyUserData sees it and restarts the app
                // with the new language.
                languageChanged = true;
                settingsPresenter.saveUser(selfProfile);
            }

            return true;
        }
    }

    /**
     * Remembers which network was disconnected. Both outcomes fetch the social settings again so
     * that the switches match the server.
     */
    private class DisconnectCallback implements SocialNetworkConnector.OnDisconnectedListener {

        private final SocialNetwork socialNetwork;

        DisconnectCallback(final SocialNetwork socialNetwork) {
            this.socialNetwork = socialNetwork;
        }

        @Override
        public void onServiceDisconnected() {
            // Disconnecting Twitter also turns off local auto-share permission.
            if (socialNetwork == SocialNetwork.TWITTER) {
                localStorageLazy.getValue().setTwitterAutoShareAllowed(false);
            }
            settingsPresenter.fetchSocialSettings();
        }

        @Override
        public void onError(final APIError error) {
            showToast(error.getErrorMessageResource());
            settingsPresenter.fetchSocialSettings();
        }
    }

    /**
     * After a successful connection, a Twitter link turns local auto-share on, and the social
     * settings are fetched again so the switches update.
     */
    private class SocialConnectionCallback implements SocialNetworkConnector.OnConnectedListener {

        private final SocialNetwork socialNetwork;

        SocialConnectionCallback(final SocialNetwork socialNetwork) {
            this.socialNetwork = socialNetwork;
        }

        @Override
        public void onConnected() {
            if (socialNetwork == SocialNetwork.TWITTER) {
                localStorageLazy.getValue().setTwitterAutoShareAllowed(true);
            }
            settingsPresenter.fetchSocialSettings();
        }

        @Override
        public void onError(final APIError error) {
            // Loading is hidden explicitly on failure, and the social settings are fetched again
            // so that the switch goes back to the server state.
            SettingsFragment.this.hideLoading();
            settingsPresenter.fetchSocialSettings();

            // An error with the id "cancelled" skips the toast. Any other error shows its message
            // resource.
            if (!error.getErrorId().equals("cancelled")) {
                showToast(error.getErrorMessageResource());
            }
        }
    }

    /**
     * Receives every preference click from onPreferenceTreeClick. It is set through
     * withSelectionCallback.
     */
    interface OnSectionSelectedCallback {
        void onSectionSelected(Preference preference);
    }

    /**
     * No-op default, so clicks are handled without side effects when no callback is supplied.
     */
    private class EmptyCallback implements OnSectionSelectedCallback {

        @Override
        public void onSectionSelected(final Preference preference) {
        }
    }

    /**
     * Maps a service switch's key to the display name used in the unlink confirmation message. A
     * key outside the five services gives "".
     */
    private String networkForPreference(Preference preference) {
        final String facebookKey = getString(R.string.preferenceServicesFacebookKey);
        final String twitterKey = getString(R.string.preferenceServicesTwitterKey);
        final String vkKey = getString(R.string.preferenceServicesVKKey);
        final String instagramKey = getString(R.string.preferenceServicesInstagramKey);
        final String googleKey = getString(R.string.preferenceServicesGoogleKey);

        if (preference.getKey().equals(facebookKey)) {
            return getString(R.string.settings_services_s_facebook);
        } else if (preference.getKey().equals(twitterKey)) {
            return getString(R.string.settings_services_s_twitter);
        } else if (preference.getKey().equals(vkKey)) {
            return getString(R.string.settings_services_s_vkcom);
        } else if (preference.getKey().equals(instagramKey)) {
            return getString(R.string.settings_services_s_instagram);
        } else if (preference.getKey().equals(googleKey)) {
            return getString(R.string.google);
        } else {
            return "";
        }
    }

    /**
     * Handles both buttons of the unlink dialog. Cancel checks the switch again, undoing the off
     * state that the change listener already allowed. Unlink calls toggleSocial with false to
     * disconnect. Any other button id is ignored.
     */
    private final class SocialConfirmListener implements android.content.DialogInterface.OnClickListener {

        private final Preference preference;

        SocialConfirmListener(final Preference preference) {
            super();
            this.preference = preference;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // reset the preference
                    ((CustomSwitchPreference) preference).setChecked(true);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    toggleSocial(preference, false);
                    break;
                default:
            }
        }
    }
}
