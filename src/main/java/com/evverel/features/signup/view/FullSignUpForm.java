/*
 * Builds a sign-up form inside a scrolling view, checks each visible field, fills fields in from
 * social profiles and passes the finished data to a host listener. The sign-up button runs
 * performValidation. Each field's validator writes its verdict into that field's error view and
 * records a short error code. proceedRegistration then reads those error views again and either
 * calls the listener with SignUpData or reports the first recorded code. The field values survive
 * in SharedPreferences, saved on ON_STOP and read back during setup, and can be copied into and
 * back out of an Intent. A user id can also be checked with the server through an access-token
 * request, which may return suggested ids that a refresh button cycles through.
 */
package com.evverel.features.signup.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.clickactions.OpenChildBlockAction;
import com.evverel.core.dialog.DatePickDialog;
import com.evverel.core.stats.TrackViewManager;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.view.GdprConsentsView;
import com.evverel.core.view.ValidatedBirthdayView;
import com.evverel.core.view.ValidatedGenderView;
import com.evverel.core.view.openfunnel.OpenFunnelErrorView;
import com.evverel.features.gdpr.GDPRManager;
import com.evverel.features.login.LoginActivity;
import com.evverel.features.signup.AnonUtil;
import com.evverel.features.signup.SocialProfile;
import com.evverel.features.social.facebook.FacebookProfile;
import com.evverel.features.social.google.GoogleProfile;
import com.evverel.features.social.instagram.InstagramProfile;
import com.evverel.features.social.vk.VkProfile;
import com.evverel.model.data.RegisterData;
import com.evverel.network.request.registration.CheckUsernameRequest;
import com.evverel.network.request.registration.PutExternalStateRegistrationRequest;
import com.evverel.network.request.token.BaseTokenCallback;
import com.evverel.network.request.token.FetchAccessTokenRequest;
import com.evverel.network.response.auth.AccessTokenResponse;
import com.evverel.network.response.user.UserIdCheckResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.LanguageUtils;
import com.evverel.util.SimpleTextWatcher;
import com.evverel.util.TypefaceUtils;
import com.evverel.util.click.EmptyClickListener;
import com.evverel.util.datetime.DateTimeUtils;
import com.evverel.util.email.EmailUtils;
import com.evverel.util.email.EmailValidatorCallback;
import com.evverel.util.links.LinkBuilderHelper;
import com.evverel.util.log.Logger;
import com.evverel.util.validation.OnValidateCallback;
import com.evverel.util.validation.ValidationUtils;
import com.evverel.util.validation.fullname.FullNameValidator;
import com.evverel.util.validation.password.PasswordValidator;
import com.evverel.util.validation.userid.UserIdValidator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.klinker.android.link_builder.Link;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * The visibility of each field's error-view block decides whether that field is validated at all.
 * The hide methods set a block GONE, and the field then counts as valid. onStop runs only if the
 * form has been added as an observer to a Lifecycle.
 */
public class FullSignUpForm extends ScrollView
        implements OnValidateCallback, DatePickDialog.OnDateUpdateListener, Link.OnClickListener, LifecycleObserver {

    /**
     * Screen name passed to every BI tracker call made from this form.
     */
    private static final String SCREEN_NAME = "SignUp screen";
    /**
     * Error codes stored in registrationError and sent through trackRegisterError. GDPR_POLICY is
     * also the dialog name passed to trackDialogShow.
     */
    private static final String GDPR_POLICY = "gdpr_policy";
    private static final String BAD_EMAIL = "bad_email";
    private static final String SHORT_PASS = "short_pass";
    private static final String BAD_PASS = "bad_pass";
    private static final String WEAK_PASSWORD = "weak_password";
    private static final String BAD_NAME = "bad_name";
    private static final String SHORT_LOGIN = "short_login";
    private static final String SPAM_LOGIN = "spam_login";
    private static final String EXISTING_LOGIN = "existing_login";
    private static final String AGE_UNDER_13 = "age_under_13";
    private static final String BAD_BIRTH_DATE = "bad_birth_date";
    private static final String BAD_GENDER = "bad_gender";

    /**
     * Created on first use by getLayoutInflater and reused after that.
     */
    private LayoutInflater inflater;

    private AppCompatTextView disclaimerView;

    /**
     * Set in onAttachedToWindow, cleared in onDetachedFromWindow, and returned by the
     * isAttachedToWindow override.
     */
    private boolean isAttachedToWindow;

    private Button signUpButton;

    private OpenFunnelErrorView fullNameErrorView;
    private OpenFunnelErrorView birthdayBlock;
    private OpenFunnelErrorView genderBlock;
    private OpenFunnelErrorView emailErrorView;
    private OpenFunnelErrorView userIdErrorView;
    private OpenFunnelErrorView passwordErrorView;

    private TextInputLayout emailInput;
    private TextInputLayout languageInput;
    private TextInputEditText languageTextView;
    private AppCompatTextView bottomDisclaimerView;

    private AppCompatTextView changeNameTextView;
    private ImageView refreshUserIdSuggestion;
    private ValidatedGenderView genderView;
    private ValidatedBirthdayView birthDayView;
    private GdprConsentsView gdprConsentsView;

    private String avatarUrl;

    private TextInputEditText userIdEditText;
    private TextInputEditText emailEditText;
    private TextInputEditText fullUserNameEditText;
    private TextInputEditText passwordEditText;

    /**
     * Last vertical scroll offset seen by onScrollChanged. It is used to keep the email-taken
     * panel at the top of the visible area.
     */
    private int lastTop;
    private RelativeLayout emailTakenActions;
    private SharedPreferences sharedPreferences;
    private String localNotificationCode;

    /**
     * The three listeners start as no-op objects, and their setters turn null into a no-op, so
     * callers never have to check for null.
     */
    private OnSignUpTriggerListener signUpListener = new EmptyCallbackProvider();
    private OnLanguageChangeTrigger langChangeListener = new EmptyCallbackProvider();

    private OnSpanTriggerListener spanTriggerListener = new EmptyCallbackProvider();
    /**
     * Switched by the apply*User methods and by both restoreState variants. It decides whether
     * saveState and restoreState do anything and which event name goes with error tracking.
     */
    private RegistrationType registrationType = RegistrationType.EVVEREL;

    /**
     * Holds the first error code since the last clearRegistrationErrorReport. An empty string
     * means nothing has been recorded.
     */
    private String registrationError = "";
    /**
     * Cleared by disableStateSaving so that onStop stops writing the form to preferences.
     */
    private boolean needToSaveState = true;
    /**
     * A non-empty id, set by applyFacebookUser, makes onStop upload the partial form when
     * one-click Facebook registration is enabled.
     */
    private String facebookUserId = "";

    /**
     * Together with the next flag, this feeds getOneClickRegistrationUserNameChangeStatus.
     */
    private boolean isUserNameManualChanged = false;
    private boolean isUserNameChangedViaButton = false;
    /**
     * Cleared when a picker opens, so the focus loss caused by opening it is not tracked as input.
     * Set again on the next focus loss.
     */
    private boolean shouldTrackSymbolInput = true;
    /**
     * True from a ShowDialogClick until dialogDismissListener runs.
     */
    private boolean isDialogShown = false;
    private UserIdSuggestionsLoop userIdSuggestionsLoop;
    /**
     * The input that last gained focus, tracked when focus moves while a dialog was shown and
     * again in onStop. It starts as the email field.
     */
    private View biTrackView;

    /**
     * Koin lazies: each dependency is resolved on its first getValue call.
     */
    private Lazy<GDPRManager> gdprManagerLazy = KoinJavaComponent.inject(GDPRManager.class);
    private Lazy<ActionTrackerBI> actionTrackerBILazy = KoinJavaComponent.inject(ActionTrackerBI.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<TrackViewManager> trackViewManagerLazy = KoinJavaComponent.inject(TrackViewManager.class);
    
    /**
     * Shared by the date and gender dialogs and handed out through getDialogDismissListener, so
     * any dialog can clear isDialogShown when it closes.
     */
    private final DialogInterface.OnDismissListener dialogDismissListener = dialog->isDialogShown = false;

    public FullSignUpForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public FullSignUpForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Runs from both constructors. All views are looked up first because the setup helpers use
     * them. restoreState comes last, so the focus listeners are already in place when it focuses
     * the email field.
     */
    private void setup() {
        addView(inflateView(R.layout.signup_form_layout));

        userIdErrorView = findViewById(R.id.evUserId);
        userIdEditText = findViewById(R.id.editTextUserId);
        refreshUserIdSuggestion = findViewById(R.id.refreshUserNameSuggestion);

        languageInput = findViewById(R.id.userLanguageTextInput);
        fullNameErrorView = findViewById(R.id.evUserFullname);
        fullUserNameEditText = findViewById(R.id.editTextUserFullName);
        passwordErrorView = findViewById(R.id.evUserPassword);
        passwordEditText = findViewById(R.id.editTextUserPassword);

        emailInput = findViewById(R.id.userEmailTextInput);
        emailErrorView = findViewById(R.id.evUserEmail);
        emailEditText = findViewById(R.id.editTextUserEmail);
        birthdayBlock = findViewById(R.id.evUserBirthDay);
        birthDayView = findViewById(R.id.textViewUserBirthDay);
        birthDayView.setOnValidationCallback(this);
        birthDayView.setOpenFunnelErrorView(birthdayBlock);
        genderView = findViewById(R.id.textViewUserGender);
        genderView.setOnValidationCallback(this);
        genderBlock = findViewById(R.id.evUserGender);
        genderView.setOpenFunnelErrorView(genderBlock);

        languageTextView = findViewById(R.id.textViewUserLanguage);
        changeNameTextView = findViewById(R.id.changeNameTitle);
        signUpButton = findViewById(R.id.buttonSignUpAction);
        gdprConsentsView = findViewById(R.id.viewGdprConsents);
        // The manager must be set before setConsents and isEnable are used below.
        gdprConsentsView.setGdprManager(gdprManagerLazy.getValue());
        // Private preferences file that keeps the last-filled form values between sessions.
        sharedPreferences = getContext().getSharedPreferences("EvveRelLastFill", Context.MODE_PRIVATE);
        biTrackView = emailEditText;
        gdprConsentsView.setConsents(gdprManagerLazy.getValue().getRegistrationConsents());
        // The GDPR dialog-show event is sent only when the consents view is enabled for the
        // current consents.
        if(gdprConsentsView.isEnable()){
            actionTrackerBILazy.getValue().trackDialogShow(GDPR_POLICY);
        }

        setupEmailTakenActions();
        setupUserLanguage();
        setupSignUpDisclaimers();
        setupBottomDisclaimer();
        setupClickActions();
        setupTextWatchers();
        restoreState();
    }

    /**
     * Wires the email-taken panel. Both action buttons share one listener that tells them apart by
     * view id, and a close button hides the panel.
     */
    private void setupEmailTakenActions() {
        emailTakenActions = findViewById(R.id.emailTakenActions);
        AppCompatTextView emailTakenLogin = findViewById(R.id.emailTakenLogin);
        AppCompatTextView emailTakenRecover = findViewById(R.id.emailTakenRecover);
        EmailTakenActionClick emailTakenActionClick = new EmailTakenActionClick();
        emailTakenLogin.setOnClickListener(emailTakenActionClick);
        emailTakenRecover.setOnClickListener(emailTakenActionClick);
        // Giving the panel a click listener makes it consume taps, so they do not fall through to
        // the inputs beneath it.
        emailTakenActions.setOnClickListener(new EmptyClickListener());
        emailTakenActions.setVisibility(INVISIBLE);
        findViewById(R.id.removeDuplicateEmailDialog).setOnClickListener(new RemoveEmailTakenActionsClick());
        // Posted to run later on the UI thread, after the panel has been laid out. Its getHeight()
        // then gives the slide-up distance used by hideEmailTakenActions.
        emailTakenActions.post(new Runnable() {
            @Override
            public void run() {
                hideEmailTakenActions();
            }
        });
    }

    /**
     * Overrides View.isAttachedToWindow and returns this form's own flag.
     */
    public boolean isAttachedToWindow() {
        return isAttachedToWindow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        setupForDebug();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        cleanUpShake();
        // Preference saving happens only while needToSaveState is true. The Facebook upload
        // depends on it as well.
        if(needToSaveState){
            saveState();
            if(!TextUtils.isEmpty(facebookUserId) && AppConfiguration.instance().isOneClickFacebookRegistrationEnabled()){
                // A token is fetched first. The external-state request is sent from its callback,
                // after the base callback has handled the response. collectValidFormData includes
                // only fields that currently pass their checks.
                new FetchAccessTokenRequest(new BaseTokenCallback(){
                    @Override public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> response){
                        super.onNetworkActionDone(response);
                        new PutExternalStateRegistrationRequest(registrationType, facebookUserId, collectValidFormData(),
                                localStorageLazy.getValue().getCurrentNotificationToken(), null).execute();
                    }
                }).execute();
            }
        }
        // The last focused input is tracked unless a picker dialog is still marked as shown.
        if(biTrackView != null && !isDialogShown) {
            trackBISymbolInputEvent(biTrackView);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
    }

    /**
     * A refresh-button change takes priority over a manual edit. For example, a user who typed an
     * id and then tapped refresh gets "suggest_refresh", and with neither flag set the result is
     * "suggest".
     */
    public String getOneClickRegistrationUserNameChangeStatus() {
        String result;
        if (isUserNameChangedViaButton) {
            result = "suggest_refresh";
        }
        else 
        if (isUserNameManualChanged) {
            result = "custom";
        }
        else {
            result = "suggest";
        }
        return result;
    }

    /**
     * Writes only for EVVEREL registrations, and the password is never stored. apply() writes
     * asynchronously.
     */
    private void saveState() {
        if (registrationType == RegistrationType.EVVEREL) {
            SharedPreferences.Editor editor =
                    sharedPreferences
                    .edit()
                    .putString("type", registrationType.name())
                    .putString("uid", userIdEditText.getText().toString())
                    .putString("fullName", fullUserNameEditText.getText().toString())
                    .putString("email", emailEditText.getText().toString())
                    .putInt("gender", genderView.getGenderId());
            // The birth date is stored only when the birthday view reports no error, so an invalid
            // date is never restored.
            if (birthDayView.getError() == null) editor.putString("birthDate", birthDayView.getText().toString());
            editor.apply();
        }
    }

    private void restoreState() {
        if (registrationType == RegistrationType.EVVEREL) {
            // This only runs while the type is EVVEREL, but a stored type can switch it. valueOf
            // throws IllegalArgumentException if the stored name is not a RegistrationType
            // constant.
            if (sharedPreferences.getString("type", null) != null) {
                registrationType = RegistrationType.valueOf(sharedPreferences.getString("type", null));
            }
            // Missing keys come back as empty strings and gender 0.
            userIdEditText.setText(sharedPreferences.getString("uid", ""));
            fullUserNameEditText.setText(sharedPreferences.getString("fullName", ""));
            emailEditText.setText(sharedPreferences.getString("email", ""));
            birthDayView.setText(sharedPreferences.getString("birthDate", ""));
            genderView.setGenderId(sharedPreferences.getInt("gender", 0));
            emailEditText.requestFocus();
        }
    }

    /**
     * Passing null for "type" removes that key, so the next restoreState keeps the current type
     * instead of calling valueOf.
     */
    private void clearSavedState() {
        sharedPreferences
            .edit()
            .putString("type",  null)
            .putString("uid", "")
            .putString("fullName", "")
            .putString("email", "")
            .putString("birthDate", "")
            .putInt("gender", 0)
            .apply();
    }

    /**
     * Copies every field, including the password, into extras read by restoreState(Intent). The
     * birth date is left out while its view shows an error.
     */
    public Intent storeState(Intent intent) {
        intent.putExtra("type", registrationType.name());
        intent.putExtra("uid", userIdEditText.getText().toString());
        intent.putExtra("fullName", fullUserNameEditText.getText().toString());
        intent.putExtra("email", emailEditText.getText().toString());
        intent.putExtra("password", passwordEditText.getText().toString());
        if(birthDayView.getError() == null) intent.putExtra("birthDate", birthDayView.getText().toString());
        intent.putExtra("gender", genderView.getGenderId());
        return intent;
    }

    /**
     * Returns true only when the Intent carries a "type" extra. valueOf throws
     * IllegalArgumentException for a name that is not a RegistrationType constant.
     */
    public boolean restoreState(Intent intent) {
        if(intent.hasExtra("type")) {
            registrationType = RegistrationType.valueOf(intent.getStringExtra("type"));
            userIdEditText.setText(intent.getStringExtra("uid"));
            fullUserNameEditText.setText(intent.getStringExtra("fullName"));
            emailEditText.setText(intent.getStringExtra("email"));
            passwordEditText.setText(intent.getStringExtra("password"));
            // Social types hide the password field. Instagram also shows the change-name title, as
            // applyInstagramUser does.
            if(registrationType != RegistrationType.EVVEREL){
                hidePasswordField();
            }
            if(registrationType == RegistrationType.INSTAGRAM){
                showChangeNameTitle();
            }
            // When there is no birthDate extra, getStringExtra returns null and that null is
            // passed to setText.
            birthDayView.setText(intent.getStringExtra("birthDate"));
            genderView.setGenderId(intent.getIntExtra("gender", 0));
            return true;
        }
        return false;
    }

    public View getContainer() {
        return findViewById(R.id.signUpFormLayoutRoot);
    }

    public void setSignUpTriggerListener(OnSignUpTriggerListener listener) {
        // Null becomes a no-op listener, so signUpListener is never null.
        this.signUpListener = listener == null ? new EmptyCallbackProvider() : listener;
    }

    public void setOnSpanTriggerListener(OnSpanTriggerListener spanTriggerListener) {
        this.spanTriggerListener = spanTriggerListener == null ? new EmptyCallbackProvider() : spanTriggerListener;
        // Span clicks from the consents view are routed here only when GDPR is on and its
        // checkboxes are shown.
        if(AppConfiguration.instance().isGDPREnabled() && !AppConfiguration.instance().isHidingGDPRCheckboxesEnabled()) {
            gdprConsentsView.setOnSpanTriggerListener(this.spanTriggerListener);
        }
    }

    public void setOnLanguageChangeListener(OnLanguageChangeTrigger languageChangeTrigger) {
        this.langChangeListener = languageChangeTrigger == null ? new EmptyCallbackProvider() : languageChangeTrigger;
    }

    public LayoutInflater getLayoutInflater() {
        if(inflater == null) {
            inflater = LayoutInflater.from(getContext());
        }
        return inflater;
    }

    /**
     * Inflates without a parent view. setup then adds the result to this ScrollView.
     */
    public View inflateView(int layoutId) {
        return getLayoutInflater().inflate(layoutId, null);
    }

    /**
     * Shows only the alias, and records a BI input event when the field is not empty.
     */
    public void updateLanguage(String langAlias, String fullLangName) {
        languageTextView.setText(langAlias);
        trackBISymbolInputEvent(languageTextView);
    }

    @Override
    public void validated(boolean validated, TextView target) {
        if (target.getId() == R.id.textViewUserBirthDay) {
            if ((Boolean) target.getTag()) {
                showUnderageRegistrationDialog();
            }
        } else if (validated) target.setError(null);
    }

    @Override
    public void dataChanged(String data, TextView target) {
        if(target.getId() == R.id.textViewUserBirthDay) {
            gdprConsentsView.validateAge(DateTimeUtils.convertBDateToAgeCheckFormat(data));
            gdprConsentsView.resolveAgreeToAllButton();
            if(!gdprConsentsView.isEnable()){
                setSignUpDisclaimersVisibility(true);
                setBottomDisclamerVisibility(true);
            }
        }
    }

    /**
     * OK records an UNDERAGE_REGISTRATION event, runs the child-block action and finishes the
     * host, so the context must be an Activity. Cancel clicks the birthday view, which opens the
     * date picker again through ShowDialogClick.
     */
    private void showUnderageRegistrationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(TypefaceUtils.createBoldText(getContext(), R.string.signup_birth_date_confirmation)).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                StatisticsManager.instance().addInstantEvent(StatisticEventType.UNDERAGE_REGISTRATION, registrationType.name());
                new OpenChildBlockAction(true).execute(getContext());
                ((Activity) getContext()).finish();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                birthDayView.callOnClick();
            }
        }).show();
    }

    public void resetSignUpType() {
        registrationType = RegistrationType.EVVEREL;
    }

    /**
     * Clears the error report, then runs each visible field's validator without chaining. The user
     * id has no visibility check and is always validated. proceedRegistration reads the error
     * views right afterwards, so it depends on the validators having reported by then.
     */
    public void performValidation() {
        clearRegistrationErrorReport();
        if (shouldValidateEmail()) {
            validateEmail(false);
        }
        if (shouldValidatePassword()) {
            validatePassword(false);
        }
        if (shouldValidateFullName()) {
            validateFullName(false);
        }
        // On success this ends in proceedValidation, which also checks birthday and gender and
        // moves focus to the first one that fails.
        validateUid(false);
        if (shouldValidateGender()) {
            genderView.isValidated(false);
        }
        if (shouldValidateBirthDay()) {
            birthDayView.isValidated(false);
        }
        focusFirstInvalidFieldIfAny();
        proceedRegistration(registrationType);
    }

    /**
     * Checks email, password, full name and user id in that order, and focuses only the first
     * field showing an error.
     */
    private void focusFirstInvalidFieldIfAny() {
        if(emailErrorView.isErrorDisplayed()) {
            emailEditText.requestFocus();
        } else if(passwordErrorView.isErrorDisplayed()) {
            passwordEditText.requestFocus();
        } else if(fullNameErrorView.isErrorDisplayed()) {
            fullUserNameEditText.requestFocus();
        } else if(userIdErrorView.isErrorDisplayed()) {
            userIdEditText.requestFocus();
        }
    }

    /**
     * With proceedAfterValidation true, a valid email leads to the password check when that field
     * is visible, and otherwise straight to full name. Both failure cases also hide the
     * email-taken panel.
     */
    private void validateEmail(final boolean proceedAfterValidation) {
        EmailUtils.validateEmail(emailEditText.getText(), new EmailValidatorCallback(){
            @Override public void onEmailEmpty() {
                emailErrorView.showErrorMessage(R.string.errors_email_empty);
                preserveRegistrationErrorReport(BAD_EMAIL);
                hideEmailTakenActions();
            }

            @Override public void onInvalidEmailPattern() {
                emailErrorView.showErrorMessage(R.string.errors_wrong_email_format);
                preserveRegistrationErrorReport(BAD_EMAIL);
                hideEmailTakenActions();
            }

            @Override public void onEmailOK() {
                emailErrorView.hideErrorMessage();
                if(proceedAfterValidation) {
                    if(shouldValidatePassword()) {
                        validatePassword(true);
                    } else {
                        validateFullName(true);
                    }
                }
            }
        });
    }

    /**
     * These checks use the visibility of the error-view blocks, which the hide methods set to
     * GONE.
     */
    private boolean shouldValidatePassword() {
        return passwordErrorView.getVisibility() == VISIBLE;
    }

    private boolean shouldValidateBirthDay() {
        return birthdayBlock.getVisibility() == VISIBLE;
    }

    private boolean shouldValidateGender() {
        return genderBlock.getVisibility() == VISIBLE;
    }

    private boolean shouldValidateEmail() {
        return emailErrorView.getVisibility() == VISIBLE;
    }

    private boolean shouldValidateFullName() {
        return fullNameErrorView.getVisibility() == VISIBLE;
    }

    /**
     * Each failure shows its own message and records its code: empty or too short gives
     * SHORT_PASS, invalid characters give BAD_PASS, too weak gives WEAK_PASSWORD.
     */
    private void validatePassword(final boolean proceedAfterValidation) {
        new PasswordValidator(new PasswordValidator.PasswordValidationListener() {
            @Override public void onPasswordEmpty() {
                passwordErrorView.showErrorMessage(R.string.errors_password_empty);
                preserveRegistrationErrorReport(SHORT_PASS);
            }

            @Override public void onPasswordTooShort() {
                // Builds the minimum-length message for 6 characters through the plural resource.
                String passwordLengthMessage = getErrorMessageForMinimumCharRequirement(6);
                passwordErrorView.showErrorMessage(passwordLengthMessage);
                preserveRegistrationErrorReport(SHORT_PASS);
            }

            @Override public void onInvalidCharactersIncluded() {
                passwordErrorView.showErrorMessage(R.string.errors_password_invalid_chars);
                preserveRegistrationErrorReport(BAD_PASS);
            }

            @Override
            public void onPasswordTooWeak() {
                passwordErrorView.showErrorMessage(R.string.errors_weak_password);
                preserveRegistrationErrorReport(WEAK_PASSWORD);
            }

            @Override public void onPasswordOK() {
                passwordErrorView.hideErrorMessage();
                // A password that passed the validator is still rejected when it equals the user
                // id. This shows the weak-password text but records BAD_PASS, and it stops the
                // chain.
                if(usernameAndPasswordMatching()) {
                    passwordErrorView.showErrorMessage(R.string.errors_weak_password);
                    preserveRegistrationErrorReport(BAD_PASS);
                } else {
                    if (proceedAfterValidation) {
                        validateFullName(true);
                    }
                }
            }
        }).validatePassword(passwordEditText.getText().toString());
    }

    /**
     * A short name records BAD_NAME, and so do invalid characters, whose message has the list of
     * forbidden characters formatted in. With proceedAfterValidation true, success goes on to
     * validateUid(false), completing the email, password, full name, user id, birthday and gender
     * chain.
     */
    private void validateFullName(final boolean proceedAfterValidation) {
        Editable fullNameText = fullUserNameEditText.getText();
        FullNameValidator fullNameValidator = new FullNameValidator(new FullNameValidator.FullNameValidatorCallback() {
            @Override public void onShortFullName() {
                fullNameErrorView.showErrorMessage(R.string.errors_what_is_your_name);
                preserveRegistrationErrorReport(BAD_NAME);
            }

            @Override public void onInvalidCharacter() {
                String errorTemplate = getString(R.string.errors_fullname_invalid_chars_or_emodjis);
                // The template's placeholder receives the string listing the forbidden characters.
                String invalidCharMessage = String.format(errorTemplate, getString(R.string.fullnameInvalidCharacters));
                fullNameErrorView.showErrorMessage(invalidCharMessage);
                preserveRegistrationErrorReport(BAD_NAME);
            }

            @Override public void onFullNameOK() {
                fullNameErrorView.hideErrorMessage();
                if (proceedAfterValidation) {
                    validateUid(false);
                }
            }
        });
        fullNameValidator.validateFullName(fullNameText);
    }

    /**
     * With checkUsernameRemotely true, a locally valid id goes to the server check. With false, it
     * goes to the birthday and gender checks.
     */
    private void validateUid(final boolean checkUsernameRemotely) {
        UserIdValidator validator = new UserIdValidator(new UserIdValidator.UserIdValidatorCallback() {
            /**
             * This callback is triggered when login is empty
             */
            @Override
            public void onEmptyUserId() {
                userIdErrorView.showErrorMessage(R.string.errors_username_empty);
                preserveRegistrationErrorReport(SHORT_LOGIN);
            }

            /**
             * This callback is triggered when user login is less than 3 characters long
             */
            @Override
            public void onShortUserId() {
                String requiredCharsCount = getErrorMessageForMinimumCharRequirement(3);
                userIdErrorView.showErrorMessage(requiredCharsCount);
                preserveRegistrationErrorReport(SHORT_LOGIN);
            }

            /**
             * This callback is triggered when login is reserved
             */
            @Override
            public void onReservedId() {
                userIdErrorView.showErrorMessage(R.string.errors_username_taken);
                preserveRegistrationErrorReport(SPAM_LOGIN);
            }

            @Override
            public void onUserIdOK() {
                userIdErrorView.hideErrorMessage();
                // Records EXISTING_LOGIN when the view's stored message is still the
                // username-taken text, such as one set by applyExistingLoginError or by the server
                // check.
                if (isExistingLoginError()) {
                    preserveRegistrationErrorReport(EXISTING_LOGIN);
                }
                if (checkUsernameRemotely) {
                    checkUsernameRemotely();
                } else {
                    proceedValidation();
                }
            }
        });
        validator.validateUid(userIdEditText.getText());
    }

    /**
     * Compares message text, not resource ids. A null message counts as no match.
     */
    private boolean isExistingLoginError() {
        String takenMessage = getString(R.string.errors_username_taken);
        CharSequence errorMessage = userIdErrorView.getErrorMessage();
        return errorMessage != null && takenMessage.equals(errorMessage.toString());
    }

    /**
     * getQuantityString picks the plural form for the count, and format then puts the count in.
     * For example, 3 yields the form for 3 with "3" substituted.
     */
    private String getErrorMessageForMinimumCharRequirement(int minimumChars) {
        String errorTemplate = getResources().getQuantityString(R.plurals.errors_minimum_chars, minimumChars);
        return String.format(errorTemplate, minimumChars);
    }

    /**
     * The birthday is checked before gender, and only the first failure is focused and recorded. A
     * birthday view tagged true records AGE_UNDER_13, and any other failure records
     * BAD_BIRTH_DATE.
     */
    private void proceedValidation() {
        if (!birthDayView.isValidated(true)) {
            birthDayView.requestFocus();
            preserveRegistrationErrorReport(birthDayView != null && birthDayView.getTag() != null && (boolean) birthDayView
                    .getTag() ? AGE_UNDER_13 : BAD_BIRTH_DATE);
        } else if (!genderView.isValidated(true)) {
            genderView.requestFocus();
            preserveRegistrationErrorReport(BAD_GENDER);
        }
    }

    /**
     * The first error wins. For example, an empty email followed by a short password leaves
     * "bad_email" as the reported code.
     */
    private void preserveRegistrationErrorReport(String errorType) {
        if(TextUtils.isEmpty(this.registrationError)) {
            this.registrationError = errorType;
        }
    }

    private void clearRegistrationErrorReport() {
        this.registrationError = "";
    }

    /**
     * The view is put back into its valid-input state before the new text is set, and the text is
     * then checked again.
     */
    @Override
    public void onDateUpdated(Long updatedDate) {
        birthDayView.applyValidInput();
        birthDayView.setText(DateTimeUtils.formatDateForBirthdayView(updatedDate));
        birthDayView.isValidated(true);
        trackBISymbolInputEvent(birthDayView);
    }

    /**
     * Receives clicks on the terms and privacy links in the disclaimers and forwards the clicked
     * link text.
     */
    @Override //link-builder click event
    public void onClick(String text) {
        spanTriggerListener.onSpanTriggered(text);
    }

    /**
     * A null profile is ignored. validateUid(true) runs as soon as the id is set, before the full
     * name and email are filled, so the server check reads those fields' error views as they stand
     * at that moment.
     */
    public void applyVkUser(VkProfile vkProfile) {
        if (vkProfile != null) {
            avatarUrl = vkProfile.thumbnail();
            userIdEditText.setText(vkProfile.userId());
            validateUid(true);
            fullUserNameEditText.setText(vkProfile.fullName());
            emailEditText.setText(vkProfile.email());
            String bithday = vkProfile.birthday();
            // Converts the social network date format to the format the birthday view expects.
            bithday = DateTimeUtils.convertDateOfBirthFromSocialNetworksFormat(bithday);
            birthDayView.setText(bithday);
            if (vkProfile.hasValidGender()) {
                genderView.setGenderId(vkProfile.getGender());
            }
            registrationType = RegistrationType.VK;
            hidePasswordField();
            trackSocialAbsentFields(vkProfile);
        }
    }

    /**
     * Hides gender, then hides email and full name whenever they arrive filled. The password is
     * replaced by a generated one and hidden, and the language field is hidden too. The form is
     * shown even when the profile is null.
     */
    public void applyGoogleUser(GoogleProfile socialProfile){
        if (socialProfile != null) {
            hideGender();
            avatarUrl = socialProfile.getPhotoUrl() != null ? socialProfile.getPhotoUrl().toString() : "";
            String email = socialProfile.getEmail();
            if (!TextUtils.isEmpty(email)) {
                emailEditText.setText(email);
                hideEmailField();
                String newUserName = email.contains("@") ? email.substring(0, email.indexOf("@")) : email;
                userIdEditText.setText(newUserName);
            }
            validateUid(true);
            if (!TextUtils.isEmpty(socialProfile.getFullName())) {
                fullUserNameEditText.setText(socialProfile.getFullName());
                hideFullNameField();
            }
            registrationType = RegistrationType.GOOGLE;
            String generatedPassword = AnonUtil.INSTANCE.generatePassword();
            passwordEditText.setText(generatedPassword);
            hidePasswordField();
            hideLanguageField();
        }
        showSignForm();
    }

    /**
     * The one-click layout is applied first, even for a null profile. An id the user has already
     * typed is kept. Always returns true.
     */
    public boolean applyFacebookUser(FacebookProfile facebookProfile) {
        applyFacebookOneClickInterface(facebookProfile);
        if (facebookProfile != null) {
            facebookUserId = facebookProfile.getId();
            // The Facebook id is also kept in LocalStorage, in addition to the field read by
            // onStop.
            localStorageLazy.getValue().setFacebookUserId(facebookUserId);
            avatarUrl = facebookProfile.getEncodedAvatarUrl();
            if(TextUtils.isEmpty(userIdEditText.getText().toString())) {
                userIdEditText.setText(facebookProfile.getUserId());
            }
            validateUid(true);
            fullUserNameEditText.setText(facebookProfile.getFullName());
            emailEditText.setText(facebookProfile.getEmail());
            String bithday = facebookProfile.getBirthday();
            bithday = DateTimeUtils.convertDateOfBirthFromSocialNetworksFormat(bithday);
            birthDayView.setText(bithday);
            if (facebookProfile.hasValidGender()) {
                genderView.setGenderId(facebookProfile.getGender());
            }
            registrationType = RegistrationType.FACEBOOK;
            hidePasswordField();
            trackSocialAbsentFields(facebookProfile);
        }

        return true;
    }
    
    public void setLocalNotificationCode(String localNotificationCode) {
        this.localNotificationCode = localNotificationCode;
    }

    /**
     * Runs only when one-click Facebook registration is enabled. The id is set before the watcher
     * is attached, so the prefill does not count as a manual change.
     */
    public void applyOneClickUser(String uid){
        if(AppConfiguration.instance().isOneClickFacebookRegistrationEnabled()){
            if(!TextUtils.isEmpty(uid)) {
                userIdEditText.setText(uid);
            }
            // Any later edit to the user id, gender or birthday sets isUserNameManualChanged.
            SaveStateTextWatcher saveStateTextWatcher = new SaveStateTextWatcher();
            userIdEditText.addTextChangedListener(saveStateTextWatcher);
            genderView.addTextChangedListener(saveStateTextWatcher);
            birthDayView.addTextChangedListener(saveStateTextWatcher);
        }
    }

    /**
     * Takes every field as it stands. Consents come from the view when it is enabled. When GDPR is
     * on with hidden checkboxes, every approved consent from the manager is sent instead, and
     * otherwise none are set.
     */
    private OnSignUpTriggerListener.SignUpData getSignUpData() {
        RegisterData registerData = new RegisterData();
        registerData.setUid(userIdEditText.getText().toString());
        registerData.setFullName(fullUserNameEditText.getText().toString());
        registerData.setEmail(emailEditText.getText().toString());
        registerData.setBirthDate(prepareFormattedBirthDate());
        registerData.setGenderId(genderView.getGenderId());
        // Reads the language stored by setupUserLanguage.
        registerData.setLang(localStorageLazy.getValue().getUserLanguage());
        Logger.d("LangLogger", "Full sign up form: Set user lang = " + registerData.getLang());

        if(gdprConsentsView.isEnable()) {
            registerData.setConsents(gdprConsentsView.getConsents());
        } else if(AppConfiguration.instance().isGDPREnabled() && AppConfiguration.instance().isHidingGDPRCheckboxesEnabled()){
            registerData.setConsents(gdprManagerLazy.getValue().getAllApprovedConsents());
        }

        // The avatar is sent only when a social profile provided a non-empty URL.
        if (!TextUtils.isEmpty(avatarUrl)) {
            registerData.setAvatarUrl(avatarUrl);
        }
        return new OnSignUpTriggerListener.SignUpData(passwordEditText.getText().toString(), registerData);
    }

    /**
     * Includes only fields whose checks pass right now, but always includes the password and
     * language. Used for the partial upload in onStop.
     */
    private OnSignUpTriggerListener.SignUpData collectValidFormData() {
        RegisterData registerData = new RegisterData();
        if(isUserIdValid()){
            registerData.setUid(userIdEditText.getText().toString());
        }
        if(isFullnameValid()){
            registerData.setFullName(fullUserNameEditText.getText().toString());
        }
        if(isEmailValid()){
            registerData.setEmail(emailEditText.getText().toString());
        }
        if(isBirthdayValid()){
            registerData.setBirthDate(prepareFormattedBirthDate());
        }
        if (isGenderValid()){
            registerData.setGenderId(genderView.getGenderId());
        }
        registerData.setLang(localStorageLazy.getValue().getUserLanguage());
        return new OnSignUpTriggerListener.SignUpData(passwordEditText.getText().toString(), registerData);

    }

    private String prepareFormattedBirthDate() {
        String birthDate = birthDayView.getText().toString();
        return DateTimeUtils.convertBDateToAgeCheckFormat(birthDate);
    }

    /**
     * Applies only when one-click Facebook registration is enabled. Fields the profile already
     * supplies are hidden. The password, full name and language fields are always hidden. The form
     * is shown in either case.
     */
    private void applyFacebookOneClickInterface(FacebookProfile facebookProfile){
        if(AppConfiguration.instance().isOneClickFacebookRegistrationEnabled()) {
            if(facebookProfile != null) {
                if (facebookProfile.hasBirthday()) {
                    String birthday = facebookProfile.getBirthday();
                    birthDayView.setText(DateTimeUtils.convertDateOfBirthFromSocialNetworksFormat(birthday));
                    // The birthday block is hidden only if the pre-filled date validates. A bad
                    // date leaves it visible so the user can correct it.
                    if(isBirthdayValid()){
                        birthdayBlock.setVisibility(GONE);
                    }
                }
                if (facebookProfile.hasValidGender()) {
                    hideGender();
                }
                if (facebookProfile.hasEmail()) {
                    hideEmailField();
                }
            }
            hidePasswordField();
            hideFullNameField();
            hideLanguageField();
        }
        showSignForm();
    }

    public void showSignForm(){
        setVisibility(VISIBLE);
    }

    public void hideSignForm(){
        setVisibility(GONE);
    }

    /**
     * The profile must not be null. The Instagram id and name pre-fill the form, and the
     * change-name title invites the user to edit them.
     */
    public void applyInstagramUser(InstagramProfile instagramProfile) {
        userIdEditText.setText(instagramProfile.getUid());
        validateUid(true);
        fullUserNameEditText.setText(instagramProfile.getFullName());
        registrationType = RegistrationType.INSTAGRAM;
        hidePasswordField();
        showChangeNameTitle();
        trackSocialAbsentFields(instagramProfile);
    }

    private void showChangeNameTitle(){
        changeNameTextView.setVisibility(VISIBLE);
    }

    private void hideChangeNameTitle(){
        changeNameTextView.setVisibility(GONE);
    }

    /**
     * Once hidden, a field drops out of validation and counts as valid.
     */
    public void hidePasswordField() {
        setPasswordVisibility(GONE);
    }


    public void hideFullNameField() {
        fullNameErrorView.setVisibility(GONE);
    }

    public void hideEmailField() {
        emailErrorView.setVisibility(GONE);
    }

    public void hideLanguageField() {
        languageInput.setVisibility(GONE);
    }

    private void hideGender() {
        genderBlock.setVisibility(GONE);

    }

    /**
     * The picker opens on the date currently shown. It uses the Activity's fragment manager, so
     * the context must be an Activity, and it clears isDialogShown when dismissed.
     */
    private void setBirthDate() {
        DatePickDialog dialog = DatePickDialog
                .newInstance(getCurrentProfileFieldDate())
                .withListener(this)
                .withDismissListener(dialogDismissListener);
        dialog.show(((Activity) getContext()).getFragmentManager(), "");
    }

    /**
     * Item order matters because GenderCallback stores index + 1, so female becomes gender id 1
     * and male becomes 2.
     */
    private void setGender() {
        CharSequence[] items = {
                getString(R.string.misc_messages_female),
                getString(R.string.misc_messages_male),
        };
        new AlertDialog.Builder(getContext())
                .setTitle(TypefaceUtils.createBoldText(getContext(), R.string.misc_messages_gender))
                .setItems(items, new GenderCallback())
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, null)
                .setOnDismissListener(dialogDismissListener)
                .show();
    }

    /**
     * Returns null when the view has no text. Otherwise the current text is parsed strictly.
     */
    private Date getCurrentProfileFieldDate() {
        if (birthDayView.getText() == null) return null;
        return DateTimeUtils.parseDateStrict(birthDayView.getText().toString());
    }

    public void appyBadLoginError(int errorMsgRes) {
        userIdErrorView.showErrorMessage(errorMsgRes);
        userIdEditText.requestFocus();
    }

    /**
     * A duplicate email is shown through the login and recover panel rather than as an inline
     * error.
     */
    public void applyExistingAddressError() {
        emailErrorView.hideErrorMessage();
        showEmailTakenActions();
        emailEditText.requestFocus();
    }

    /**
     * The panel starts at the current scroll offset and fades in. setListener(null) removes the
     * listener left by hideEmailTakenActions, so this animation does not end by setting the panel
     * GONE.
     */
    private void showEmailTakenActions() {
        emailTakenActions.setVisibility(VISIBLE);
        emailTakenActions.setTranslationY(lastTop);
        emailTakenActions.setAlpha(0.0f);

        emailTakenActions.animate()
                .alpha(1.0f)
                .setListener(null);
    }

    /**
     * Moves the visible panel by the scroll offset so it stays at the top of the viewport. For
     * example, top 240 gives translationY 240.
     */
    @Override protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        this.lastTop = top;
        if (this.emailTakenActions.getVisibility() == VISIBLE) {
            emailTakenActions.setTranslationY(lastTop);
        }
    }

    /**
     * Fades the panel out while sliding it up by its own height from the scroll offset, then sets
     * it GONE. For example, lastTop 240 and height 80 slide it to 160.
     */
    private void hideEmailTakenActions() {
        emailTakenActions.animate()
                .alpha(0.0f)
                .translationY(lastTop - emailTakenActions.getHeight())
                .setListener(new SimpleAnimatorListener() {
                    @Override public void onAnimationEnd(Animator animation) {
                        emailTakenActions.setVisibility(GONE);
                    }
                });
    }

    public void applyExistingLoginError() {
        userIdErrorView.showErrorMessage(R.string.errors_username_taken);
        userIdEditText.requestFocus();
    }

    public void applyBadNameError() {
        String errorMsgTemplate = getString(R.string.errors_fullname_invalid_chars_or_emodjis);
        String errorMsg = String.format(errorMsgTemplate, getString(R.string.fullnameInvalidCharacters));
        fullNameErrorView.showErrorMessage(errorMsg);
        fullUserNameEditText.requestFocus();
    }

    private void cleanUpShake() {
    }

    /**
     * Makes the view focusable just long enough to take focus from the current input, so that
     * input gets its focus-lost validation and tracking. The view is then made non-focusable
     * again.
     */
    private void clearFocusFromInput(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }

    /**
     * Calls the sign-up listener only when every check passes. Otherwise the recorded code is
     * logged and tracked, and the consent bitmask is sent only for GDPR_POLICY, with -1 in every
     * other case.
     */
    private void proceedRegistration(RegistrationType registrationType) {
        if (noValidationErrors()) {
            signUpListener.onSignUpTrigger(registrationType, getSignUpData());
        } else if(!TextUtils.isEmpty(registrationError)) {
            Logger.d("RegistrationError", registrationError);
            trackViewManagerLazy.getValue().trackRegisterError(registrationError, registrationType.getRegEventName(),
                    registrationError.equals(GDPR_POLICY)? gdprConsentsView.getConsentBitMaskNumber(): -1);
        }
    }

    /**
     * Because && short-circuits, the GDPR check, which can overwrite registrationError, runs only
     * after every other field has passed.
     */
    private boolean noValidationErrors() {
        return isEmailValid() &&
                isPasswordValid() &&
                isFullnameValid() &&
                isUserIdValid() &&
                isGenderValid() &&
                isBirthdayValid() &&
                isGdprViewValid();
    }

    private boolean isEmailValid() {
        // A hidden field always counts as valid.
        return !shouldValidateEmail() || emailErrorView.isErrorDisplayed() == false;
    }

    private boolean isPasswordValid() {
        return !shouldValidatePassword() || passwordErrorView.isErrorDisplayed() == false;
    }

    private boolean isFullnameValid() {
        return !shouldValidateFullName() || fullNameErrorView.isErrorDisplayed() == false;
    }

    /**
     * The user id is checked whatever its block's visibility.
     */
    private boolean isUserIdValid() {
        return !userIdErrorView.isErrorDisplayed();
    }

    /**
     * Gender and birthday re-run their view's check instead of reading an error view.
     */
    private boolean isGenderValid() {
        return !shouldValidateGender() || genderView.isValidated(false);
    }

    private boolean isBirthdayValid() {
        return !shouldValidateBirthDay() || birthDayView.isValidated(false);
    }

    /**
     * Unlike preserveRegistrationErrorReport, this replaces any code already recorded.
     */
    private boolean isGdprViewValid() {
        boolean isGdprValid = gdprConsentsView.validateMandatoryConsents(true);
        if(!isGdprValid) {
            registrationError = GDPR_POLICY;
        }
        return isGdprValid;
    }

    /**
     * Wipes what is stored and also stops onStop from writing it again.
     */
    public void disableStateSaving() {
        clearSavedState();
        needToSaveState = false;
    }

    /**
     * Resets the type and clears the name, email, avatar and change-name title. The placeholder
     * strings go back into birthday and gender. The user id and password text are left as they
     * are.
     */
    public void performCleanUp() {
        resetSignUpType();
        fullUserNameEditText.setText("");
        emailEditText.setText("");
        birthDayView.setText(getString(R.string.misc_messages_birth_date));
        genderView.setText(R.string.misc_messages_gender);
        if(registrationType != RegistrationType.INSTAGRAM) {
            setPasswordVisibility(VISIBLE);
        }
        avatarUrl = null;
        hideChangeNameTitle();
    }

    private void setPasswordVisibility(int visibility) {
        passwordErrorView.setVisibility(visibility);
    }

    /**
     * Maps the device locale to an index in LanguageUtils, then stores the matching code, applies
     * it as the locale and shows the language name.
     */
    private void setupUserLanguage() {
        Locale current = Locale.getDefault();
        int langCodeIndex = LanguageUtils.instance().findLanguageCodeIndex(current.getLanguage(), current.getCountry());
        String langCode = LanguageUtils.instance().getLanguageCodeByIndex(langCodeIndex);
        this.localStorageLazy.getValue().setUserLanguage(langCode);
        LanguageUtils.instance().setLocale(getContext(), langCode);
        languageTextView.setText(LanguageUtils.instance().getLanguageByIndex(langCodeIndex));
    }

    /**
     * Only when the consents view is disabled: the template receives the terms and privacy link
     * names, and those substrings become links that call onClick(String).
     */
    void setupSignUpDisclaimers() {
        disclaimerView = findViewById(R.id.textViewRegisterDisclaimer);
        setSignUpDisclaimersVisibility(!gdprConsentsView.isEnable());
        if(!gdprConsentsView.isEnable()) {
            String disclaimerTemplate = getString(R.string.signup_signup_terms_new_disclaimer);
            String termsLinkName = getString(R.string.signup_signup_disclaimer_terms_link);
            String privacyLinkName = getString(R.string.signup_data_visibility_privacy_policy);
            disclaimerView.setText(String.format(disclaimerTemplate, termsLinkName, privacyLinkName));
            Link terms = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(getContext(), termsLinkName);
            Link privacy = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(getContext(), privacyLinkName);
            LinkBuilderHelper.getInstance().applyLinks(disclaimerView, this, terms, privacy);
        }
    }

    /**
     * Same approach as the top disclaimer, but with only the privacy link.
     */
    void setupBottomDisclaimer() {
        bottomDisclaimerView = findViewById(R.id.textViewRegisterDisclaimerBottom);
        setBottomDisclamerVisibility(!gdprConsentsView.isEnable());
        if(!gdprConsentsView.isEnable()) {
            String bottomDisclaimerTemplate = getString(R.string.signup_data_visibility_new);
            String privacyLinkName = getString(R.string.signup_data_visibility_privacy_policy);
            bottomDisclaimerView.setText(String.format(bottomDisclaimerTemplate, privacyLinkName));
            Link privacy = LinkBuilderHelper.getInstance(R.color.white, TypefaceUtils.FontStyle.BOLD).getLink(getContext(), privacyLinkName);
            LinkBuilderHelper.getInstance().applyLinks(bottomDisclaimerView, this, privacy);
        }
    }

    private void setSignUpDisclaimersVisibility(boolean isVisible) {
        disclaimerView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    private void setBottomDisclamerVisibility(boolean isVisible) {
        bottomDisclaimerView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Sets focus listeners rather than text watchers. One shared callback serves all four text
     * inputs.
     */
    private void setupTextWatchers() {
        SignUpInputFocusChangeCallback focusChangeCallback = new SignUpInputFocusChangeCallback();
        userIdEditText.setOnFocusChangeListener(focusChangeCallback);
        userIdEditText.setOnFocusChangeListener(focusChangeCallback);
        fullUserNameEditText.setOnFocusChangeListener(focusChangeCallback);
        passwordEditText.setOnFocusChangeListener(focusChangeCallback);
        emailEditText.setOnFocusChangeListener(focusChangeCallback);
    }

    private void setupClickActions() {
        // The button validates first and then records the BI click.
        signUpButton.setOnClickListener((v)->{performValidation(); actionTrackerBILazy.getValue().trackOpenZoneButtonClick(SCREEN_NAME, R.id.buttonSignUpAction);});
        ShowDialogClick showDialogClick = new ShowDialogClick();
        // Language, birthday and gender are chosen through dialogs rather than typed.
        languageTextView.setOnClickListener(showDialogClick);
        birthDayView.setOnClickListener(showDialogClick);
        genderView.setOnClickListener(showDialogClick);
    }

    /**
     * Empty fields are not tracked.
     */
    private void trackBISymbolInputEvent(View inputView) {
        if(!ValidationUtils.isFieldEmpty(inputView)) {
            actionTrackerBILazy.getValue().trackOpenZoneSymbolInput(SCREEN_NAME, inputView.getId());
        }
    }

    private void trackBIIncorrectUserName() {
        if(!ValidationUtils.isFieldEmpty(userIdEditText)){
            actionTrackerBILazy.getValue().trackIncorrectUserNameSymbolInput(SCREEN_NAME);
        }
    }

    /**
     * Exact, case-sensitive comparison of the user id and password.
     */
    private boolean usernameAndPasswordMatching() {
        String username = userIdEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        return username.equals(password);
    }

    /**
     * The server check needs both the email and full name error views to be clear.
     */
    private boolean canPerformUserIdRemoteCheck() {
        boolean emailIsValid = emailErrorView.isErrorDisplayed() == false;
        boolean fullNameIsValid = fullNameErrorView.isErrorDisplayed() == false;
        return emailIsValid && fullNameIsValid;
    }

    private String getString(int stringResource) {
        return getResources().getString(stringResource);
    }

    /**
     * Two steps: fetch an access token, then send the id, email, name and token to
     * CheckUsernameRequest. A response without a token result does nothing.
     */
    private void checkUsernameRemotely() {
        if(canPerformUserIdRemoteCheck()){
            new FetchAccessTokenRequest(new NetworkActionCallback<AccessTokenResponse>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> result) {
                    if (result.result != null) {
                        Editable userId = userIdEditText.getText();
                        Editable email = emailEditText.getText();
                        Editable fullname = fullUserNameEditText.getText();
                        String token = result.result.getAccessToken();
                        new CheckUsernameRequest(userId, email, fullname, token, true, new UsernameCheckCallback()).execute();
                    }
                }
            }).execute();
        }
    }

    /**
     * An empty list is ignored. Each new list replaces the previous loop. An empty user id field
     * receives the first suggestion right away.
     */
    private void offerUserSuggestions(List<String> suggestions) {
        if(!suggestions.isEmpty()) {
            userIdSuggestionsLoop = new UserIdSuggestionsLoop(suggestions);
            displayUserIdRefreshButton();
            refreshUserIdSuggestion.setOnClickListener(new OnClickListener() {
                // Each tap puts the next suggestion in, clears the error and marks the id as
                // changed through the button.
                @Override public void onClick(View v) {
                    userIdEditText.setText(userIdSuggestionsLoop.next());
                    userIdErrorView.hideErrorMessage();
                    isUserNameChangedViaButton = true;
                }
            });
            if(ValidationUtils.isFieldEmpty(userIdEditText)) {
                userIdEditText.setText(userIdSuggestionsLoop.next());
            }
        }
    }

    /**
     * The button starts invisible at zero scale, then grows in after a 100 ms delay with an
     * overshoot.
     */
    private void displayUserIdRefreshButton() {
        refreshUserIdSuggestion.setAlpha(0f);
        refreshUserIdSuggestion.setScaleX(0f);
        refreshUserIdSuggestion.setScaleY(0f);
        refreshUserIdSuggestion.setVisibility(VISIBLE);
        refreshUserIdSuggestion.animate().setStartDelay(100)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setInterpolator(new OvershootInterpolator());
    }

    public DialogInterface.OnDismissListener getDialogDismissListener() {
        return dialogDismissListener;
    }

    /**
     * Records an event only for a social type listed in getSourceForTrack and only when at least
     * one field is absent. The source string serves only as this gate.
     */
    private void trackSocialAbsentFields(SocialProfile socialProfile) {
        String sourceForTrack = getSourceForTrack(registrationType);
        String absentFields = getOneClickAbsentFields(socialProfile);
        if (!TextUtils.isEmpty(sourceForTrack) && !TextUtils.isEmpty(absentFields)) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.SOCIAL_ABSENT_FIELDS, absentFields,
                    registrationType.getRegEventName());
        }
    }

    // Returns the missing profile fields joined with "_", e.g. "gender_birthday"
    private String getOneClickAbsentFields(SocialProfile socialProfile) {
        String absentFields = "";
        if (!socialProfile.hasValidGender()) {
            absentFields = absentFields + "gender";
        }
        // For example, a valid gender with no birthday gives just "birthday".
        if (!socialProfile.hasBirthday()) {
            if (!TextUtils.isEmpty(absentFields)) {
                absentFields = absentFields + "_";
            }
            absentFields = absentFields + "birthday";
        }
        return absentFields;
    }

    /**
     * EVVEREL and any other unlisted type map to an empty string, which stops absent-field
     * tracking.
     */
    private String getSourceForTrack(RegistrationType registrationType) {
        switch (registrationType) {
            case VK:
                return "vk";
            case FACEBOOK:
                return "fb";
            case INSTAGRAM:
                return "ig";
            case GOOGLE:
                return "gg";
            default:
                return "";
        }
    }

    private void setupForDebug() {
    }

    /**
     * No-op implementation used whenever a listener setter receives null.
     */
    private static class EmptyCallbackProvider implements OnSignUpTriggerListener, OnLanguageChangeTrigger, OnSpanTriggerListener {
        @Override public void onSignUpTrigger(RegistrationType type, SignUpData data) {
            // nothing to do
        }

        @Override public void onLanguageChangeTrigger() {
            // nothing to do
        }

        @Override
        public void onSpanTriggered(String triggerData) {
            // nothing to do
        }
    }

    private final class EmailTakenActionClick implements OnClickListener {
        @Override public void onClick(View v) {
            // The launching Intent's data URI is passed on only when the host is an EvveRelActivity.
            // The recover button differs from login only by the shouldRecoverEmail flag.
            Uri androidAppDataUri = (getContext() instanceof EvveRelActivity) ? ((EvveRelActivity) getContext())
                    .getIntent()
                    .getData() : null;
            boolean shouldRecoverEmail = v.getId() == R.id.emailTakenRecover;
            // localNotificationCode is null unless setLocalNotificationCode was called.
            LoginActivity.openWithEmail(getContext(), emailEditText.getText().toString(), androidAppDataUri, shouldRecoverEmail, localNotificationCode);
        }
    }

    private final class RemoveEmailTakenActionsClick implements OnClickListener {
        @Override public void onClick(View v) {
            hideEmailTakenActions();
        }
    }

    /**
     * Only flips isUserNameManualChanged to true. It never resets the flag.
     */
    private class SaveStateTextWatcher extends SimpleTextWatcher {
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(AppConfiguration.instance().isOneClickFacebookRegistrationEnabled() && !isUserNameManualChanged){
                isUserNameManualChanged = true;
            }
        }
    }

    private final class GenderCallback implements DialogInterface.OnClickListener {
        @Override public void onClick(DialogInterface dialogInterface, int i) {
            // Converts the zero-based list index to the gender id, so 0 becomes 1.
            genderView.setGenderId(i + 1);
            trackBISymbolInputEvent(genderView);
        }
    }

    private final class SignUpInputFocusChangeCallback implements OnFocusChangeListener {
        /**
         * When a view gains focus, the previous input is tracked if a dialog had been shown and
         * focus moved to a different view, and this view becomes biTrackView. An empty user id
         * field gaining focus starts the server check, which can fill in a suggestion.
         */
        @Override public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus){
                if(isDialogShown && biTrackView != null && v.getId() != biTrackView.getId()) {
                    trackBISymbolInputEvent(biTrackView);
                }
                biTrackView = v;
                if (v.getId() == R.id.editTextUserId && ValidationUtils.isFieldEmpty(v)) {
                    checkUsernameRemotely();
                }
            }else{
                if(!ValidationUtils.isFieldEmpty(v)) {
                    validateInput(v.getId());
                }
                if(shouldTrackSymbolInput){
                    trackBISymbolInputEvent(v);
                }
                if(!shouldTrackSymbolInput){
                    shouldTrackSymbolInput = true;
                }
            }
        }

        /**
         * The user id also gets the server check. The other fields are validated alone, without
         * chaining.
         */
        private void validateInput(int inputId) {
            if (inputId == R.id.editTextUserId) {
                validateUid(true);
            }
            else 
            if (inputId == R.id.editTextUserFullName) {
                validateFullName(false);
            }
            else 
            if (inputId == R.id.editTextUserPassword) {
                validatePassword(false);
            }                
            else 
            if (inputId == R.id.editTextUserEmail) {
                validateEmail(false);
            }
        }
    }

    private final class ShowDialogClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Marks a dialog as open and suppresses tracking for the focus loss that follows.
            isDialogShown = true;
            shouldTrackSymbolInput = false;
            if(v.getId() == R.id.textViewUserLanguage){
                // The language dialog is left to the host through langChangeListener.
                langChangeListener.onLanguageChangeTrigger();
                clearFocusFromInput(v);
            } else if(v.getId() == R.id.textViewUserBirthDay){
                setBirthDate();
                clearFocusFromInput(v);
                actionTrackerBILazy.getValue().trackDateBirthAttemptSymbolInput(SCREEN_NAME);
            } else if(v.getId() == R.id.textViewUserGender){
                setGender();
                clearFocusFromInput(v);
                actionTrackerBILazy.getValue().trackGenderAttemptSymbolInput(SCREEN_NAME);
            }
        }
    }

    private final class UsernameCheckCallback implements NetworkActionCallback<UserIdCheckResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<UserIdCheckResponse> result) {
            if (result.result != null) {
                // For a taken id, the report is cleared before EXISTING_LOGIN is recorded, so it
                // replaces any earlier code. Suggestions are offered whether or not the id is
                // taken.
                if (result.result.isExisting()) {
                    userIdErrorView.showErrorMessage(R.string.errors_username_taken);
                    clearRegistrationErrorReport();
                    preserveRegistrationErrorReport(EXISTING_LOGIN);
                    trackBIIncorrectUserName();
                } else {
                    userIdErrorView.hideErrorMessage();
                }
                offerUserSuggestions(result.result.getSuggestions());
            } else if (result.error != null) {
                // "invalid_name" shows the forbidden-name message. Any other error shows the
                // message resource supplied by the error.
                switch (result.error.getErrorId()) {
                    case "invalid_name":
                        userIdErrorView.showErrorMessage(R.string.errors_username_forbidden);
                        trackBIIncorrectUserName();
                        break;
                    default:
                        userIdErrorView.showErrorMessage(result.error.getErrorMessageResource());
                        break;
                }
            }
        }
    }
}
