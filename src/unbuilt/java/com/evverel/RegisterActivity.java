/*
 * Runs the sign-up screen: it collects a uid, full name, password, email, birth date and language,
 * checks each field, and sends either a password registration or a Facebook-token registration.
 * Field checks run in three places: a focus-loss listener, delayed timer tasks started while the
 * uid is typed (these end in a server name check), and a final pass in signUp. Each editor's view
 * tag holds its current error message, and a null tag means the field last passed. The Facebook
 * path authorizes the session and asks the backend for a linked account. On "not_found" it loads
 * the Graph profile, asks for a uid suggestion, fills the form and switches registrationType to
 * FACEBOOK. Responses arrive in dataReceived/errorReceived, which route to the home, welcome,
 * friends-search or child-block screens.
 */
package com.evverel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evverel.backend.APIRequest;
import com.evverel.backend.protocol.AuthorizeExternalServiceRequest;
import com.evverel.backend.protocol.CheckNameRequest;
import com.evverel.backend.protocol.ExternalService;
import com.evverel.backend.protocol.RegisterExternalServiceRequest;
import com.evverel.backend.protocol.RegisterRequest;
import com.evverel.backend.stats.StatisticsManager;
import com.evverel.config.APIConfiguration;
import com.evverel.config.EvverelConfiguration;
import com.evverel.lib.AnalyticsUtil;
import com.evverel.lib.Facebook;
import com.evverel.lib.Logger;
import com.evverel.lib.StringUtils;
import com.evverel.lib.model.UserDetails;
import com.evverel.utils.AppUtils;
import com.evverel.utils.ClickableLabel;
import com.evverel.utils.DateCheckerUtils;
import com.crashlytics.android.Crashlytics;
import com.devspark.appmsg.AppMsg;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.ProfilePictureView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Facebook session status callback (call) and as the date listener for the
 * birth-date picker opened by setBirthdate.
 */
public class RegisterActivity extends EvverelBaseActivity implements Session.StatusCallback, DatePickerDialog.OnDateSetListener {

    private static final String TAG = "Register";

    /**
     * Intent extra key read in onCreate; when its value equals RegistrationType.FACEBOOK, Facebook
     * authorization starts as soon as the screen opens.
     */
    public static final String REGISTRATION_INTENT_TYPE = "registrationIntentType";

    /**
     * Extra keys written by saveState and read by restoreState, so the form survives the
     * finish-and-restart done in setLanguage.
     */
    private static final String TYPE_EXTRA = "type";
    private static final String UID_EXTRA = "uid";
    private static final String FULLNAME_EXTRA = "fullname";
    private static final String PASSWORD_EXTRA = "password";
    private static final String EMAIL_EXTRA = "email";
    private static final String BIRTHDATE_EXTRA = "birthdate";
    private static final String FACEBOOK_ID_EXTRA = "facebookId";

    /**
     * Milliseconds; used both in the alert style and as the alert's explicit duration.
     */
    private static final int ALERT_TIMEOUT = 1500;

    private static AppMsg.Style STYLE_ALERT = new AppMsg.Style(ALERT_TIMEOUT, R.color.red1);
    /**
     * 3000 ms wait after an edit before the field is checked; InputWatcher halves it to 1500 ms
     * when it finds an earlier task for the same field.
     */
    private static final long VALIDATION_DELAY = TimeUnit.SECONDS.toMillis(3);

    /**
     * Reserved UIDs that can't be registered
     */
    private static final String[] RESERVED_UIDS = ("logout login register signup session admin root feedbacks about " +
            "account advertisements languages feed settings profile user users username name find destroy sql create new remove index edit " +
            "change update upgrade migrate list follow follower followers unfollow remind lang magick questions wall stream people widget pulse health").split(" ");

    /**
     * Placeholder shown in the privacy label while the uid editor is empty.
     */
    private static final String DEFAULT_USERNAME = "username";
    /**
     * Pattern for the public profile address; updateDataVisibilityLabel inserts the uid at %s.
     */
    private static final String USER_PROFILE_URI_SCHEMA = "http://ask.fm/%s";

    /**
     * Compared by exact, case-sensitive equality in validate, and only after the PASSWORD length
     * and character checks pass.
     */
    private static final String[] WEAK_PASSWORDS = ("123456 654321 123123 121212 131313 1234567 12345678 123456789 112233 696969 987654 password monkey secret " +
            "trustno1 password1 letmein master abc123 iceman dragon qwerty asdasd qweqwe qwdqwd qazwsx q1w2e3").split(" ");

    /**
     * Validation tasks per tested text input
     */
    private final Map<View, TimerTask> validationTasks = new ConcurrentHashMap<View, TimerTask>();
    /**
     * Insertion order is kept, so signUp checks uid, full name, password, email, then birth date,
     * and reports only the first problem it finds.
     */
    private final Set<TextView> suspects = new LinkedHashSet<TextView>(5);
    /**
     * Runs the delayed validation tasks on one background thread; onDestroy cancels it.
     */
    private final Timer timer = new Timer();

    /**
     * Display and submission format of the birth date; for example, day 5 of March 1990 becomes
     * "05.03.1990".
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    /**
     * Format of the birthday from the Graph API; "03/05/1990" is parsed here and rewritten through
     * DATE_FORMAT as "05.03.1990".
     */
    private static final SimpleDateFormat FACEBOOK_DATE_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

    private Button facebookButton;
    private View facebookClearView;
    private EditText uidEditor;
    private EditText fullNameEditor;
    private EditText passwordEditor;
    private EditText emailEditor;
    private TextView birthDateEditor;
    private TextView languageChooser;
    private AppMsg alert;
    /**
     * Backend language code sent as "lang" on registration; set from the device locale in onCreate
     * and replaced in setLanguage.
     */
    private String userLanguageCode = null;

    private UiLifecycleHelper uiHelper;
    /**
     * Profile loaded from Facebook; while null, switching to RegistrationType.FACEBOOK starts
     * authorization again.
     */
    private FacebookUserData facebookUser;
    private ProgressBar uidCheckIndicator;
    /**
     * Chooses the request signUp enqueues, whether the password field is shown and required, and
     * whether the uid-equals-password rule applies.
     */
    private RegistrationType registrationType = RegistrationType.EVVEREL;
    /**
     * Cleared in onDestroy so that pending timer tasks, focus events and text watchers stop
     * validating; validate then returns true.
     */
    private boolean validationEnabled = true;

    private TextView dataVisibilityLabel;

    /**
     * Given to UiLifecycleHelper; it forwards to onSessionStateChange, not to this activity's own
     * call method.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {

        @Override
        public void call(final Session session, final SessionState state, final Exception exception) {
            RegisterActivity.this.onSessionStateChange(session, state, exception);
        }
    };

    /**
     * Passed to uiHelper.onActivityResult; both handlers do nothing.
     */
    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(final FacebookDialog.PendingCall pendingCall, final Exception error, final Bundle data) {
        }

        @Override
        public void onComplete(final FacebookDialog.PendingCall pendingCall, final Bundle data) {
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The helper is created before the child check below, so the lifecycle overrides that call
        // uiHelper still have an object when the screen exits early.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);

        // The child flag is set by validateBirthdate after a rejected birth date, so every later
        // visit goes straight to the block screen.
        if (EvverelApplication.isChild()) {
            clearStack();
            this.start(ChildBlockActivity.class);
            return;
        }

        setContentView(R.layout.register);

        // Drops any stored login before a new account is made.
        EvverelApplication.clearCredentials();

        facebookButton = (Button) findViewById(R.id.register_facebook);
        facebookClearView = findViewById(R.id.register_facebook_clear);

        uidEditor = (EditText) findViewById(R.id.register_uid);
        uidCheckIndicator = (ProgressBar) findViewById(R.id.register_uid_check_progress);
        // Only the uid editor gets a text watcher; the other fields are checked on focus loss and
        // again in signUp.
        uidEditor.addTextChangedListener(new InputWatcher(uidEditor));
        // The order of these adds sets the order in which signUp reports missing or invalid
        // fields.
        suspects.add(uidEditor);

        fullNameEditor = (EditText) findViewById(R.id.register_fullName);
        suspects.add(fullNameEditor);

        passwordEditor = (EditText) findViewById(R.id.register_password);
        suspects.add(passwordEditor);

        emailEditor = (EditText) findViewById(R.id.register_email);
        suspects.add(emailEditor);

        birthDateEditor = (TextView) findViewById(R.id.register_birthDate);
        suspects.add(birthDateEditor);

        languageChooser = (TextView) findViewById(R.id.register_language);
        final Locale defaultLocale = Locale.getDefault();
        // The device language and country map to an index, and that index gives both the backend
        // code and the display name.
        final int langIndex = EvverelConfiguration.getLanguageIndexByCode(defaultLocale.getLanguage(), defaultLocale.getCountry());
        userLanguageCode = EvverelConfiguration.getBackendLanguageByIndex(langIndex);
        languageChooser.setText(EvverelConfiguration.LANGUAGES[langIndex]);

        dataVisibilityLabel = (TextView) findViewById(R.id.textViewProfileItemsVisibilityInfo);
        // Shows the placeholder until InputWatcher replaces it with the typed uid.
        updateDataVisibilityLabel(DEFAULT_USERNAME);

        setupTermsAndPolicesLabel();

        setupProfileInformationShareLabel();

        // Empty fields and a disabled state are skipped. On focus loss with no error tag, the
        // field is validated and its message is alerted. In every other case, including focus loss
        // while a tag is still set, the field is reset to black with its tag cleared, so signUp
        // will validate it again.
        final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(final View view, final boolean hasFocus) {

                if (StringUtils.isEmpty((((TextView) view).getText())) || !validationEnabled) {
                    return; // editor is empty, leave it alone
                }

                if (!hasFocus && view.getTag() == null) { // validate and show alert in case of failure
                    if (!validate(view)) {
                        final String errorMessage = (String) view.getTag();
                        if (errorMessage != null) {
                            showAlert(errorMessage);
                        }
                    }

                } else {
                    RegisterActivity.this.onValidationSuccess((TextView) view);
                }
            }
        };

        uidEditor.setOnFocusChangeListener(focusChangeListener);
        fullNameEditor.setOnFocusChangeListener(focusChangeListener);
        passwordEditor.setOnFocusChangeListener(focusChangeListener);
        emailEditor.setOnFocusChangeListener(focusChangeListener);

        // One AppMsg instance is reused by every showAlert call.
        alert = AppMsg.makeText(this, "", STYLE_ALERT);
        alert.setDuration(ALERT_TIMEOUT);

        // Refills the form when this screen was restarted by setLanguage; this must run before the
        // Facebook check below.
        restoreState(getIntent());

        final Serializable ser = getIntent().getSerializableExtra(REGISTRATION_INTENT_TYPE);
        // try to start Facebook Fast login registration
        if (ser != null && (RegistrationType.FACEBOOK.equals(ser))) {
            Facebook.authorize(this, this);
        } else {
            // Without the Facebook intent type, any earlier Facebook state is reset.
            Facebook.reset(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        uiHelper.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.onResume();
    }

    /**
     * Update the privacy label with correct user uid and uri
     *
     * @param userId The current user id
     */
    private void updateDataVisibilityLabel(final String userId) {
        // For example, the uid "bob" is inserted into the profile pattern, and the result fills
        // the visibility string resource.
        final String finalUri = String.format(USER_PROFILE_URI_SCHEMA, userId);
        dataVisibilityLabel.setText(
                String.format(this.getString(R.string.signup_data_visibility), finalUri));
    }

    /**
     * Policy label disclaimer
     */
    private void setupTermsAndPolicesLabel() {

        final TextView termsAndPolicesLabel = (TextView) findViewById(R.id.register_disclaimer);
        // The movement method makes the clickable spans in the label respond to taps.
        termsAndPolicesLabel.setMovementMethod(new LinkMovementMethod());

        final String schema = this.getResources().getString(R.string.signup_signup_terms_disclaimer);
        final String termsAndPolicies = this.getResources().getString(R.string.signup_terms_of_service_fragment);
        final String formatted = String.format(schema, termsAndPolicies);

        final SpannableString spannable = new SpannableString(formatted);

        // The span covers only the terms fragment inside the formatted disclaimer.
        AppUtils.applySpanToSpannable(this, spannable, termsAndPolicies, ClickableLabel.LabelType.TERMS_AND_POLICIES);

        termsAndPolicesLabel.setText(spannable);
    }

    /**
     * What and where is user's information shared label fragment disclaimer.
     */
    private void setupProfileInformationShareLabel() {
        final TextView informationSharingLabel = (TextView) this.findViewById(R.id.textViewProfileItemsSharingInfo);
        // Needed so the two clickable spans added below receive taps.
        informationSharingLabel.setMovementMethod(new LinkMovementMethod());

        final String schema = this.getString(R.string.signup_information_privacy_text);
        final String privacyPolicy = this.getString(R.string.signup_information_privacy_privacy_policy_link);
        final String clickHere = this.getString(R.string.signup_information_privacy_click_here_link);

        final String formatted = String.format(schema, privacyPolicy, clickHere);

        final SpannableString spannable = new SpannableString(formatted);

        AppUtils.applySpanToSpannable(this, spannable, privacyPolicy, ClickableLabel.LabelType.PRIVACY_POLICY);
        // The "click here" fragment gets the BACK label type, while the policy fragment gets
        // PRIVACY_POLICY.
        AppUtils.applySpanToSpannable(this, spannable, clickHere, ClickableLabel.LabelType.BACK);

        informationSharingLabel.setText(spannable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
        Facebook.unregister(this);
        // Stops any timer task already posted to the UI thread from validating after destruction.
        validationEnabled = false;
        // Drops all scheduled validation tasks and ends the timer thread.
        timer.cancel();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false keeps any options menu from being shown.
        return false;
    }

    public void signUpFacebook(final View view) {
        // A visible avatar means a Facebook profile is already loaded;
        // setRegistrationType(EVVEREL) hides it, and only then does a tap authorize again.
        if (findViewById(R.id.register_facebook_avatar).getVisibility() != View.VISIBLE) {
            Facebook.authorize(this, this);
        }
    }

    public void clearFacebookSession(final View view) {

        Logger.d(TAG, "Clear facebook session");
        // Resets the Facebook state and returns to password registration, which shows the password
        // field again and hides the avatar and clear button.
        Facebook.reset(this);
        setRegistrationType(RegistrationType.EVVEREL);
    }

    public void signUp(final View view) throws JSONException {

        // Taps are ignored while an alert is on screen, so repeated taps do not stack requests.
        if (alert.isShowing()) {
            return; // disable handling while showing alert
        }

        // Hidden fields, such as the password in Facebook mode, are skipped. A field with no tag
        // is validated first, and any tag left afterwards is shown. For example, a uid "ab" fails
        // the minimum of 3 and stops submission with the minimum-length message.
        for (final TextView suspect : suspects) {
            if (suspect.getVisibility() == View.VISIBLE) {
                if (StringUtils.isEmpty(suspect.getText())) {
                    showAlert(R.string.errors_argument_missing);
                    return;
                }
                if (suspect.getTag() == null) {
                    validate(suspect);
                }
                if (suspect.getTag() != null) {
                    showAlert((String) suspect.getTag());
                    return;
                }
            }
        }

        // Values are trimmed here, matching what validate checked.
        final String uid = getValue(uidEditor);
        final String password = getValue(passwordEditor);

        // password equal to the uid is treated as weak
        if (registrationType == RegistrationType.EVVEREL && uid.equals(password)) {

            showAlert(R.string.signup_password_is_weak);
            return;
        }

        // On false, validateBirthdate has already opened the child-block screen.
        if (validateBirthdate()) {

            // Checked again because the child flag may have been set before this tap.
            if (EvverelApplication.isChild()) {
                showAlert(R.string.signup_could_not_process_registration);
                return;
            }

            AnalyticsUtil.event_sign_up();

            showProgressDialog();

            // The birthDate value is the dd.MM.yyyy text from the editor.
            final JSONObject user = new JSONObject()
                    .put("uid", uid)
                    .put("fullName", getValue(fullNameEditor))
                    .put("email", getValue(emailEditor))
                    .put("birthDate", getValue(birthDateEditor))
                    .put("lang", userLanguageCode);

            // Only the password registration sends a password; the Facebook registration sends the
            // access token held by the Facebook helper instead.
            if (registrationType == RegistrationType.EVVEREL) {
                enqueue(new RegisterRequest(user, uid, password));
            } else {
                enqueue(new RegisterExternalServiceRequest(user, uid, ExternalService.FACEBOOK,
                        Facebook.getInstance().getAccessToken()));
            }
        }
    }

    /**
     * Returns editor value with leading and trailing
     * whitespaces removed.
     *
     * @param textView editor
     * @return trimmed editor text
     */
    private static String getValue(final TextView textView) {
        // For example, "  bob " becomes "bob"; saveState stores the untrimmed text instead.
        return textView.getText().toString().trim();
    }

    /**
     * EVVEREL restores the button text, shows the password field and hides the avatar and clear
     * button. FACEBOOK hides the password field and shows the clear button, and starts
     * authorization when no profile is loaded yet. The avatar itself is shown only by
     * showFacebookAvatar.
     */
    private void setRegistrationType(final RegistrationType registrationType) {
        Logger.d(TAG, "set registration type : " + registrationType);
        this.registrationType = registrationType;

        switch (registrationType) {
            case EVVEREL:
                facebookButton.setText(R.string.signup_sign_up_with_facebook);
                passwordEditor.setVisibility(View.VISIBLE);
                findViewById(R.id.register_facebook_avatar).setVisibility(View.GONE);
                facebookClearView.setVisibility(View.GONE);
                break;
            case FACEBOOK:
                passwordEditor.setVisibility(View.GONE);
                facebookClearView.setVisibility(View.VISIBLE);
                if (facebookUser == null) {
                    Facebook.authorize(this, this);
                }
                break;
            default:
        }
    }

    /**
     * The visibility set here is what signUpFacebook checks before authorizing.
     */
    private void showFacebookAvatar(final String sid) {
        final ProfilePictureView facebookAvatar = (ProfilePictureView) findViewById(R.id.register_facebook_avatar);
        facebookAvatar.setProfileId(sid);
        facebookAvatar.setVisibility(View.VISIBLE);
    }

    public void setBirthdate(final View view) {
        // The picker opens on today unless the editor already holds a parsable dd.MM.yyyy date; a
        // parse failure leaves today.
        final Calendar calendar = Calendar.getInstance();

        final String birthDate = birthDateEditor.getText().toString();
        if (!birthDate.equals("")) {
            Date date;
            try {
                date = DATE_FORMAT.parse(birthDate);
                calendar.setTime(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        // Calendar.MONTH is zero-based, as DatePickerDialog expects.
        final DatePickerDialog pickerDialog = new DatePickerDialog(this, this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.show();
    }

    public void setLanguage(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.main_choose_language);
        builder.setItems(EvverelConfiguration.LANGUAGES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int item) {
                // Shows the chosen language name as a message before the restart.
                displayMessage(EvverelConfiguration.LANGUAGES[item]);

                // The locale code goes to preferences and the locale setting, while the backend
                // code goes to userLanguageCode for the registration request.
                final String userLanguage = EvverelConfiguration.LANGUAGE_CODES[item];
                languageChooser.setText(EvverelConfiguration.LANGUAGES[item]);
                userLanguageCode = EvverelConfiguration.getBackendLanguageByIndex(item);

                AnalyticsUtil.event_change_registration_language();

                // we have a finish() call, so saving the state here is necessary
                final SharedPreferences.Editor storageEditor = storage.edit();
                storageEditor.putString("selectedLocale", userLanguage);
                // commit writes at once, before finish ends this instance.
                storageEditor.commit();
                updateLocaleSetting(userLanguage);
                // The screen restarts with its own intent so the new locale takes effect;
                // saveState puts the typed values into that intent for restoreState to read in the
                // new onCreate.
                finish();

                final Intent intent = RegisterActivity.this.getIntent();

                saveState(intent);

                startActivity(intent);
            }

        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void saveState(final Intent intent) {
        // The enum is Serializable, so the type travels as an extra. Raw, untrimmed editor text is
        // stored, including the password.
        intent.putExtra(TYPE_EXTRA, registrationType);
        intent.putExtra(UID_EXTRA, uidEditor.getText().toString());
        intent.putExtra(FULLNAME_EXTRA, fullNameEditor.getText().toString());
        intent.putExtra(EMAIL_EXTRA, emailEditor.getText().toString());
        intent.putExtra(PASSWORD_EXTRA, passwordEditor.getText().toString());
        intent.putExtra(BIRTHDATE_EXTRA, birthDateEditor.getText().toString());
        if (facebookUser != null) {
            // The Facebook id is saved only when a profile is loaded; restoreState uses it to show
            // the avatar again.
            intent.putExtra(FACEBOOK_ID_EXTRA, facebookUser.id);
        }
    }

    private void restoreState(final Intent intent) {
        // TYPE_EXTRA is present only in an intent filled by saveState, so a normal launch skips
        // the restore.
        if (intent.hasExtra(TYPE_EXTRA)) {
            final RegistrationType registrationType = (RegistrationType) intent.getSerializableExtra(TYPE_EXTRA);
            // In the new instance facebookUser is null, so restoring FACEBOOK makes
            // setRegistrationType start Facebook authorization again.
            setRegistrationType(registrationType);
            uidEditor.setText(intent.getStringExtra(UID_EXTRA));
            fullNameEditor.setText(intent.getStringExtra(FULLNAME_EXTRA));
            emailEditor.setText(intent.getStringExtra(EMAIL_EXTRA));
            passwordEditor.setText(intent.getStringExtra(PASSWORD_EXTRA));
            birthDateEditor.setText(intent.getStringExtra(BIRTHDATE_EXTRA));
            if (registrationType == RegistrationType.FACEBOOK) {
                showFacebookAvatar(intent.getStringExtra(FACEBOOK_ID_EXTRA));
            }
        }
    }

    @Override
    public void call(final Session session, final SessionState state, final Exception exception) {
        // The exception is logged whatever the state; the state switch below still runs.
        if (exception != null) {
            Crashlytics.logException(exception);
        }
        switch (state) {
            case OPENED:
                final String accessToken = session.getAccessToken();
                // Asks the backend whether this Facebook account already has a user. Success is
                // handled under AUTHORIZE_EXT in dataReceived, and "not_found" leads to
                // requestFacebookGraph from errorReceived.
                enqueue(new AuthorizeExternalServiceRequest(ExternalService.FACEBOOK, accessToken,
                        APIConfiguration.DEVICE_ID));
                break;

            case CLOSED:
            case CLOSED_LOGIN_FAILED:
                // do nothing
                break;

            default:
                Logger.d(TAG, "session state : " + state);
        }
    }

    private void requestFacebookGraph() {

        // The dialog is hidden by setFacebookData or by the error branch below.
        showProgressDialog();

        final Session session = Session.getActiveSession();
        final Request request = Request.newMeRequest(session, new Request.GraphUserCallback() {

            @Override
            public void onCompleted(final GraphUser user, final Response response) {
                // only handle the result for the session that made the request
                if (session == Session.getActiveSession()) {
                    if (user != null) {
                        facebookUser = new FacebookUserData(user);
                        // An empty Facebook username fills the form directly with an empty uid.
                        // Otherwise the username is first sent for a server suggestion, and the
                        // form is filled when that answer arrives in dataReceived.
                        if (StringUtils.isEmpty(facebookUser.uid)) {
                            setFacebookData(facebookUser.uid);
                        } else {
                            requestSuggestion(facebookUser.uid);
                        }
                    }
                }
                // A Graph error hides the progress dialog and shows the not-allowed alert.
                if (response.getError() != null) {
                    hideProgressDialog();
                    showAlert(R.string.errors_not_allowed);
                }
            }
        });
        request.executeAsync();
    }

    private void setFacebookData(final String uid) {
        // Setting the uid fires InputWatcher, which schedules a uid check and a server name
        // lookup.
        uidEditor.setText(uid);
        if (facebookUser != null) {
            if (facebookButton != null) {
                facebookButton.setText(facebookUser.fullname);
            }
            if (fullNameEditor != null) {
                fullNameEditor.setText(facebookUser.fullname);
            }
            if (emailEditor != null) {
                emailEditor.setText(facebookUser.email);
            }
            if (birthDateEditor != null) {
                birthDateEditor.setText(facebookUser.birthday);
            }

            showFacebookAvatar(facebookUser.id);
            // facebookUser is set at this point, so setRegistrationType does not authorize again.
            setRegistrationType(RegistrationType.FACEBOOK);
        }

        // Runs even without a profile, so the dialog opened by requestFacebookGraph or the SDK
        // result is closed.
        hideProgressDialog();
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {

        final Calendar expire = Calendar.getInstance();
        // Only the 2-year and 100-year bounds below are applied here; the age limit is left to
        // validateBirthdate.
        expire.add(Calendar.YEAR, -13);

        final Calendar blockDate = Calendar.getInstance();
        blockDate.add(Calendar.YEAR, -2);

        final Calendar maximalBirthdate = Calendar.getInstance();
        maximalBirthdate.add(Calendar.YEAR, -100);

        // Built at local midnight from the picker's zero-based month.
        final GregorianCalendar birthdate = new GregorianCalendar(year, month, day);

        final long now = System.currentTimeMillis();
        final long birthday = birthdate.getTimeInMillis();

        // Future dates, dates less than two years back and dates more than 100 years back get the
        // same message and leave the editor unchanged. For example, a date one year ago is after
        // blockDate and is rejected, while one ten years ago is written as dd.MM.yyyy.
        if (birthday > now) {
            showAlert(R.string.signup_please_indicate_your_birth_date);

        } else if (birthday > blockDate.getTimeInMillis()) {

            showAlert(R.string.signup_please_indicate_your_birth_date);

        } else if (birthday < maximalBirthdate.getTimeInMillis()) {

            showAlert(R.string.signup_please_indicate_your_birth_date);

        } else {

            birthDateEditor.setText(DATE_FORMAT.format(birthdate.getTime()));
        }
    }

    /**
     * Validate the entered birth date; blocks underage registration
     *
     * @return true if the birth date is accepted
     */
    private boolean validateBirthdate() {

        final Calendar expire = Calendar.getInstance();
        expire.add(Calendar.YEAR, -13);

        // DateCheckerUtils decides acceptance from the editor text.
        if (!DateCheckerUtils.validateBirthString(this, birthDateEditor.getText().toString())) {

            showAlert(R.string.signup_could_not_process_registration);
            // Setting the child flag makes onCreate and signUp block this user on later attempts
            // as well.
            EvverelApplication.setChild();
            // The registration type is logged as its lowercased enum name, such as "facebook".
            StatisticsManager.logUnderageRegistration(registrationType.name().toLowerCase());
            clearStack();
            start(ChildBlockActivity.class);

            return false;
        }
        return true;
    }

    @Override
    public void dataReceived(final APIRequest apiRequest, final JSONObject data) throws JSONException {
        super.dataReceived(apiRequest, data);
        switch (apiRequest.apiCall) {
            case CHECK_NAME:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The lookup indicator is hidden through runOnUiThread.
                        uidCheckIndicator.setVisibility(View.INVISIBLE);
                    }
                });
                final String login = ((CheckNameRequest) apiRequest).getLogin();
                final boolean uidExists = data.getBoolean("exists");

                // A suggestion answer fills the Facebook form with the server's proposed uid, or
                // with the requested login when no suggestion comes back.
                if (((CheckNameRequest) apiRequest).isSuggest()) {

                    String uid = login;

                    final String suggestedUid = CheckNameRequest.parse(data);
                    if (!StringUtils.isEmpty(suggestedUid)) {
                        uid = suggestedUid;
                    }
                    setFacebookData(uid);
                } else {
                    // The answer is used only while the editor still shows the login that was
                    // checked. For example, a reply for "bob" after the user typed "bobby" is
                    // dropped, so stale answers cannot mark the field.
                    if (!StringUtils.isEmpty(login) && login.equals(uidEditor.getText().toString())) {
                        if (uidExists) {
                            // A taken name gets the error tag, so signUp refuses it until the
                            // field is edited and checked again.
                            onValidationFailure(uidEditor,
                                    getResources().getText(R.string.errors_already_taken).toString());
                            showAlert(R.string.errors_already_taken);

                        } else {
                            onValidationSuccess(uidEditor);
                        }
                    }
                }
                break;

            case AUTHORIZE_EXT:

                // An existing linked account logs in here: credentials, the backend token, the
                // user, push registration, then home.
                storeCredentials();

                String accessToken = ((AuthorizeExternalServiceRequest) apiRequest).getAccessToken();
                if (!StringUtils.isEmpty(accessToken)) {
                    ExternalService service = ((AuthorizeExternalServiceRequest) apiRequest).getService();
                    if (service == ExternalService.FACEBOOK) {
                        Facebook.getInstance().setAccessToken(accessToken);
                    }
                }

                setCurrentUser(AuthorizeExternalServiceRequest.parseResponse(data));

                hideProgressDialog();

                clearStack();
                getEvverelApplication().updateDevicePushNotifications(true, 1);
                finish();
                this.goHome();
                break;

            case REGISTER:
            case REGISTER_EXT:
                hideProgressDialog();
                // Runs before the response is parsed; if "user" is missing, the catch below clears
                // these credentials again.
                storeCredentials();

                try {
                    final JSONObject user = data.getJSONObject("user");

                    getEvverelApplication().resetData();
                    setCurrentUser(new UserDetails(user));
                    // The sign-up time is stored in epoch milliseconds.
                    writeSignupDate((new Date()).getTime());
                    clearStack();
                    getEvverelApplication().updateDevicePushNotifications(true, 1);
                    AnalyticsUtil.event_login_ok("native");
                    // Facebook sign-ups go on to friend search with the "facebook" flag, while
                    // password sign-ups go to the welcome screen.
                    if (registrationType == RegistrationType.FACEBOOK) {
                        Intent intent = new Intent(this, FriendsSearchActivity.class);
                        intent.putExtra("facebook", true);
                        startActivity(intent);
                    } else {
                        start(WelcomeActivity.class);
                    }
                } catch (final JSONException ex) {
                    ex.printStackTrace();
                    clearCredentials();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void errorReceived(final APIRequest apiRequest, final String error) {
        switch (apiRequest.apiCall) {
            // Only the indicator is reset; the uid keeps whatever tag it had, and no alert is
            // shown.
            case CHECK_NAME:
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        uidCheckIndicator.setVisibility(View.INVISIBLE);
                    }
                });
                break;

            case AUTHORIZE_EXT:
                // "not_found" means no account is linked yet, so the Graph profile is loaded to
                // prefill registration. Other AUTHORIZE_EXT errors are not passed to the base
                // class.
                if ("not_found".equals(error)) {
                    requestFacebookGraph();
                }
                break;

            default:
                super.errorReceived(apiRequest, error);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The result goes first to the Facebook session and the UI helper; then the progress
        // dialog is hidden before the helper callback below runs.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
        hideProgressDialog();

        Facebook.onActivityResult(requestCode, resultCode, data, this, new Facebook.AuthorizationCallback() {

            @Override
            public void onSuccess(final String result) {

                if (result != null) {
                    showProgressDialog();
                    try {
                        // The result is a URI whose query carries at, sid, status, user as JSON
                        // and, for new users, the token in "data".
                        final Uri uri = Uri.parse(result);

                        EvverelApplication.setAT(uri.getQueryParameter("at"));

                        final String sid = uri.getQueryParameter("sid");
                        final String status = uri.getQueryParameter("status");

                        if (status != null) {
                            final JSONObject user = new JSONObject(uri.getQueryParameter("user"));

                            // "new" fills the form the same way requestFacebookGraph does, but
                            // from the returned JSON and sid.
                            if (status.equals("new")) {

                                Facebook.getInstance().setAccessToken(uri.getQueryParameter("data"));
                                facebookUser = new FacebookUserData(user, sid);
                                if (StringUtils.isEmpty(facebookUser.uid)) {
                                    setFacebookData(facebookUser.uid);
                                } else {
                                    requestSuggestion(facebookUser.uid);
                                }
                            } else if (status.equals("registered")) {

                                getEvverelApplication().resetData();
                                setCurrentUser(new UserDetails(user.getString("uid")));
                                clearStack();
                                getEvverelApplication().updateDevicePushNotifications(true, 1);
                                AnalyticsUtil.event_login_ok("facebook@sdk");
                                RegisterActivity.this.goHome();
                            } else {
                                Logger.e(TAG, "unsupported status : " + status);
                                hideProgressDialog();
                            }
                        } else {
                            hideProgressDialog();
                        }

                    } catch (final JSONException ex) {
                        // A malformed user JSON is only printed, and the progress dialog shown
                        // above stays open.
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(final String reason) {
                // Hides the progress dialog and shows the failure reason as a message.
                hideProgressDialog();
                displayMessage(reason);
            }
        });
    }

    /**
     * MIN means too short; PATTERN covers both a pattern mismatch and too long.
     */
    private enum ValidationResult {
        SUCCESS, MIN, PATTERN
    }

    /**
     * Length bounds are inclusive and measured on the trimmed value. A uid must start with a
     * letter followed by letters, digits or underscores, and a password must use printable ASCII
     * 0x21 to 0x7E, so spaces fail.
     */
    private enum Constraint {
        UID(3, 40, "^[a-zA-Z][a-zA-Z0-9_]+$"), FULLNAME(1, 30, "\\A[^[:cntrl:]\\<>/&]*\\z"), EMAIL(6, 50, Patterns.EMAIL_ADDRESS), PASSWORD(
                6, 20, "^[\\x21-\\x7E]+$");

        final int minimalLength;
        final int maximalLength;
        final Pattern pattern;

        Constraint(final int min, final int max, final String pattern) {
            this(min, max, Pattern.compile(pattern));
        }

        Constraint(final int min, final int max, final Pattern pattern) {
            minimalLength = min;
            maximalLength = max;
            this.pattern = pattern;
        }

        /**
         * Length is tested before the pattern. For UID, "ab" gives MIN, 41 characters give
         * PATTERN, "1abc" gives PATTERN and "bob_1" gives SUCCESS.
         */
        ValidationResult check(final String value) {
            return value.length() < minimalLength
                    ? ValidationResult.MIN
                    : value.length() > maximalLength
                            ? ValidationResult.PATTERN
                            : !pattern.matcher(value).matches() ? ValidationResult.PATTERN : ValidationResult.SUCCESS;
        }
    }

    /**
     * Delayed validation of a single editor, run after the user stops typing
     */
    private class ValidationTask extends TimerTask {

        /**
         * The editor this task validates.
         */
        final TextView target;

        ValidationTask(final TextView target) {
            this.target = target;
        }

        @Override
        public void run() {

            // The timer thread posts the work to the UI thread because validate reads and changes
            // views. Enabled and non-empty are checked again because either may change during the
            // delay.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (validationEnabled && !StringUtils.isEmpty(getValue(target))) {
                        if (!validate(ValidationTask.this.target)) {
                            final String errorMessage = (String) ValidationTask.this.target.getTag();
                            if (errorMessage != null) {
                                showAlert(errorMessage);
                            }
                        } else {
                            // Runs only after a passing validate, so a malformed uid is never sent
                            // for the server lookup.
                            extraValidation();
                        }
                    }
                }
            });
        }

        /**
         * Hook for work after a field passes; it does nothing here and UidValidationTask overrides
         * it.
         */
        protected void extraValidation() {
        }
    }

    private class InputWatcher implements TextWatcher {

        /**
         * The editor whose changes this watcher schedules checks for.
         */
        final TextView textView;

        private InputWatcher(final TextView view) {
            textView = view;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // The privacy label follows the uid on every change, falling back to the placeholder
            // when it is empty.
            updateDataVisibilityLabel(editable.length() > 0 ? editable.toString() : DEFAULT_USERNAME);
            // Hides any shown alert once the user edits again.
            alert.cancel();
            if (!validationEnabled) {
                return;
            }
            // Entries stay in the map after their task runs, so every edit after the first finds
            // one: the first edit waits 3000 ms and each later edit waits 1500 ms.
            TimerTask task = validationTasks.remove(textView);
            long validationDelay = VALIDATION_DELAY;
            if (task != null) {
                task.cancel();
                // purge removes cancelled tasks from the timer queue.
                timer.purge();
                validationDelay /= 2; // shorter delay when a task was already pending
            }
            final TimerTask newTask;
            // The uid gets the subclass that adds the server name lookup.
            if (textView == uidEditor) {
                newTask = new UidValidationTask(uidEditor);
            } else {
                newTask = new ValidationTask(textView);
            }
            validationTasks.put(textView, newTask);
            timer.schedule(newTask, validationDelay);
        }
    }

    /**
     * Holds profile values used to prefill the form; the uid is a suggestion that the server may
     * replace.
     */
    private class FacebookUserData {

        /**
         * User uid in evverel terms
         */
        final String uid;

        /**
         * Facebook user id, used only for avatar showing
         */
        final String id;

        /**
         * Email, full name and birthday copied into the editors by setFacebookData.
         */
        final String email;
        final String fullname;
        final String birthday;

        /**
         * Built from a Graph result; the email is read from the raw property map.
         */
        FacebookUserData(final GraphUser graphUser) {
            id = graphUser.getId();
            uid = graphUser.getUsername();
            fullname = graphUser.getName();
            email = (String) graphUser.asMap().get("email");

            String birthday = graphUser.getBirthday();

            if (!StringUtils.isEmpty(birthday)) {

                try {
                    // On a parse failure the birthday keeps its MM/dd/yyyy form.
                    birthday = DATE_FORMAT.format(FACEBOOK_DATE_FORMAT.parse(birthday));
                } catch (final ParseException ex) {
                    ex.printStackTrace();
                }
            }
            this.birthday = birthday;
        }

        /**
         * Built from the JSON in the SDK result URI, with the session id as the Facebook id.
         */
        FacebookUserData(final JSONObject user, final String id) {
            this.id = id;
            uid = get(user, "uid");
            fullname = get(user, "fullName");
            email = get(user, "email");
            birthday = get(user, "birthDate");
        }

        /**
         * A missing key or an unreadable value gives "", so fields from this path are not null.
         */
        private String get(final JSONObject user, final String key) {
            if (user.has(key)) {
                try {
                    return user.getString(key);
                } catch (final JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return "";
        }
    }

    /**
     * Adds the server name lookup after the uid passes its local checks.
     */
    private class UidValidationTask extends ValidationTask {

        UidValidationTask(final TextView target) {
            super(target);
        }

        @Override
        protected void extraValidation() {
            // The indicator shown here is hidden again by either CHECK_NAME handler.
            enqueue(new CheckNameRequest(RegisterActivity.getValue(target)));
            uidCheckIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Validates given editor against {@link Constraint} associated with
     * the editor.
     *
     * @param target editor that is tested by the validator
     * @param constraint {@link Constraint} object containing rules for specific editor
     * @return true or false depending on validation outcome
     */
    private boolean validate(final TextView target, final Constraint constraint) {

        // When validation is disabled, the field passes and its tag is left untouched.
        if (!validationEnabled) {
            return true;
        }

        boolean result = true;

        final String value = getValue(target);
        // Checks the trimmed value against the constraint's length and pattern.
        final ValidationResult validationResult = constraint.check(value);
        String errorMessage = null;

        if (validationResult == ValidationResult.SUCCESS) { // internal validation has completed

            switch (constraint) {
                case UID:

                    for (final String reservedUid : RESERVED_UIDS) { // validate uid == reserved uid
                        // Reserved names are matched exactly and case-sensitively; for example,
                        // "admin" is refused but "Admin" is not.
                        if (reservedUid.equals(value)) {
                            errorMessage = getResources().getString(R.string.errors_already_taken);
                            break;
                        }
                    }
                    break;

                case PASSWORD:
                    // try to search for weak password match
                    for (final String weakPassword : WEAK_PASSWORDS) {
                        // Weak passwords are matched by exact equality, so "password" is refused
                        // but "Password" is not.
                        if (weakPassword.equals(value)) {

                            errorMessage = getResources().getString(R.string.signup_password_is_weak);
                            break;
                        }
                    }
                    break;

                default:
                    break;
            }

        } else { // internal validation has failed
            switch (validationResult) {
                case MIN:
                    // The plural resource is chosen for the minimum, and the same number fills the
                    // format; for a uid this gives the form for 3 with 3 inserted.
                    errorMessage = String.format(getResources()
                            .getQuantityString(R.plurals.errors_minimum_chars, constraint.minimalLength),
                            constraint.minimalLength);
                    break;

                case PATTERN:
                    errorMessage = getResources().getString(R.string.errors_wrong_format);
                    break;

                default:
                    break;
            }
        }

        // The tag and text color always reflect this run: cleared on success, set to the message
        // on failure.
        if (StringUtils.isEmpty(errorMessage)) {
            onValidationSuccess(target);
        } else {
            onValidationFailure(target, errorMessage);
        }

        // Only the Constraint result decides the return value. A reserved or weak match returns
        // true and is reported through the tag, which signUp reads.
        if (validationResult != ValidationResult.SUCCESS) {
            result = false;
        }

        return result;
    }

    private boolean validate(final View view) {

        boolean result = true;

        // Views are matched by identity. Hidden views and the birth-date view return true without
        // touching their tags.
        if (view.getVisibility() == View.VISIBLE) {
            if (view == uidEditor) {
                result = validate(uidEditor, Constraint.UID);

            } else if (view == fullNameEditor) {
                result = validate(fullNameEditor, Constraint.FULLNAME);

            } else if (view == passwordEditor) {
                result = validate(passwordEditor, Constraint.PASSWORD);

            } else if (view == emailEditor) {
                result = validate(emailEditor, Constraint.EMAIL);
            }
        }

        return result;
    }

    private void onValidationSuccess(final TextView startEditView) {

        startEditView.setTextColor(getResources().getColor(android.R.color.black));
        // A null tag marks the field as passed, and signUp then revalidates it before use.
        startEditView.setTag(null);
    }

    private void onValidationFailure(final TextView startEditView, final String errorMessage) {

        startEditView.setTextColor(getResources().getColor(R.color.red1));
        // The tag holds the message that signUp and the focus listener show.
        startEditView.setTag(errorMessage);
    }

    private void showAlert(final int messageId) {
        showAlert(getString(messageId));
    }

    private void showAlert(final String message) {
        // Cancelling first lets a new message replace the one on screen rather than queue behind
        // it.
        alert.cancel();
        alert.setText(message);
        alert.show();
    }

    private void requestSuggestion(final String uid) {
        // An empty uid sends nothing and leaves the indicator hidden.
        if (!StringUtils.isEmpty(uid)) {
            // The true flag marks a suggestion request, which dataReceived answers by filling the
            // Facebook form.
            enqueue(new CheckNameRequest(uid, true));
            uidCheckIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void onSessionStateChange(final Session session, final SessionState state, final Exception exception) {
        // Both exception branches are empty, so errors reported through the helper callback cause
        // no reaction here.
        if (exception instanceof FacebookOperationCanceledException) {

        } else if (exception instanceof FacebookAuthorizationException) {

        }
    }

    /**
     * Passed through intent extras as a Serializable and logged by lowercased name.
     */
    public enum RegistrationType {
        EVVEREL, FACEBOOK;
    }
}
