/*
 * Builds the account settings screen from an XML preference layout and keeps it in step with the
 * user's profile, notification and social-sharing settings. onCreatePreferences looks up every
 * preference and attaches one of four change listeners. It then removes entries that remote
 * configuration, the OS version, consent state, Play services or subscription state rule out.
 * Edits change the shared selfProfile or notificationsSettings objects and hand them to
 * SettingsPresenter, which calls back into applyUserData, applySettingsData and
 * applyNotificationsSettings to refresh the UI. Social switches go through per-network connectors
 * whose callbacks refetch social settings, and a language change sets a flag so the next
 * applyUserData restarts the app.
 */
package com.evverel.features.settings;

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

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.evverel.R;
import com.evverel.advertisements.cmp.CMPManager;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.fragment.BasePagePreferenceFragment;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.user.UserManager;
import com.evverel.extensions.ViewsKt;
import com.evverel.features.profile.receiver.ProfileBroadcastReceiver;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.reporting.BlockReportActivity;
import com.evverel.features.reporting.ItemReportReason;
import com.evverel.features.settings.preferences.BirthDatePreference;
import com.evverel.features.settings.preferences.CustomSwitchPreference;
import com.evverel.features.settings.preferences.IncompleteIndicatorCustomListPreference;
import com.evverel.features.settings.preferences.OnlineStatusPreference;
import com.evverel.features.settings.preferences.email.IncompleteEmailIndicatorPreference;
import com.evverel.features.settings.preferences.password.ChangePasswordPreference;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetwork;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.features.social.google.GoogleConnector;
import com.evverel.features.social.instagram.InstagramConnector;
import com.evverel.features.social.share.ShareHelper;
import com.evverel.features.social.twitter.TwitterConnector;
import com.evverel.features.social.vk.VkConnectBase;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.model.domain.settings.NotificationsSettings;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.BlockReportRequest;
import com.evverel.network.request.settings.UpdateSharingSettingsRequest;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.LanguageUtils;
import com.evverel.util.PlayServicesChecker;
import com.evverel.util.WebViewUtil;
import com.evverel.util.buildutils.OsUtils;
import com.evverel.util.log.Logger;
import com.evverel.util.validation.fullname.FullNameValidator;

import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

public class SettingsFragment extends BasePagePreferenceFragment implements SettingsView {

    /**
     * Created in onCreatePreferences; the listeners, onResume and the connector callbacks all call
     * into it, so none of them may run before preferences are created.
     */
    private SettingsPresenter settingsPresenter;

    /**
     * Assigned in loadProfilePreferenceViews. Removing a preference from its category later does
     * not clear these fields, so applyUserData can still set values on preferences that are no
     * longer on screen.
     */
    private EditTextPreference fullName;

    private EditTextPreference location;

    private EditTextPreference bio;

    private EditTextPreference web;

    private EditTextPreference username;

    private IncompleteEmailIndicatorPreference email;

    private BirthDatePreference birthday;

    private IncompleteIndicatorCustomListPreference gender;

    private ListPreference language;

    private CustomSwitchPreference allowSubscribing;

    private OnlineStatusPreference onlineStatus;

    private CustomSwitchPreference anonymousQuestions;

    private CustomSwitchPreference shoutoutQuestions;

    private CustomSwitchPreference answerSharing;

    private ChangePasswordPreference changePassword;

    private ListPreference videoAutoplay;

    private Preference subscription;

    /**
     * Assigned in loadNotificationsPreferenceViews and filled from server data by
     * applyNotificationsSettings; some may have been removed from the screen by configuration
     * checks.
     */
    private CustomSwitchPreference newQuestionPush;

    private CustomSwitchPreference newShoutoutPush;

    private CustomSwitchPreference newQuestionMail;

    private CustomSwitchPreference newShoutoutMail;

    private CustomSwitchPreference newLikePush;

    private CustomSwitchPreference newPhotoPollVotePush;

    private CustomSwitchPreference soundAndVibration;

    private CustomSwitchPreference friendPhotopollPush;

    /**
     * Assigned in loadSocialPreferenceViews. Their checked state mirrors connection status from
     * the server, and applySocialSettings overwrites it after every refetch.
     */
    private CustomSwitchPreference facebookSwitch;

    private CustomSwitchPreference instagramSwitch;

    private CustomSwitchPreference twitterSwitch;

    private CustomSwitchPreference autoShareTwitterSwitch;

    private CustomSwitchPreference googleSwitch;

    private CustomSwitchPreference vkSwitch;

    private CustomSwitchPreference newAnswerRewardPush;

    private CustomSwitchPreference newReplyPush;

    private CustomSwitchPreference newMentionPush;

    private CustomSwitchPreference newFollowerPush;

    private CustomSwitchPreference newAnswerMail;

    /**
     * Source of the locally stored Twitter auto-share flag that applySocialSettings shows on
     * autoShareTwitterSwitch.
     */
    private ShareHelper shareHelper;

    /**
     * Defaults to a no-op so onPreferenceTreeClick can call it without a null check, even when no
     * callback was supplied.
     */
    private OnSectionSelectedCallback callback = new EmptyCallback();
    /**
     * Read only once, when onCreatePreferences runs, so it has to be set before the fragment
     * creates its preferences.
     */
    private boolean scrollToSocials = false;
    /**
     * Working copy of the profile. applyUserData replaces it, and each profile listener modifies
     * it in place before passing the whole object to saveUser.
     */
    private User selfProfile = new User();
    /**
     * Replaced by applyNotificationsSettings. The notifications listener changes one flag at a
     * time on this object and sends the whole object to the presenter.
     */
    private NotificationsSettings notificationsSettings = new NotificationsSettings();
    /**
     * Koin lazy injections; each dependency is resolved on the first getValue call, not when the
     * fragment is built.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<InstagramConnector> instagramConnectorLazy = KoinJavaComponent.inject(InstagramConnector.class);
    private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.inject(TwitterConnector.class);
    private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.inject(VkConnectBase.class);
    private Lazy<GoogleConnector> googleConnectorLazy = KoinJavaComponent.inject(GoogleConnector.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<PaymentManager> paymentManager = KoinJavaComponent.inject(PaymentManager.class);
    private Lazy<CMPManager> cmpManagerLazy = KoinJavaComponent.inject(CMPManager.class);

    /**
     * Wraps this fragment to report whether its UI can still be touched; showLoading, hideLoading
     * and showToast check it before using the activity.
     */
    private UiAvailabilityChecker uiAvailabilityChecker;
    private SettingsActivity settingsActivity;
    /**
     * Built directly in loadSocialPreferenceViews rather than injected like the other connectors.
     */
    private FacebookConnector facebookConnector;
    /**
     * Set when the user picks a language and cleared by applyUserData, which then restarts the
     * app.
     */
    private boolean languageChanged = false;

    /**
     * Returns this so it can be chained when the fragment is created; null is replaced by a no-op
     * callback.
     */
    public SettingsFragment withSelectionCallback(OnSectionSelectedCallback callback) {
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    /**
     * Has an effect only if called before onCreatePreferences, which reads the flag once.
     */
    public void setScrollToSocials(boolean shouldOpenSocials) {
        this.scrollToSocials = shouldOpenSocials;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not
        // invoked, so the VIP menu never appears.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come first, since every findPreference lookup below depends on the inflated
        // hierarchy.
        addPreferencesFromResource(R.xml.general_settings);
        // The cast assumes the host is SettingsActivity; another host activity would throw
        // ClassCastException here.
        settingsActivity = (SettingsActivity) getActivity();
        // The presenter is built before the preferences are loaded because listeners attached
        // there call it when values change.
        settingsPresenter = new SettingsPresenter(this, new ServerSettingsDataSource(),
                                                  StatisticsManager.instance(), userManagerLazy.getValue());
        uiAvailabilityChecker = new UiAvailabilityChecker(this);
        shareHelper = new ShareHelper(settingsActivity);
        // Loads the views before the LiveData observer is registered, so the presenter's first
        // user update finds every preference field assigned.
        loadPreferenceViews();
        setupApplicationVersion();
        if (getActivity() instanceof LifecycleOwner) {
            // The presenter is the Observer, and it is tied to the activity's lifecycle rather
            // than the fragment's view.
            userManagerLazy.getValue().getUserLiveData().observe(getActivity(), settingsPresenter);
        }
    }

    @Override
    public void onResume() {
        // Settings are fetched again on every resume, so the screen picks up changes made on other
        // screens or while the app was in the background.
        super.onResume();
        if (settingsActivity != null)
            settingsActivity.setTitle(R.string.actionSettings);
        settingsPresenter.fetchUserSettings();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The VIP menu is added only when subscription triggers are enabled; otherwise this
        // fragment adds no menu items.
        if (paymentManager.getValue().isSubscriptionTriggersEnabled())
            inflater.inflate(R.menu.menu_vip, menu);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Adds a badge for the current user to the inflated VIP menu. The same check as in
        // onCreateOptionsMenu keeps it from running when no menu was inflated.
        if (paymentManager.getValue().isSubscriptionTriggersEnabled())
            ViewsKt.applyVipBadgeForUser(menu, userManagerLazy.getValue().getUser(), "Settings", getActivity());
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sections load in screen order, and the scroll runs last so it targets a category whose
     * contents are already final.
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
            // The services category is looked up by key and passed to scrollToPreference.
            Preference preference = findPreference(getString(R.string.preferenceServicesCategoryKey));
            scrollToPreference((PreferenceCategory) preference);
        }
    }

    private void loadProfilePreferenceViews() {
        // One listener instance serves every profile and privacy preference; it tells them apart
        // by comparing keys.
        final ProfilePreferenceChangeCallback preferenceChangeCallback = new ProfilePreferenceChangeCallback();
        fullName = (EditTextPreference) findPreference(getString(R.string.preferenceProfileFullNameKey));
        fullName.setOnPreferenceChangeListener(preferenceChangeCallback);
        location = (EditTextPreference) findPreference(getString(R.string.preferenceProfileLocationKey));
        location.setOnPreferenceChangeListener(preferenceChangeCallback);
        bio = (EditTextPreference) findPreference(getString(R.string.preferenceProfileBioKey));
        bio.setOnPreferenceChangeListener(preferenceChangeCallback);
        web = (EditTextPreference) findPreference(getString(R.string.preferenceProfileWebKey));
        web.setOnPreferenceChangeListener(preferenceChangeCallback);
        // Username is shown but disabled; applyUserData puts the uid in its summary, which the
        // underage self-report later reads back.
        username = (EditTextPreference) findPreference(getString(R.string.preferenceProfileUsernameKey));
        username.setEnabled(false);
        // Email, password change and subscription get no change listener here; they are only
        // filled in or configured elsewhere.
        email = (IncompleteEmailIndicatorPreference) findPreference(getString(R.string.preferenceProfileEmailKey));
        anonymousQuestions = (CustomSwitchPreference) findPreference(
                getString(R.string.preferencePrivacyAllowAnonymousQuestionsKey));
        anonymousQuestions.setOnPreferenceChangeListener(preferenceChangeCallback);
        shoutoutQuestions = (CustomSwitchPreference) findPreference(getString(R.string.preferencePrivacyAllowShoutoutQuestionsKey));
        shoutoutQuestions.setOnPreferenceChangeListener(preferenceChangeCallback);
        onlineStatus = (OnlineStatusPreference) findPreference(getString(R.string.preferencePrivacyOnlineStatusKey));
        onlineStatus.setOnPreferenceChangeListener(preferenceChangeCallback);
        answerSharing = (CustomSwitchPreference) findPreference(getString(R.string.preferencePrivacyAllowAnswerSharingKey));
        answerSharing.setOnPreferenceChangeListener(preferenceChangeCallback);
        allowSubscribing = (CustomSwitchPreference) findPreference(getString(R.string.preferencePrivacyAllowSubscribeToMyActivities));
        allowSubscribing.setOnPreferenceChangeListener(preferenceChangeCallback);
        videoAutoplay = (ListPreference) findPreference(getString(R.string.preferenceVideoAutoplayKey));
        videoAutoplay.setOnPreferenceChangeListener(preferenceChangeCallback);
        changePassword = (ChangePasswordPreference) findPreference(getString(R.string.preferenceProfilePasswordChangeKey));
        subscription = findPreference(getString(R.string.preferenceSubscriptionKey));
        PreferenceCategory privacyCategory = (PreferenceCategory) findPreference(getString(R.string.preferencePrivacyCategoryKey));
        // Shoutout questions are hidden when shoutouts are off entirely, or when they are on but
        // configured to be hidden in settings.
        if (!AppConfiguration.instance().isShoutoutEnabled() || AppConfiguration.instance()
                .isHidingShoutoutInSettingsEnabled()) {
            privacyCategory.removePreference(shoutoutQuestions);
        }

        if (!AppConfiguration.instance().isFavoritesListEnabled()) {
            privacyCategory.removePreference(allowSubscribing);
        }

        if (!AppConfiguration.instance().isOnlineStatusEnabled()) {
            privacyCategory.removePreference(onlineStatus);
        }

        // Subscription removal is decided inside a callback from the payment manager, so it may
        // happen after the rest of the screen is built.
        setupSubscriptionPreference();
        setupBirthdayPreference();
        gender = (IncompleteIndicatorCustomListPreference) findPreference(getString(R.string.preferenceGenderKey));
        gender.setOnPreferenceChangeListener(preferenceChangeCallback);
        // At this point selfProfile is still the placeholder User, so the gender summary reflects
        // its gender id until applyUserData supplies real data.
        setGenderValue();
        setupLanguagePreference(preferenceChangeCallback);
    }

    /**
     * Entries and entry values come from two arrays that must line up by index; the selected value
     * is the language code held in local storage.
     */
    private void setupLanguagePreference(final ProfilePreferenceChangeCallback preferenceChangeCallback) {
        language = (ListPreference) findPreference(getString(R.string.preferenceLanguageKey));
        language.setEntries(LanguageUtils.instance().getAvailableLanguages());
        language.setEntryValues(LanguageUtils.instance().getAvailableLanguageCodes());
        language.setValue(localStorageLazy.getValue().getUserLanguage());
        language.setOnPreferenceChangeListener(preferenceChangeCallback);
    }

    /**
     * isAdded guards getString, which would throw if the fragment were detached when the presenter
     * or a listener calls this.
     */
    private void setGenderValue() {
        if (isAdded() && (gender != null)) {
            // The list value is the gender id as text, for example id 2 becomes "2", which must
            // match an entry value in the list.
            gender.setValue(String.valueOf(selfProfile.getGenderId()));
            // The preference is marked complete first, and only the default branch marks it
            // incomplete.
            gender.setIsIncomplete(false);

            switch (selfProfile.getGenderId()) {
                case 1:
                    gender.setSummary(getString(R.string.misc_messages_female));
                    break;

                case 2:
                    gender.setSummary(getString(R.string.misc_messages_male));
                    break;

                // Any id other than 1 or 2, for example 0, leaves an empty summary and shows the
                // incomplete indicator.
                default:
                    gender.setSummary("");
                    gender.setIsIncomplete(true);
            }
        }
    }

    private void loadNotificationsPreferenceViews() {
        // As with profile preferences, one listener instance handles every notification switch by
        // key.
        final NotificationsPreferenceChangeCallback preferenceChangeCallback = new NotificationsPreferenceChangeCallback();
        newQuestionPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationQuestionPushKey));
        newQuestionPush.setOnPreferenceChangeListener(preferenceChangeCallback);
        newShoutoutPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationShoutoutPushKey));
        newShoutoutPush.setOnPreferenceChangeListener(preferenceChangeCallback);
        newQuestionMail = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationQuestionMailKey));
        newQuestionMail.setOnPreferenceChangeListener(preferenceChangeCallback);
        newShoutoutMail = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationShoutoutMailKey));
        newShoutoutMail.setOnPreferenceChangeListener(preferenceChangeCallback);
        newAnswerMail = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationAnswerMailKey));
        newAnswerMail.setOnPreferenceChangeListener(preferenceChangeCallback);
        newLikePush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationLikePushKey));
        newLikePush.setOnPreferenceChangeListener(preferenceChangeCallback);
        newPhotoPollVotePush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationPhotoPollVotePushKey));
        newPhotoPollVotePush.setOnPreferenceChangeListener(preferenceChangeCallback);
        newAnswerRewardPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationRewardPushKey));
        newAnswerRewardPush.setOnPreferenceChangeListener(preferenceChangeCallback);
        newMentionPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationMentionPushKey));
        newMentionPush.setOnPreferenceChangeListener(preferenceChangeCallback);
        newFollowerPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationFollowerPushKey));
        newFollowerPush.setOnPreferenceChangeListener(preferenceChangeCallback);
        friendPhotopollPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationFriendPhotopollPushKey));
        friendPhotopollPush.setOnPreferenceChangeListener(preferenceChangeCallback);
        newReplyPush = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationReplyPushKey));
        newReplyPush.setOnPreferenceChangeListener(preferenceChangeCallback);
        soundAndVibration = (CustomSwitchPreference) findPreference(getString(R.string.preferenceNotificationSoundVibrationKey));
        soundAndVibration.setOnPreferenceChangeListener(preferenceChangeCallback);
        PreferenceCategory notificationsCategory = (PreferenceCategory) findPreference(
                getString(R.string.preferenceNotificationsCategoryKey));

        // Shoutout push and shoutout email are both removed together when shoutouts are disabled.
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

        // Sound and vibration are controlled by notification channels from Android O on
        if (OsUtils.hasAtLeast(Build.VERSION_CODES.O)) {
            notificationsCategory.removePreference(soundAndVibration);
        }
    }

    private void loadApplicationPreferenceView() {
        // The consent management entry in the app category stays only when the config flag is on,
        // CMP is allowed and consent has been given.
        PreferenceCategory appCategory = (PreferenceCategory) findPreference(getString(R.string.preferenceAppCategoryKey));
        if (!AppConfiguration.instance().isCMPManageChoicesEnabled()
                || !cmpManagerLazy.getValue().isCMPAllowed()
                || !cmpManagerLazy.getValue().isConsentGiven()) {
            appCategory.removePreference(findPreference(getString(R.string.preferenceManageCMP)));
        }
    }

    private void loadSocialPreferenceViews() {
        // Connection switches share this listener; the Twitter auto-share switch gets its own,
        // since it changes a sharing flag rather than a connection.
        final SocialPreferenceChangeCallback preferenceChangeCallback = new SocialPreferenceChangeCallback();
        facebookSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesFacebookKey));
        facebookSwitch.setOnPreferenceChangeListener(preferenceChangeCallback);
        twitterSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesTwitterKey));
        twitterSwitch.setOnPreferenceChangeListener(preferenceChangeCallback);
        autoShareTwitterSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesTwitterAutoShareKey));
        autoShareTwitterSwitch.setOnPreferenceChangeListener(new AutoShareTwitterPreferenceChangeCallback());
        vkSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesVKKey));
        vkSwitch.setOnPreferenceChangeListener(preferenceChangeCallback);
        instagramSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesInstagramKey));
        instagramSwitch.setOnPreferenceChangeListener(preferenceChangeCallback);
        googleSwitch = (CustomSwitchPreference) findPreference(getString(R.string.preferenceServicesGoogleKey));
        googleSwitch.setOnPreferenceChangeListener(preferenceChangeCallback);
        facebookConnector = new FacebookConnector();
        PreferenceCategory category;

        // Each removal below looks the services category up again by key; the switch fields stay
        // assigned even after removal.
        if (!AppConfiguration.instance().isFacebookLoginEnabled()) {
            category = (PreferenceCategory) findPreference(getString(R.string.preferenceServicesCategoryKey));
            category.removePreference(facebookSwitch);
        }

        if (!AppConfiguration.instance().isInstagramEnabled()) {
            category = (PreferenceCategory) findPreference(getString(R.string.preferenceServicesCategoryKey));
            category.removePreference(instagramSwitch);
        }

        // The Google switch is removed when Play services are unavailable or Google sign-in is
        // disabled by configuration.
        PlayServicesChecker playServicesChecker = new PlayServicesChecker(getContext());
        if (!playServicesChecker.isPlayServicesAvailable() || !AppConfiguration.instance().isGoogleSignInEnabled()) {
            category = (PreferenceCategory) findPreference(getString(R.string.preferenceServicesCategoryKey));
            category.removePreference(googleSwitch);
        }

        if (!AppConfiguration.instance().isTwitterAutoShareInSettingsEnabled()) {
            category = (PreferenceCategory) findPreference(getString(R.string.preferenceServicesCategoryKey));
            category.removePreference(autoShareTwitterSwitch);
        }
    }

    private void setupSubscriptionPreference() {
        // The result comes back through a Kotlin function callback, hence Unit.INSTANCE as its
        // return value.
        paymentManager.getValue().hasLatestSubscription(hasLatestSubscription -> {
            // The subscription entry stays only when management is enabled, subscriptions are
            // allowed, the user is subscribed and the latest-subscription check returns true; any
            // one failure removes it.
            if (!AppConfiguration.instance().isSubscriptionManageEnabled()
                    || !paymentManager.getValue().isSubscriptionsAllowed()
                    || !userManagerLazy.getValue().getUser().isUserSubscribed()
                    || !hasLatestSubscription) {
                final PreferenceCategory appCategory =
                        (PreferenceCategory) findPreference(getString(R.string.preferenceAppCategoryKey));
                appCategory.removePreference(subscription);
            }

            return Unit.INSTANCE;
        });
    }

    private void setupBirthdayPreference() {
        birthday = (BirthDatePreference) findPreference(getString(R.string.preferenceProfileBirthdayKey));
        // Birth date changes are saved through selfProfile; an underage result is reported
        // separately and nothing is saved.
        birthday.setOnBirthDateChangeListener(new BirthDatePreference.OnBirthDateChangeListener() {
            @Override
            public void onBirthDateUpdated(String newBirthDate) {
                // A birth date entered by the user is marked as not assumed before saving.
                selfProfile.setAssumedBirthday(false);
                selfProfile.setBirthDate(newBirthDate);
                settingsPresenter.saveUser(selfProfile);
            }

            @Override
            public void reportUnderage() {
                sendSelfReportShowFailureIfReportingEnabled();
            }
        });
    }

    /**
     * The report goes out only when self-reporting is enabled and the username preference exists;
     * its target is the uid shown in the username summary, or "" if none is set yet.
     */
    private void sendSelfReportShowFailureIfReportingEnabled() {
        if (AppConfiguration.instance().isSelfUnderageReportingEnabled() && username != null) {
            new BlockReportRequest(BlockReportActivity.BlockReportType.USER_REPORT,
                    username.getSummary() == null ? "" : username.getSummary().toString(),
                    new ItemReportReason.Underage().name(), false, null).execute();
        }

        // The "could not process" toast is shown whether or not a report was sent.
        showToast(R.string.profile_could_not_process_request);
    }

    /**
     * Turns a listener's new value into the text that the profile listener stores on selfProfile
     * or, for full name, validates.
     */
    private String obtainNewValueFromPreference(Object object) {
        String newText = String.valueOf(object);
        if (TextUtils.isEmpty(newText)) {
            newText = "";
        }

        return newText;
    }

    @Override
    public void showLoading() {
        // The host is cast to SettingsActivity to toggle its loading indicator; nothing is done
        // once the UI is unavailable.
        if (isUiAvailable()) {
            ((SettingsActivity) getActivity()).showLoading(true);
        }
    }

    @Override
    public void hideLoading() {
        if (isUiAvailable()) {
            ((SettingsActivity) getActivity()).showLoading(false);
        }
    }

    @Override
    public void applySettingsData(FullSettingsData fullSettingsData) {
        // Applies both parts of the combined settings response: notification switches first, then
        // social connections.
        applyNotificationsSettings(fullSettingsData.getNotificationsSettings());
        applySocialSettings(fullSettingsData.getShareSettings());
    }

    @Override
    public void applyUserData(User user) {
        // Later edits modify this instance, so profile listeners always save the presenter's
        // latest user plus the user's change.
        selfProfile = user;
        // Each text preference gets both summary and text, so the row shows the value and the edit
        // dialog opens prefilled.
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
        answerSharing.setChecked(user.hasAllowedAnswerSharing());
        shoutoutQuestions.setChecked(user.getAllowShoutout());
        allowSubscribing.setChecked(user.hasAllowedSubscribing());
        onlineStatus.setChecked(user.getShowOnlineStatus());
        // Whether the user has a password is stored locally as well as shown.
        localStorageLazy.getValue().setUserHasPassword(user.hasPassword());
        // setValueIndex treats the stored number as a list position, while the change listener
        // stores the parsed entry value. The two agree when entry values run 0, 1, 2 in list
        // order.
        videoAutoplay.setValueIndex(user.getVideoAutoPlay());
        setGenderValue();
        // The password preference is configured according to whether the current user has an email
        // set.
        changePassword.setupFragment(userManagerLazy.getValue().isCurrentUserEmailSet());

        // Restart the app once the saved language has been applied to the user
        if (languageChanged) {
            // The flag is cleared before restarting so that a later applyUserData does not restart
            // again.
            languageChanged = false;
            restart();
        }

    }

    @Override
    public void notifyUserChanged() {
        // Broadcasts that the profile changed, so other screens listening through
        // ProfileBroadcastReceiver can refresh.
        ProfileBroadcastReceiver.notifyProfileChanged(getActivity());
    }

    /**
     * Relaunches from the splash screen and finishes every activity in this task's affinity, so
     * the UI is rebuilt under the newly set locale.
     */
    private void restart() {
        Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        getActivity().finishAffinity();
    }

    @Override
    public void applyNotificationsSettings(NotificationsSettings notificationsSettings) {
        // The reference is kept so the notifications listener can change and resend this same
        // object.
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
        // Sound and vibration come from local storage, not from the server settings object.
        soundAndVibration.setChecked(localStorageLazy.getValue().isSoundAndVibrationForPushNotificationEnabled());
    }

    private void applySocialSettings(ShareSettings shareSettings) {
        facebookSwitch.setChecked(shareSettings.isFacebookConnected());
        twitterSwitch.setChecked(shareSettings.isTwitterConnected());
        // The auto-share switch is checked from the locally stored flag via ShareHelper, but
        // enabled only while Twitter is connected.
        autoShareTwitterSwitch.setChecked(shareHelper.isTwitterShareEnabled());
        Logger.d("AutoShareLog", "Set sharing toggle enable to: " + shareSettings.isTwitterConnected());
        autoShareTwitterSwitch.setEnabled(shareSettings.isTwitterConnected());
        vkSwitch.setChecked(shareSettings.isVKConnected());
        instagramSwitch.setChecked(shareSettings.isInstagramConnected());
        googleSwitch.setChecked(shareSettings.isGoogleConnected());
    }

    private void toggleFacebook(boolean enabled) {
        // Every toggle method casts the host to OnResultSubscriptionActivity, which the connectors
        // need for their connect and disconnect flows.
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getActivity();

        // Connecting and disconnecting each get a fresh callback tagged with the network, which
        // later refetches social settings.
        if (enabled) {
            SocialConnectionCallback callback = new SocialConnectionCallback(SocialNetwork.FACEBOOK);
            facebookConnector.connect(activity, callback);
        } else {
            DisconnectCallback callback = new DisconnectCallback(SocialNetwork.FACEBOOK);
            facebookConnector.disconnect(activity, callback);
        }
    }

    private void toggleTwitter(boolean enabled) {
        // Same flow as Facebook, but the connector is the lazily injected Twitter one. Its
        // callbacks also set the local auto-share flag.
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getActivity();
        if (enabled) {
            SocialConnectionCallback callback = new SocialConnectionCallback(SocialNetwork.TWITTER);
            twitterConnectorLazy.getValue().connect(activity, callback);
        } else {
            DisconnectCallback callback = new DisconnectCallback(SocialNetwork.TWITTER);
            twitterConnectorLazy.getValue().disconnect(activity, callback);
        }
    }

    private void toggleVK(boolean enabled) {
        // Same connect or disconnect flow, using the lazily injected VK connector.
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getActivity();
        if (enabled) {
            SocialConnectionCallback callback = new SocialConnectionCallback(SocialNetwork.VK);
            vkConnectorLazy.getValue().connect(activity, callback);
        } else {
            DisconnectCallback callback = new DisconnectCallback(SocialNetwork.VK);
            vkConnectorLazy.getValue().disconnect(activity, callback);
        }
    }

    private void toggleInstagram(boolean enabled) {
        // Same connect or disconnect flow, using the lazily injected Instagram connector.
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getActivity();

        if (enabled) {
            SocialConnectionCallback callback = new SocialConnectionCallback(SocialNetwork.INSTAGRAM);
            instagramConnectorLazy.getValue().connect(activity, callback);
        } else {
            DisconnectCallback callback = new DisconnectCallback(SocialNetwork.INSTAGRAM);
            instagramConnectorLazy.getValue().disconnect(activity, callback);
        }
    }

    private void toggleGoogle(boolean enabled) {
        // Same connect or disconnect flow, using the lazily injected Google connector. The switch
        // exists only if Play services and config allowed it.
        OnResultSubscriptionActivity activity = (OnResultSubscriptionActivity) getActivity();

        if (enabled) {
            SocialConnectionCallback callback = new SocialConnectionCallback(SocialNetwork.GOOGLE);
            googleConnectorLazy.getValue().connect(activity, callback);
        } else {
            DisconnectCallback callback = new DisconnectCallback(SocialNetwork.GOOGLE);
            googleConnectorLazy.getValue().disconnect(activity, callback);
        }
    }

    @Override
    public void showToast(int messageResourceId) {
        // The toast goes through the host activity, and only while the UI is available.
        if (uiAvailabilityChecker.isUiAvailable()) {
            ((SettingsActivity) getActivity()).showToast(messageResourceId);
        }
    }

    private void setupApplicationVersion() {
        Preference applicationVersionPref = findPreference(getString(R.string.preferencePolicesAppVersionKey));
        // Disabled so the row only shows information; its title holds the version string.
        applicationVersionPref.setEnabled(false);
        applicationVersionPref.setTitle(getApplicationVersion(getActivity()));
    }

    private String getApplicationVersion(final Context context) {
        // Starts with the version label resource and appends "name (code)". For example,
        // versionName "5.1" and versionCode 501 append "5.1 (501)" with no space after the label.
        String applicationVersion = getString(R.string.ask_fm_version);

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            applicationVersion += String.format("%s (%s)", packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.e("PolicesPreferences", "Cannot load application version", ex);
        }

        return applicationVersion;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Every click is passed to the section callback and reported as handled; super is not
        // called, so the section callback decides what a click does.
        callback.onSectionSelected(preference);
        return true;
    }

    /**
     * Implemented by the host to react to a tapped preference; EmptyCallback is the default.
     */
    interface OnSectionSelectedCallback {
        void onSectionSelected(Preference preference);
    }

    /**
     * Saves profile and privacy changes by key. Every branch returns true, so the preference
     * takes the new value, except a full name that the full-name check rejects.
     */
    private class ProfilePreferenceChangeCallback implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Keys are compared in order against each stored preference, and the first match
            // handles the change.
            if (preference.getKey().equals(fullName.getKey())) {
                String newText = obtainNewValueFromPreference(newValue);
                performFullNameUpdate(newText);
                // Returns true only when selfProfile now holds newText. That happens if the
                // validator's OK path ran before returning, or if the name was already the same;
                // otherwise the edit text is not updated.
                return newText.equals(selfProfile.getFullName());
            } else if (preference.getKey().equals(location.getKey())) {
                String newText = obtainNewValueFromPreference(newValue);
                selfProfile.setLocation(newText);
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(bio.getKey())) {
                String newText = obtainNewValueFromPreference(newValue);
                selfProfile.setBio(newText);
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(web.getKey())) {
                String newText = obtainNewValueFromPreference(newValue);
                selfProfile.setWebSite(newText);
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(anonymousQuestions.getKey())) {
                // Boolean.valueOf yields true only for "true", ignoring case, so any other value
                // means disallow.
                Boolean allow = Boolean.valueOf(newValue.toString());
                selfProfile.setAllowAnonymousQuestion(allow);
                // Turning anonymous questions off also turns off unregistered questions; turning
                // them on leaves that flag unchanged.
                if (!allow) {
                    selfProfile.setAllowUnregisteredQuestion(allow);
                }
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(shoutoutQuestions.getKey())) {
                Boolean allow = Boolean.valueOf(newValue.toString());
                selfProfile.setAllowShoutout(allow);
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
                // Entry values must be numeric strings, or parseInt throws. The value is written
                // to local storage as well as to the profile.
                int newVideoSetting = Integer.parseInt((String) newValue);
                selfProfile.setVideoAutoPlay(newVideoSetting);
                localStorageLazy.getValue().setVideoAutoPlay(newVideoSetting);
                settingsPresenter.saveUser(selfProfile);
            } else if (preference.getKey().equals(gender.getKey())) {
                // Gender entry values are parsed as ids, for example "1" becomes 1. setGenderValue
                // then refreshes the summary and the incomplete marker at once.
                int newGenderSetting = Integer.parseInt((String) newValue);
                selfProfile.setGenderId(newGenderSetting);
                settingsPresenter.saveUser(selfProfile);
                setGenderValue();
            } else if (preference.getKey().equals(language.getKey())) {
                Logger.d("LangLogger", "Settings lang selected");
                // Language is stored locally and applied to the application context right away,
                // before the profile is saved.
                localStorageLazy.getValue().setUserLanguage(String.valueOf(newValue));
                LanguageUtils.instance().setLocale(getActivity().getApplicationContext(), String.valueOf(newValue));
                // Clears stored WebView authentication for the host activity before the app
                // restarts.
                WebViewUtil.clearWebViewAuthentication(getActivity());
                String selectedLang = String.valueOf(newValue);
                Logger.d("LangLogger", "Settings: set lang to user: " + selectedLang);
                selfProfile.setLang(selectedLang);
                // Set before saveUser, so the restart happens when the presenter next calls
                // applyUserData.
                languageChanged = true;
                settingsPresenter.saveUser(selfProfile);
            }

            // Every branch except full name ends here, so the library stores the new value in the
            // preference.
            return true;
        }

    }

    private class NotificationsPreferenceChangeCallback implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Boolean.valueOf yields true only for "true", ignoring case, and each branch below
            // uses this one parsed value.
            final boolean newSettingValue = Boolean.valueOf(newValue.toString());
            if (preference.getKey().equals(newQuestionPush.getKey())) {
                // Each server-backed branch updates the shared settings object, then sends it with
                // the key and new value of the changed switch.
                notificationsSettings.setNewQuestionPush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newQuestionPush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newQuestionMail.getKey())) {
                notificationsSettings.setNewQuestionEmail(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newQuestionMail.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newShoutoutPush.getKey())) {
                notificationsSettings.setNewShoutoutPush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newShoutoutPush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newShoutoutMail.getKey())) {
                notificationsSettings.setNewShoutoutEmail(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newShoutoutMail.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newAnswerMail.getKey())) {
                notificationsSettings.setNewAnswerEmail(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                                                            newAnswerMail.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newLikePush.getKey())) {
                notificationsSettings.setNewLikePush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newLikePush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newPhotoPollVotePush.getKey())) {
                notificationsSettings.setNewPhotoPollVotePush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newPhotoPollVotePush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newAnswerRewardPush.getKey())) {
                notificationsSettings.setNewAnswerRewardPush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newAnswerRewardPush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newReplyPush.getKey())) {
                notificationsSettings.setNewReplyPush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newReplyPush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newMentionPush.getKey())) {
                notificationsSettings.setNewMentionPush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                                                            newMentionPush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(newFollowerPush.getKey())) {
                notificationsSettings.setNewFollowerPush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        newFollowerPush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(friendPhotopollPush.getKey())) {
                notificationsSettings.setNewFolloweePhotoPollPush(newSettingValue);
                settingsPresenter.saveNotificationsSettings(notificationsSettings,
                        friendPhotopollPush.getKey(), newSettingValue);
            } else if (preference.getKey().equals(soundAndVibration.getKey())) {
                // Sound and vibration is saved only locally and never sent to the presenter.
                localStorageLazy.getValue().setSoundAndVibrationForPushNotificationsEnabled(newSettingValue);
            }
            return true;
        }

    }

    private class SocialPreferenceChangeCallback implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Turning a network off needs confirmation first; turning it on starts the connector
            // straight away.
            final boolean newSettingValue = Boolean.parseBoolean(newValue.toString());
            if (!newSettingValue) {
                showSocialDisableConfirm(preference, networkForPreference(preference));
            } else {
                toggleSocial(preference, newSettingValue);
            }
            // Returns true so the switch shows the new state at once. Cancelling the dialog
            // re-checks it, and later refetches reset it to the server state.
            return true;
        }
    }

    private class AutoShareTwitterPreferenceChangeCallback implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The auto-share choice is stored locally first, then sent to the server with the rest
            // of the share settings.
            final boolean newSettingValue = Boolean.parseBoolean(newValue.toString());
            localStorageLazy.getValue().setTwitterAutoShareAllowed(newSettingValue);
            updateUserPreferencesOnServer(newSettingValue);
            return true;
        }
    }

    private class SocialConnectionCallback implements SocialNetworkConnector.OnConnectedListener {
        /**
         * The network this callback reports for; only Twitter changes extra local state.
         */
        private final SocialNetwork service;

        SocialConnectionCallback(SocialNetwork service) {
            this.service = service;
        }

        @Override
        public void onConnected() {
            if (service == SocialNetwork.TWITTER) {
                // Connecting Twitter turns local auto-share on before social settings are
                // refetched.
                localStorageLazy.getValue().setTwitterAutoShareAllowed(true);
            }
            // Refetching lets applySocialSettings set every switch from server data, including
            // enabling the auto-share switch.
            settingsPresenter.fetchSocialSettings();
        }

        @Override
        public void onError(APIError error) {
            // On failure the loading indicator is hidden and switches are restored from a fresh
            // fetch. Errors with id "cancelled" are not shown as a toast.
            hideLoading();
            settingsPresenter.fetchSocialSettings();
            if (!error.getErrorId().equals("cancelled")) {
                showToast(error.getErrorMessageResource());
            }
        }
    }

    private class DisconnectCallback implements SocialNetworkConnector.OnDisconnectedListener {
        private final SocialNetwork service;

        DisconnectCallback(SocialNetwork service) {
            this.service = service;
        }

        @Override
        public void onServiceDisconnected() {
            if (service == SocialNetwork.TWITTER) {
                // Disconnecting Twitter turns local auto-share off.
                localStorageLazy.getValue().setTwitterAutoShareAllowed(false);
            }
            settingsPresenter.fetchSocialSettings();
        }

        @Override
        public void onError(APIError error) {
            // The error message is shown, and the refetch puts the switch back to match the
            // server.
            showToast(error.getErrorMessageResource());
            settingsPresenter.fetchSocialSettings();
        }
    }

    /**
     * Default section callback that ignores clicks.
     */
    private class EmptyCallback implements OnSectionSelectedCallback {
        @Override
        public void onSectionSelected(Preference preference) { }
    }

    /**
     * The same listener type handles both buttons of the unlink dialog, and the clicked button
     * decides what happens.
     */
    private final class SocialConfirmListener implements DialogInterface.OnClickListener {

        private final Preference preference;

        SocialConfirmListener(Preference preference) {
            this.preference = preference;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    // Unlinking cancelled, restore the switch
                    ((CustomSwitchPreference) preference).setChecked(true);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // Only the positive button actually disconnects, through the same dispatch
                    // used for connecting.
                    toggleSocial(preference, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The validator reports one of three outcomes. Only the OK path changes selfProfile and saves
     * it, and an invalid character also resets the edit text to the stored name.
     */
    private void performFullNameUpdate(final String fullNameValue) {
        FullNameValidator validator = new FullNameValidator(new FullNameValidator.FullNameValidatorCallback() {
            @Override
            public void onShortFullName() {
                showToast(R.string.errors_what_is_your_name);
            }

            @Override
            public void onInvalidCharacter() {
                // The error text is built by inserting the disallowed-characters resource into the
                // error template.
                String message = String.format(
                        SettingsFragment.this.getString(R.string.errors_fullname_invalid_chars_or_emodjis),
                        SettingsFragment.this.getString(R.string.fullnameInvalidCharacters));
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                SettingsFragment.this.fullName.setText(selfProfile.getFullName());
            }

            @Override
            public void onFullNameOK() {
                SettingsFragment.this.selfProfile.setFullName(fullNameValue);
                settingsPresenter.saveUser(selfProfile);
            }
        });
        validator.validateFullName(fullNameValue);
    }

    /**
     * Dispatches on the preference key to the matching network; a key that matches none of the
     * five switches does nothing.
     */
    private void toggleSocial(Preference preference, boolean enabled) {
        if (preference.getKey().equals(facebookSwitch.getKey())) {
            toggleFacebook(enabled);
        } else if (preference.getKey().equals(twitterSwitch.getKey())) {
            toggleTwitter(enabled);
        } else if (preference.getKey().equals(vkSwitch.getKey())) {
            toggleVK(enabled);
        } else if (preference.getKey().equals(instagramSwitch.getKey())) {
            toggleInstagram(enabled);
        } else if (preference.getKey().equals(googleSwitch.getKey())) {
            toggleGoogle(enabled);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user has to choose unlink or cancel. It is shown only
     * when the host activity allows dialogs, and the message names the network.
     */
    private void showSocialDisableConfirm(Preference disablePreference, String preferenceNetworkTitle) {
        if (((EvveRelActivity) getActivity()).canShowDialog()) {
            new AlertDialog.Builder(getActivity()).setCancelable(false)
                    .setMessage(getString(R.string.misc_messages_wont_login_unlinked_account, preferenceNetworkTitle))
                    .setPositiveButton(R.string.misc_messages_unlink, new SocialConfirmListener(disablePreference))
                    .setNegativeButton(R.string.cancel, new SocialConfirmListener(disablePreference))
                    .show();
        }
    }

    private void updateUserPreferencesOnServer(boolean twitterEnabled) {
        // Starts from the current share configuration and changes only the Twitter share flag
        // before sending it.
        ShareSettings settings = ShareSettingsHelper.INSTANCE.getConfiguration();
        settings.setTwitterShare(twitterEnabled);
        new UpdateSharingSettingsRequest(settings, response -> {
            SocialSettingsResponse parsedResponse = response.result;
            // The helper is reinitialized from server settings only when the response has a
            // result.
            if (parsedResponse != null) {
                ShareSettingsHelper.INSTANCE.initialize(parsedResponse.getSettings());
            }
        }).execute();
    }

    /**
     * Maps a switch to its display name for the unlink message; for example the Facebook key gives
     * the Facebook name string, and an unknown key gives "".
     */
    private String networkForPreference(Preference preference) {
        String facebookPreferenceKey = getString(R.string.preferenceServicesFacebookKey);
        String twitterPreferenceKey = getString(R.string.preferenceServicesTwitterKey);
        String vkPreferenceKey = getString(R.string.preferenceServicesVKKey);
        String instagramPreferenceKey = getString(R.string.preferenceServicesInstagramKey);
        String googlePreferenceKey = getString(R.string.preferenceServicesGoogleKey);
        if (preference.getKey().equals(facebookPreferenceKey)) {
            return getString(R.string.settings_services_s_facebook);
        } else if (preference.getKey().equals(twitterPreferenceKey)) {
            return getString(R.string.settings_services_s_twitter);
        } else if (preference.getKey().equals(vkPreferenceKey)) {
            return getString(R.string.settings_services_s_vkcom);
        } else if (preference.getKey().equals(instagramPreferenceKey)) {
            return getString(R.string.settings_services_s_instagram);
        } else if (preference.getKey().equals(googlePreferenceKey)) {
            return getString(R.string.google);
        }

        return "";
    }

    /**
     * Shorthand used by showLoading and hideLoading.
     */
    private boolean isUiAvailable() {
        return uiAvailabilityChecker.isUiAvailable();
    }
}
