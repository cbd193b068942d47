/*
 * Builds and runs a scrolling sign-up form. setup inflates the layout, binds the fields, loads
 * reserved ids and weak passwords from assets, and attaches input watchers that report back
 * through validated. A valid user id starts a two-step network chain: it first fetches an access
 * token and then checks the id on the server. While the check runs a progress bar is shown, and
 * mLastValidation carries the outcome into validate. Filling the form from a Facebook profile
 * switches mRegistrationType to FACEBOOK, hides the password and drops username and password from
 * the payload; performFacebookCleanUp reverses this. The sign-up button runs validate and hands a
 * PayloadBuilder to the sign-up listener.
 */
package com.evverel.custom.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.ChildBlockActivity;
import com.evverel.custom.ValidatedBirthdayView;
import com.evverel.dialog.DatePickDialog;
import com.evverel.models.AccessTokenResponse;
import com.evverel.models.FacebookProfile;
import com.evverel.models.user.RegisterData;
import com.evverel.models.user.UserIdCheck;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.CheckUsernameRequest;
import com.evverel.network.request.FetchAccessTokenRequest;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.statistics.StatisticEventType;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.AppUtils;
import com.evverel.utils.DateTimeUtils;
import com.evverel.utils.LanguageUtils;
import com.evverel.utils.Logger;
import com.evverel.utils.SpannableHelper;
import com.evverel.utils.TextInputWatcher;
import com.evverel.utils.UrlUtilities;
import com.evverel.utils.validation.OnValidateCallback;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as its own click, date, span and validation listener, so each callback switches on the view
 * id that fired it.
 */
public class FullSignUpForm extends ScrollView implements View.OnClickListener, DatePickDialog.OnDateUpdateListener, SpannableHelper.OnSpanClickListener, OnValidateCallback {
    private SimpleDraweeView mFacebookAvatar;
    private EditText mUserId;
    private ProgressBar mUserIdCheckProgress;
    private EditText mFullUserName;
    private EditText mPassword;
    private EditText mEmail;
    private ValidatedBirthdayView mBirthDay;
    private TextView mLanguage;
    private TextView mFacebookSignUp;
    private View mFacebookCleanUp;
    private Button mSignUpAction;
    private boolean mIsAttachedToWindow;
    private LayoutInflater mInflater;
    /**
     * Space-separated word lists read from assets in setupReservedData and handed to the user id
     * and password watchers; both stay null if reading fails.
     */
    private String[] mReservedIds;
    private String[] mWeakPasswords;
    /**
     * Each listener starts as a no-op EmptyCallbackProvider and the setters ignore null, so the
     * form can call its listeners without null checks.
     */
    private OnSignUpTriggerListener mSignUpListener = new EmptyCallbackProvider();
    private OnLanguageChangeTrigger mLangChangeListener = new EmptyCallbackProvider();
    private OnSpanTriggerListener mSpanTriggerListener = new EmptyCallbackProvider();
    /**
     * Starts as EVVEREL. A Facebook profile or the Facebook button switches it to FACEBOOK, and
     * resetSignUpType switches it back; it decides whether prepareData adds username and password.
     */
    private RegistrationType mRegistrationType = RegistrationType.EVVEREL;
    /**
     * Holds the most recent user id validation result, and validate() returns it as
     * the final answer.
     */
    private boolean mLastValidation = false;

    @SuppressWarnings("deprecation")
    public FullSignUpForm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor inflates and wires the form through setup, so the child views exist as
        // soon as construction returns.
        setup();
    }

    public FullSignUpForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public FullSignUpForm(Context context) {
        super(context);
        setup();
    }

    // Attachment state is tracked locally via the attach/detach callbacks.
    @Override
    public boolean isAttachedToWindow() {
        return mIsAttachedToWindow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttachedToWindow = false;
    }

    /**
     * Store the state of the form into {@link android.content.Intent}.
     *
     * @param intent - Intent to store
     * @return Intent
     */
    public Intent storeState(Intent intent) {
        // Throws for a null Intent; otherwise the given Intent itself is filled and returned.
        if (intent == null) {
            throw new IllegalArgumentException("Intent must be valid");
        }
        // The enum name is stored so restoreState can turn it back with valueOf; the "type" key
        // also tells restoreState that saved data exists.
        intent.putExtra("type", mRegistrationType.name());
        intent.putExtra("uid", mUserId.getText().toString());
        intent.putExtra("fullName", mFullUserName.getText().toString());
        intent.putExtra("email", mEmail.getText().toString());
        intent.putExtra("password", mPassword.getText().toString());
        intent.putExtra("birthDate", mBirthDay.getText().toString());
        return intent;
    }

    /**
     * Restore state for the form.
     *
     * @param data - Data which should be used
     * @return true- if restore is successful, false if no data has been found.
     */
    public boolean restoreState(Intent data) {
        boolean hasData;
        // Only the presence of "type" is checked and the other extras are read as they are;
        // valueOf throws if the stored name is not a RegistrationType constant.
        if (data.hasExtra("type")) {
            hasData = true;
            mRegistrationType = RegistrationType.valueOf(data.getStringExtra("type"));
            mUserId.setText(data.getStringExtra("uid"));
            mFullUserName.setText(data.getStringExtra("fullName"));
            mEmail.setText(data.getStringExtra("email"));
            mPassword.setText(data.getStringExtra("password"));
            mBirthDay.setText(data.getStringExtra("birthDate"));
        } else {
            hasData = false;
        }
        return hasData;
    }

    /**
     * Return container view which has been inflated.
     *
     * @return View
     */
    public View getContainer() {
        return findViewById(R.id.signUpFormLayoutRoot);
    }

    public void setSignUpTriggerListener(OnSignUpTriggerListener listener) {
        if (listener != null) {
            mSignUpListener = listener;
        }
    }

    public void setOnSpanTriggerListener(OnSpanTriggerListener listener) {
        if (listener != null) {
            mSpanTriggerListener = listener;
        }
    }

    public void setOnLanguageChangeListener(OnLanguageChangeTrigger listener) {
        if (listener != null) {
            mLangChangeListener = listener;
        }
    }

    public LayoutInflater getLayoutInflater() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(getContext());
        }
        return mInflater;
    }

    public View inflateView(int layout) {
        return getLayoutInflater().inflate(layout, null);
    }

    /**
     * Only the display name is shown; langCode is not used here.
     */
    public void updateLanguage(String language, String langCode) {
        mLanguage.setText(language);
    }

    @Override
    public void validated(boolean isValid, TextView field) {
        // Dispatches on the id of the field that finished validation; other ids are ignored.
        switch (field.getId()) {
            case R.id.editTextUserId:
                // The result is stored even when false, so validate fails until the id is valid
                // again. A valid id also starts the server-side check, which asks for suggestions
                // only in Facebook mode.
                mLastValidation = isValid;
                if (isValid) {
                    performServerSideCheck(field.getText().toString(), mRegistrationType == RegistrationType.FACEBOOK);
                }
                break;
            case R.id.textViewUserBirthDay:
                // The birthday view's tag is read as a Boolean. When it is true, the registration
                // is logged as underage and the child block screen opens, which finishes this
                // activity.
                if ((Boolean) field.getTag()) {
                    StatisticsManager.INSTANCE.addInstantEvent(StatisticEventType.UNDERAGE_REGISTRATION, mRegistrationType.name());
                    openChildBlock(true);
                }
                break;
        }
    }

    /**
     * Get form's registration type
     *
     * @return RegistrationType
     */
    public RegistrationType getSignUpType() {
        return mRegistrationType;
    }

    /**
     * Return signup type back to DEFAULT(RegistrationType.EVVEREL)
     */
    public void resetSignUpType() {
        mRegistrationType = RegistrationType.EVVEREL;
    }

    /**
     * Validate form's data.
     *
     * @return true - if the form's data is valid, false otherwise.
     */
    public boolean validate() {
        boolean res = false;
        // The user id must be filled and its server check must have finished, because the progress
        // bar stays visible while the check is in flight.
        if (!TextUtils.isEmpty(mUserId.getText()) && (mUserIdCheckProgress.getVisibility() != VISIBLE)) {
            // Checks run in order and stop at the first failure; that field gets the error and the
            // focus.
            if (TextUtils.isEmpty(mFullUserName.getText())) {
                setArgumentError(mFullUserName);
            } else if (TextUtils.isEmpty(mPassword.getText()) && (mPassword.getVisibility() == VISIBLE)) {
                setArgumentError(mPassword);
            } else if (usernameAndPasswordMatching()) {
                mPassword.setError(getString(R.string.signup_password_is_weak));
                mPassword.requestFocus();
            } else if (TextUtils.isEmpty(mEmail.getText())) {
                setArgumentError(mEmail);
            } else if (mBirthDay.isValidated()) {
                res = mLastValidation;
            }
        } else {
            setArgumentError(mUserId);
        }

        return res;
    }

    @Override
    public void onDateUpdated(Long timestamp) {
        // The picked timestamp is shown as formatted text, and that text is what prepareData and
        // storeState send.
        mBirthDay.setText(DateTimeUtils.formatDate(timestamp));
    }

    @Override
    public void onSpanClick(String spanTarget) {
        // Forwards the target of a span clicked in the disclaimer text to the span listener.
        mSpanTriggerListener.onSpanTriggered(spanTarget);
    }

    public boolean applyFacebookUser(FacebookProfile fbProfile) {
        // A null profile changes nothing, yet the method still returns true.
        if (fbProfile != null) {
            mUserId.setText(fbProfile.getUserId());
            ((TextView) findViewById(R.id.registerFacebookAction)).setText(fbProfile.getFullName());
            mFullUserName.setText(fbProfile.getFullName());
            mEmail.setText(fbProfile.getEmail());
            mBirthDay.setText(fbProfile.getBirthday());
            // Set before onFacebookUserLoaded, so later validation callbacks and prepareData treat
            // the form as Facebook sign-up.
            mRegistrationType = RegistrationType.FACEBOOK;
            onFacebookUserLoaded(fbProfile.getThumbnail(), fbProfile.getUserId());
        }
        return true;
    }

    /**
     * Switch the form into Facebook mode for a loaded Facebook user.
     *
     * @param imgUrl - user's fb image
     * @param fbId   - user's id
     */
    public void onFacebookUserLoaded(String imgUrl, String fbId) {
        // Hiding the password also makes validate skip its empty-password check.
        mPassword.setVisibility(GONE);
        mFacebookCleanUp.setVisibility(VISIBLE);
        showFacebookAvatar(imgUrl);
        // The id is checked on the server with suggestions on; an empty id skips the check.
        if (!TextUtils.isEmpty(fbId)) {
            performServerSideCheck(fbId, true);
        }
    }

    private void setBirthDate() {
        // The dialog opens on the birthday currently in the field and reports back through
        // onDateUpdated; the context must be an Activity to supply the fragment manager.
        DatePickDialog.newInstance(getCurrentProfileFieldDate()).attachListener(this).show(((Activity) getContext()).getFragmentManager(), "");
    }

    private Date getCurrentProfileFieldDate() {
        // Returns null when the field has no text; otherwise DateTimeUtils parses the text
        // strictly.
        return mBirthDay.getText() == null ? null : DateTimeUtils.parseDateStrict(mBirthDay.getText().toString());
    }

    /**
     * Shows the given string resource as an email error and moves focus to the email field.
     */
    public void applyExistingAddressError(int resourceId) {
        mEmail.setError(getString(resourceId));
        mEmail.requestFocus();
    }

    /**
     * @param isEligible - whether to store the child-block timestamp
     */
    public void openChildBlock(boolean isEligible) {
        // The current time is stored as the child flag only when eligible. The child block screen
        // opens either way and the host is finished, so the context must be an Activity.
        if (isEligible) {
            AppPreferences.INSTANCE.setIsChild(System.currentTimeMillis());
        }
        getContext().startActivity(new Intent(getContext(), ChildBlockActivity.class));
        ((Activity) getContext()).finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.registerFacebookAction:
                prepareFacebookSignUp();
                break;
            case R.id.registerFacebookClear:
                performFacebookCleanUp();
                break;
            case R.id.textViewUserBirthDay:
                setBirthDate();
                break;
            case R.id.textViewUserLanguage:
                mLangChangeListener.onLanguageChangeTrigger();
                break;
            // Sign-up fires only after validate passes, with the current type and a freshly built
            // payload.
            case R.id.buttonSignUpAction:
                if (validate()) {
                    mSignUpListener.onSignUpTrigger(mRegistrationType, prepareData());
                }
                break;
        }
    }

    private void setup() {
        // The layout must be inflated and added before any of the findViewById calls below.
        addView(inflateView(R.layout.signup_form_layout));
        mFacebookSignUp = (TextView) findViewById(R.id.registerFacebookAction);
        mFacebookCleanUp = findViewById(R.id.registerFacebookClear);
        mUserId = (EditText) findViewById(R.id.editTextUserId);
        mUserIdCheckProgress = (ProgressBar) findViewById(R.id.progressBarUserId);
        mFullUserName = (EditText) findViewById(R.id.editTextUserFullName);
        mFacebookAvatar = (SimpleDraweeView) findViewById(R.id.registerFacebookAvatar);
        mPassword = (EditText) findViewById(R.id.editTextUserPassword);
        mEmail = (EditText) findViewById(R.id.editTextUserEmail);
        mBirthDay = (ValidatedBirthdayView) findViewById(R.id.textViewUserBirthDay);
        // The birthday view reports to validated, where a true tag opens the child block.
        mBirthDay.setOnValidationCallback(this);
        mLanguage = (TextView) findViewById(R.id.textViewUserLanguage);
        mSignUpAction = (Button) findViewById(R.id.buttonSignUpAction);
        // Reserved ids and weak passwords are loaded before setInputTextWatchers runs, because it
        // passes them to the watchers.
        setupReservedData();
        setupUserLanguage();
        setupSignUpDisclaimers();
        setupClickActions();
        setInputTextWatchers();
    }

    private void prepareFacebookSignUp() {
        // The form becomes FACEBOOK before prepareData runs, so the payload leaves out username
        // and password, while the listener receives FACEBOOK_GRAPH.
        mRegistrationType = RegistrationType.FACEBOOK;
        mSignUpListener.onSignUpTrigger(RegistrationType.FACEBOOK_GRAPH, prepareData());
    }

    public void performFacebookCleanUp() {
        // Undoes applyFacebookUser and onFacebookUserLoaded: the type goes back to EVVEREL, the
        // avatar and clear button are hidden, and the button label is restored.
        resetSignUpType();
        findViewById(R.id.registerFacebookAvatar).setVisibility(GONE);
        mFacebookSignUp.setText(getString(R.string.signup_sign_up_with_facebook));
        mFacebookCleanUp.setVisibility(GONE);
        // The user id, name and email loaded from the Facebook profile are cleared.
        mUserId.setText("");
        mFullUserName.setText("");
        mEmail.setText("");
        // The birthday field gets its placeholder text back, and the password field returns for
        // the EVVEREL flow.
        mBirthDay.setText(getString(R.string.misc_messages_birth_date));
        mPassword.setVisibility(VISIBLE);
    }

    private void setupUserLanguage() {
        Locale aDefault = Locale.getDefault();
        // The device locale's language and country select an index in LanguageUtils, and the
        // language at that index is shown first.
        int langIndex = LanguageUtils.INSTANCE.findLanguageCodeIndex(aDefault.getLanguage(), aDefault.getCountry());
        mLanguage.setText(LanguageUtils.INSTANCE.getLanguageByIndex(langIndex));
    }

    private void setupReservedData() {
        // Asset lists are split on single spaces; on IOException the error is logged and the
        // arrays stay null.
        if (!isInEditMode()) {//We should not execute on design mode.
            try {
                mReservedIds = AppUtils.readInputStream(getContext().getAssets().open("reserved_ids"), false).split(" ");
                mWeakPasswords = AppUtils.readInputStream(getContext().getAssets().open("weak_passwords"), false).split(" ");
            } catch (IOException e) {
                Logger.e("FullSignUpForm", "Error reading config files", e);
            }
        }
    }

    private PayloadBuilder prepareData() {
        // The user object is always filled from the fields. Its language comes from the locale
        // code, not from the language field.
        RegisterData user = new RegisterData()
                .setUid(mUserId.getText().toString())
                .setFullName(mFullUserName.getText().toString())
                .setEmail(mEmail.getText().toString())
                .setBirthDate(mBirthDay.getText().toString())
                .setLang(LanguageUtils.INSTANCE.getLocaleLanguageCode());

        PayloadBuilder builder = new PayloadBuilder().object("user", user).gmtOffset();
        // Only non-Facebook sign-up adds the user id as username along with the password.
        if (mRegistrationType != RegistrationType.FACEBOOK) {
            builder.username(mUserId.getText().toString())
                    .password(mPassword.getText().toString());
        }
        return builder;
    }

    private void setupSignUpDisclaimers() {
        TextView disclaimer = (TextView) findViewById(R.id.textViewRegisterDisclaimer);
        // The disclaimer schema is made clickable for the terms-of-service fragment, and clicks go
        // to onSpanClick.
        String schema = getString(R.string.signup_signup_terms_disclaimer);
        String subject = getString(R.string.signup_terms_of_service_fragment);

        SpannableHelper.applySpansOnSchema(disclaimer, schema, this, subject);
    }

    private void setInputTextWatchers() {
        // Each watcher reports its field to validated. The user id is checked against reserved
        // ids, the password against weak passwords, and the email gets no list.
        new TextInputWatcher(mUserId, this, mReservedIds);
        new TextInputWatcher(mPassword, this, mWeakPasswords);
        new TextInputWatcher(mEmail, this, null);
    }

    private void setupClickActions() {
        // All clickable views share this listener, and onClick switches on their ids.
        mSignUpAction.setOnClickListener(this);
        mLanguage.setOnClickListener(this);
        mBirthDay.setOnClickListener(this);
        mFacebookSignUp.setOnClickListener(this);
        mFacebookCleanUp.setOnClickListener(this);
    }

    public void showFacebookAvatar(String imgUrl) {
        // UrlUtilities parses the image URL for the drawee view, which is then made visible.
        mFacebookAvatar.setImageURI(UrlUtilities.parse(imgUrl));
        mFacebookAvatar.setVisibility(VISIBLE);
    }

    public void performServerSideCheck(String uid, boolean suggest) {
        // An empty id starts nothing and leaves the progress bar as it was.
        if (!TextUtils.isEmpty(uid)) {
            // The progress bar is shown first, so validate cannot pass until one of the callbacks
            // hides it again.
            mUserIdCheckProgress.setVisibility(VISIBLE);
            // The stored authorization is cleared and a fresh access token is fetched;
            // AccessTokenCallback then runs the id check with that token.
            AppPreferences.INSTANCE.clearAuthorization();
            NetworkActionMaker.MAKE.networkRequest(new FetchAccessTokenRequest(), new AccessTokenCallback(uid, suggest));
        }
    }

    private boolean usernameAndPasswordMatching() {
        // An exact, case-sensitive comparison of the two texts.
        return mUserId.getText().toString().equals(mPassword.getText().toString());
    }

    private void setArgumentError(EditText field) {
        field.setError(getString(R.string.errors_argument_missing));
        field.requestFocus();
    }

    private String getString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Keeps the id and the suggest flag, so the second request, sent only after the token arrives,
     * checks the same id.
     */
    private class AccessTokenCallback implements NetworkActionCallback<AccessTokenResponse> {
        private final String mUserId;
        private final boolean mSuggest;

        AccessTokenCallback(String uid, boolean suggest) {
            mUserId = uid;
            mSuggest = suggest;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<AccessTokenResponse> aResult) {
            // If fetching the token fails, the progress bar is hidden so the form is not blocked.
            if (aResult.getData().getError() == null) {
                // The new token is stored before the id check is sent.
                AppPreferences.INSTANCE.setAccessToken(aResult.getData().getAccessToken());

                Requestable<UserIdCheck> actionRequest = new CheckUsernameRequest(mUserId, mSuggest);
                NetworkActionMaker.MAKE.networkRequest(actionRequest, new UsernameCheckCallback());
            } else {
                mUserIdCheckProgress.setVisibility(GONE);
            }
        }
    }

    private class UsernameCheckCallback implements NetworkActionCallback<UserIdCheck> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<UserIdCheck> aResult) {
            // The progress bar is hidden whatever the outcome, which lets validate pass its first
            // check again.
            mUserIdCheckProgress.setVisibility(GONE);
            // Only a successful response that reports the id as existing marks it as taken and
            // forces mLastValidation to false; an error response leaves the earlier result in
            // place.
            if (aResult.getData().getError() == null) {
                if (aResult.getData().isExisting()) {
                    mUserId.setError(getString(R.string.errors_already_taken));
                    mLastValidation = false;
                }
            }
        }
    }

    /**
     * A no-op implementation of all three listener interfaces, used as the default so the form can
     * call its listeners before any are set.
     */
    private class EmptyCallbackProvider implements OnLanguageChangeTrigger, OnSignUpTriggerListener, OnSpanTriggerListener {

        @Override
        public void onSignUpTrigger(RegistrationType signUpType, PayloadBuilder data) {
        }

        @Override
        public void onLanguageChangeTrigger() {
        }

        @Override
        public void onSpanTriggered(String span) {
        }
    }
}
