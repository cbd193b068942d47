/*
 * Screen where the user writes an answer to a question, can attach a picture or a Giphy item, and
 * picks the social networks to share it to. The question id, type and text arrive as intent
 * extras. The send action runs triggerAnswerPreparation, which either uploads the attachment first
 * and then posts the answer with the upload id, or posts the text directly. After a successful
 * post, any sharing choices the user changed are saved to the server before the activity sets its
 * result and finishes. Checking a box for an unconnected network starts the Facebook permission
 * flow or the services settings screen, and the boxes are recomputed from ShareSettingsHelper when
 * those flows report back.
 */
package com.evverel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.custom.ImageSelectionHelper;
import com.evverel.custom.mention.MentionView;
import com.evverel.dialog.PictureChooserDialog;
import com.evverel.dialog.PromptDialog;
import com.evverel.exception.image.GifTooLargeException;
import com.evverel.exception.image.ImageNotReadableException;
import com.evverel.fragment.giphy.FindGiphyFragment;
import com.evverel.fragment.giphy.data.response.GiphyItem;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.AnswerEvent;
import com.evverel.gtm.events.MentionEvent;
import com.evverel.gtm.events.SharingEvent;
import com.evverel.lib.ImageUtils;
import com.evverel.models.PushTokenResponse;
import com.evverel.models.questions.QuestionResponse;
import com.evverel.models.settings.SettingsResponse;
import com.evverel.models.settings.ShareSettings;
import com.evverel.models.settings.ShareSettingsResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.FetchSharingSettingsRequest;
import com.evverel.network.request.PushTokenRequest;
import com.evverel.network.request.QuestionAnswerRequest;
import com.evverel.network.request.UpdateSharingSettingsRequest;
import com.evverel.network.request.UploadRequest;
import com.evverel.network.social.facebook.FacebookUtility;
import com.evverel.network.utils.PayloadBuilder;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.optimizely.OptimizelyEvent;
import com.evverel.optimizely.OptimizelyEventTracker;
import com.evverel.upload.GiphyUploader;
import com.evverel.upload.ImageUploadCallback;
import com.evverel.upload.PhotoUploader;
import com.evverel.utils.UrlUtilities;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ComposeAnswerActivity extends AppCompatActivity
        implements CompoundButton.OnCheckedChangeListener, ImageSelectionHelper.ImageCapturePermissionsDelegate,
        PromptDialog.OnPromptResponseListener, NetworkActionCallback<QuestionResponse>,
        FacebookUtility.SimpleFacebookCallback {

    /**
     * Tag shared by the picture chooser and the removal prompt when they are shown through the
     * support fragment manager.
     */
    private static final String DIALOG_FRAGMENT_TAG = "ComposeAnswerActivity";

    private SlidingUpPanelLayout mTopSlidingPane;
    private MentionView mComposer;
    private CheckBox mFacebookCheck;
    private CheckBox mTwitterCheck;
    private CheckBox mVKCheck;
    private FacebookUtility mFacebookHelper;
    private ProgressDialog mLoading;
    private ImageView mImageSelectionButton;
    private ImageSelectionHelper mImageSelectionHelper;
    private SimpleDraweeView mGiphySelectionButton;
    /**
     * True once a picture is selected. It is kept exclusive with mIsGiphyAnswer because each
     * selection disables the other selector button.
     */
    private boolean mIsImageAnswer;
    private boolean mIsGiphyAnswer;
    /**
     * Starts true and is set false while a send is in flight. It is restored by every path that
     * ends a send without closing the screen: empty text, upload error and server response.
     */
    private boolean mIsAnsweringButtonEnabled = true;
    private GiphyItem mGiphyItem;
    private InputMethodManager mInputMethodManager;
    /**
     * Set by any user toggle of a share checkbox, including unchecking. It decides whether
     * updateUserPreferencesOnServer uploads the new sharing settings after a successful post.
     */
    private boolean mUserHabitChanged;
    /**
     * These hold null when the extra is absent. They are passed unchanged into the uploaders and
     * the answer payload.
     */
    private String mQuestionId;
    private String mQuestionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the layout is built, and the checkboxes must exist before
        // updateSharingCheckboxes sets their states and listeners.
        super.onCreate(savedInstanceState);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        loadExtras();
        loadLayout();
        updateSharingCheckboxes();
        mFacebookHelper = new FacebookUtility(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses a progress dialog that is still showing, such as the one left up after a
        // successful post while the activity finishes.
        showLoading(false);
        super.onDestroy();
    }

    private void loadExtras() {
        mQuestionId = getIntent().getStringExtra("questionId");
        mQuestionType = getIntent().getStringExtra("questionType");
    }

    /**
     * Builds the toolbar with a dismiss icon as the up indicator; choosing it goes through
     * onBackPressed in onOptionsItemSelected.
     */
    private void loadLayout() {
        setContentView(R.layout.activity_compose_answer);
        setSupportActionBar((Toolbar) findViewById(R.id.applicationToolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_dismiss);
        setTitle(getString(R.string.inbox_answer));

        setupComposer();
        mFacebookCheck = (CheckBox) findViewById(R.id.checkBoxFacebookShare);
        mTwitterCheck = (CheckBox) findViewById(R.id.checkBoxTwitterShare);
        mVKCheck = (CheckBox) findViewById(R.id.checkBoxVKShare);
        setupQuestionPreview();

        setupImageSelectionButton();
        setupGiphySelectionButton();
        setupMentionAction();
    }

    private void setupComposer() {
        mComposer = (MentionView) findViewById(R.id.editTextAnswerComposer);
        // Each edit collapses the question preview, and that also refreshes the menu, so the send
        // icon tracks whether the text is blank.
        mComposer.addTextChangedListener(new TextChangeListener());
        // Issues a mention query with an empty string once, when the composer is set up and before
        // the user types.
        fetchInitialMentions();
        setupKeyboardFocus();
    }

    private void setupKeyboardFocus() {
        // Tapping anywhere in the text container asks the input method to show the keyboard for
        // the composer, not only taps on the field itself.
        findViewById(R.id.composeAnswerTextContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInputMethodManager.showSoftInput(mComposer, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //no action needed
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including programmatic ones, so the preview collapses as soon
            // as text changes.
            collapseQuestionPreview();
        }

        @Override
        public void afterTextChanged(Editable s) {
            //no action needed
        }
    }

    private void setupQuestionPreview() {
        mTopSlidingPane = (SlidingUpPanelLayout) findViewById(R.id.topSlidingPane);
        TextView questionHolder = (TextView) findViewById(R.id.composerQuestionHolder);
        questionHolder.setText(getQuestion());

        // The preview starts expanded only when the caller passes showQuestion true; a missing
        // extra defaults to false and leaves the panel as laid out.
        if (getIntent().getBooleanExtra("showQuestion", false)) {
            mTopSlidingPane.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        }
    }

    private void updateSharingCheckboxes() {
        // Listeners are detached while the checked states are set from stored settings, so these
        // programmatic changes do not reach onCheckedChanged. There they would mark
        // mUserHabitChanged and could start a reconnect flow.
        updateCheckBoxesListeners(null);

        // Facebook is pre-checked only when sharing is enabled and the publish permission is held;
        // either missing leaves it unchecked.
        boolean facebookAllowed = ShareSettingsHelper.INSTANCE.isFacebookShareEnabled() &&
                ShareSettingsHelper.INSTANCE.hasFacebookPublishPermission();
        mFacebookCheck.setChecked(facebookAllowed);
        mTwitterCheck.setChecked(ShareSettingsHelper.INSTANCE.isTwitterShareEnabled());

        // The VK box is hidden only when VK is not connected and the user's country is not among
        // the VK-supporting ones. When it is hidden, its checked state is left as it was.
        if (!ShareSettingsHelper.INSTANCE.isVkConnected() && !AppConfiguration.INSTANCE.isUserCountryEnabled(AppConfiguration.INSTANCE.getVKSupportingCountries())) {
            mVKCheck.setVisibility(View.GONE);
        } else {
            boolean vkAllowed = ShareSettingsHelper.INSTANCE.isVkShareEnabled() &&
                    ShareSettingsHelper.INSTANCE.hasVKPublishPermission();
            mVKCheck.setChecked(vkAllowed);
            mVKCheck.setVisibility(View.VISIBLE);
        }

        updateCheckBoxesListeners(this);
    }

    private void setupImageSelectionButton() {
        mImageSelectionButton = (ImageView) findViewById(R.id.buttonPictureSelector);
        mImageSelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button both adds and removes: while a picture is attached, a tap offers
                // removal instead of opening the picker.
                if (mIsImageAnswer) {
                    openRemovingPromptDialog();
                } else {
                    openImagePicker();
                }
            }
        });
    }

    public void doImageCapture() {
        ImageSelectionHelper.INSTANCE.startImageCaptureActivity();
    }

    @Override
    public void checkImageCapturePermissions() {
        // The capture request is routed through the permissions dispatcher's
        // doImageCaptureWithCheck, not by calling doImageCapture directly.
        ComposeAnswerActivityPermissionsDispatcher.doImageCaptureWithCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the dispatcher after the framework call.
        ComposeAnswerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void setupGiphySelectionButton() {
        mGiphySelectionButton = (SimpleDraweeView) findViewById(R.id.buttonGiphySelector);
        mGiphySelectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the picture button: while a Giphy item is attached, a tap offers
                // removal.
                if (mIsGiphyAnswer) {
                    openRemovingPromptDialog();
                } else {
                    openGiphy();
                }
            }
        });
    }

    void openGiphy() {
        attachGiphyFragment();
        setTitle(R.string.inbox_gif_insert_gif);
        // The menu is rebuilt so that onPrepareOptionsMenu hides the send and reveal actions while
        // the Giphy search is open.
        invalidateOptionsMenu();
    }

    private void attachGiphyFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations cover enter, exit, pop-enter and pop-exit, so the search slides both
        // when added and when popped by Back.
        transaction.setCustomAnimations(
                R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
        Fragment fragment = new FindGiphyFragment().withGiphySelector(new AnswerGiphySelector());
        // The same tag is used for the fragment and its back stack entry, and
        // isGiphyFragmentAttached finds it by this tag. Because of the back stack entry, Back
        // closes the search instead of the activity.
        transaction.add(R.id.giphyFragmentContainer, fragment, getGiphyFragmentTag());
        transaction.addToBackStack(getGiphyFragmentTag()).commit();
    }

    private String getGiphyFragmentTag() {
        return FindGiphyFragment.class.getSimpleName();
    }

    private boolean isGiphyFragmentAttached() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getGiphyFragmentTag());
        // A fragment that is being removed still turns up by tag, so it is excluded. Otherwise a
        // menu rebuilt during the pop would keep the actions hidden.
        return fragment != null && !fragment.isRemoving();
    }

    @Override
    public void onBackPressed() {
        // The title, menu and keyboard are restored before super pops the Giphy fragment. With no
        // fragment attached, super closes the activity.
        if (isGiphyFragmentAttached()) {
            setTitle(R.string.inbox_answer);
            invalidateOptionsMenu();
            openKeyboard();
        }
        super.onBackPressed();
    }

    private void openKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(mComposer, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setupMentionAction() {
        findViewById(R.id.mentionAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMention();
            }
        });
    }

    public void fetchInitialMentions() {
        mComposer.queryMentions("");
    }

    public void startMention() {
        mComposer.startMention();
    }

    /**
     * Final step of the Facebook connect flow: the sharing settings are fetched again after the
     * token was accepted.
     */
    private class SharingSettingsCallback implements NetworkActionCallback<ShareSettingsResponse> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<ShareSettingsResponse> result) {
            showLoading(false);
            if (result.getData().getError() == null) {
                ShareSettings settings = result.getData().getSettings();
                // The helper is reseeded from the server response before the boxes are recomputed,
                // so the boxes reflect the new connection and permission state.
                ShareSettingsHelper.INSTANCE.initialize(settings);
                updateSharingCheckboxes();
            } else {
                showMessage(result.getData().getErrorMessageResource());
            }
        }
    }

    private void updateCheckBoxesListeners(CompoundButton.OnCheckedChangeListener listener) {
        mFacebookCheck.setOnCheckedChangeListener(listener);
        mTwitterCheck.setOnCheckedChangeListener(listener);
        mVKCheck.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any real user change is recorded here, since programmatic changes happen with the
        // listeners detached.
        mUserHabitChanged = true;

        switch (buttonView.getId()) {
            case R.id.checkBoxFacebookShare:
                toggleFacebookShare(isChecked);
                break;

            case R.id.checkBoxTwitterShare:
                toggleTwitter(isChecked);
                break;

            case R.id.checkBoxVKShare:
                toggleVK(isChecked);
                break;

            default:
                // no action
        }

    }

    private void toggleFacebookShare(boolean isChecked) {
        boolean facebookNeedsReconnect =
                !ShareSettingsHelper.INSTANCE.isFacebookConnected() ||
                        !ShareSettingsHelper.INSTANCE.hasFacebookPublishPermission();

        // Only checking a box starts a reconnect, never unchecking. The request is made when
        // Facebook is disconnected or lacks the publish permission, and its outcome arrives in
        // facebookSuccess or facebookFailure.
        if (facebookNeedsReconnect && isChecked) {
            mFacebookHelper.requestPublishPermission(this);
        }
    }

    private void toggleTwitter(boolean isChecked) {
        if (isChecked && !ShareSettingsHelper.INSTANCE.isTwitterConnected()) {
            // Opens the services settings with request code 1204. isServicesUpdateResponse
            // recognises that code, so returning recomputes the boxes.
            openServicesSettings(1204);
        }
    }

    private void toggleVK(boolean isChecked) {
        boolean vkNeedsReconnect = !ShareSettingsHelper.INSTANCE.isVkConnected()
                || !ShareSettingsHelper.INSTANCE.hasVKPublishPermission();

        // Same pattern as Twitter, with request code 1477, but it also sends the user to settings
        // when VK is connected without the publish permission.
        if (isChecked && vkNeedsReconnect) {
            openServicesSettings(1477);
        }
    }

    private void openRemovingPromptDialog() {
        // A single removal prompt serves both the picture and the Giphy attachment;
        // onPromptAccepted clears both.
        Bundle bundle = prepareImageRemoveDialogBundle();
        PromptDialog.newInstance(bundle)
                .attachListener(this)
                .show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    private Bundle prepareImageRemoveDialogBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", getString(R.string.profile_remove));
        bundle.putString("dialogMessage", getString(R.string.inbox_remove_picture));
        bundle.putBoolean("isCancellable", true);
        bundle.putInt("dialogPositiveAction", R.string.profile_remove);
        return bundle;
    }

    @Override
    public void onPromptAccepted() {
        // Both previews are reset because the prompt does not record which button opened it.
        // Resetting the unused one only re-enables the other button.
        resetImagePickerActionPreview();
        resetGiphyPickerActionPreview();
    }

    private void openImagePicker() {
        // The helper is bound to this activity as an answer upload before the chooser gets it as
        // listener, and it is kept for applyImageSelection and triggerPhotoUpload.
        mImageSelectionHelper = ImageSelectionHelper.INSTANCE.attachInstance(this,
                UploadRequest.UploadType.ANSWER, this);
        new PictureChooserDialog().withListener(mImageSelectionHelper)
                .show(getSupportFragmentManager(), DIALOG_FRAGMENT_TAG);
    }

    private void openServicesSettings(int requestCode) {
        Intent intent = new Intent(this, SettingsActivity.class);
        // The servicesExtra flag is passed to SettingsActivity, and the result comes back through
        // onActivityResult under the given request code.
        intent.putExtra("servicesExtra", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Every image failure shows the message, clears the picture selection so the send falls back
     * to text, and logs the exception to Crashlytics.
     */
    public void handleOnActivityFailure(Exception e, String errorString) {
        showMessage(errorString);
        resetImagePickerActionPreview();
        Crashlytics.logException(e);
    }

    private void handleGifTooLargeFailure(Exception e) {
        // The maximum GIF size is formatted into the string resource. If getGifMaxSizeMB returned
        // 5, for example, 5 would be inserted into the message.
        handleOnActivityFailure(e, String.format(getString(R.string.signup_photo_format_extended), ImageUtils.getGifMaxSizeMB()));
    }

    private void handleImageNotReadableFailure(Exception e) {
        handleOnActivityFailure(e, getString(R.string.errors_something_went_wrong) + " (image not readable)");
    }

    private void handleGeneralImageFailure(Exception e) {
        handleOnActivityFailure(e, getString(R.string.errors_something_went_wrong));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image results count only with RESULT_OK, while a return from the services settings
        // refreshes the boxes whatever the result code. Every result, handled or not, then still
        // reaches finishActivityResultHandling.
        if (resultCode == RESULT_OK && isImageSelectionResponse(requestCode)) {
            try {
                // The specific catches come first so that a too-large GIF and an unreadable image
                // get their own messages before the generic fallback.
                applyImageSelection(requestCode, data);
            } catch (GifTooLargeException e) {
                handleGifTooLargeFailure(e);
            } catch (ImageNotReadableException e) {
                handleImageNotReadableFailure(e);
            } catch (Exception e) {
                handleGeneralImageFailure(e);
            }
        } else if (isServicesUpdateResponse(requestCode)) {
            updateSharingCheckboxes();
        }

        finishActivityResultHandling(requestCode, resultCode, data);
    }

    private void applyImageSelection(int requestCode, Intent data) throws Exception {
        // Falls back to the shared INSTANCE when openImagePicker has not assigned a helper on this
        // activity instance.
        if (mImageSelectionHelper == null) {
            mImageSelectionHelper = ImageSelectionHelper.INSTANCE;
        }
        mImageSelectionHelper.setSelectedImageUri(data, requestCode);
        updateImageSelectButtonAppearance(mImageSelectionHelper.getSelectedImageUri());
    }

    public void finishActivityResultHandling(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook helper receives every result so its permission flow can finish and call
        // facebookSuccess or facebookFailure.
        mFacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isImageSelectionResponse(int requestCode) {
        // Request codes 1 and 2 are the ones treated as image selection results.
        return requestCode == 2 ||
                requestCode == 1;
    }

    private boolean isServicesUpdateResponse(int requestCode) {
        return requestCode == 931 ||
                requestCode == 1204 ||
                requestCode == 1477;
    }

    private void updateImageSelectButtonAppearance(Uri imageUri) {
        // A selection that yields no URI is treated as cancelled and resets the preview. Otherwise
        // the button shows the picture, the Giphy button is disabled to keep attachments
        // exclusive, and the menu is refreshed.
        if (mImageSelectionHelper.getSelectedImageUri() == null) {
            mIsImageAnswer = false;
            resetImagePickerActionPreview();
        } else {
            mIsImageAnswer = true;
            ImageUtils.setImageFromPathToImageView(imageUri.getPath(), mImageSelectionButton);
            mGiphySelectionButton.setEnabled(false);
            invalidateOptionsMenu();
        }
    }

    private void resetImagePickerActionPreview() {
        mIsImageAnswer = false;
        mImageSelectionButton.setImageResource(R.drawable.ic_answer_image);
        mGiphySelectionButton.setEnabled(true);
        invalidateOptionsMenu();
    }

    private void resetGiphyPickerActionPreview() {
        mIsGiphyAnswer = false;
        mGiphySelectionButton.setImageURI(null);
        mImageSelectionButton.setEnabled(true);
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The icon shows whether the answer is sendable, but enablement follows only
        // mIsAnsweringButtonEnabled. Tapping send with blank text therefore still reaches
        // triggerAnswerPreparation, which shows the empty-answer message.
        boolean active = hasValidAnswerEntered();
        int icon = active ? R.drawable.ic_action_send : R.drawable.ic_action_send_disabled;
        MenuItem answerButton = menu.findItem(R.id.actionAnswer);
        answerButton.setIcon(icon);
        answerButton.setEnabled(mIsAnsweringButtonEnabled);
        answerButton.setVisible(!isGiphyFragmentAttached());
        menu.findItem(R.id.actionReveal).setVisible(!isGiphyFragmentAttached());
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean hasValidAnswerEntered() {
        // Text is trimmed, so "   " with no attachment counts as empty, while any attachment
        // counts as valid even with no text.
        return isImageAnswer() || mComposer.getText().toString().trim().length() > 0;
    }

    private boolean isImageAnswer() {
        return mIsImageAnswer || mIsGiphyAnswer;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_answer_composer, menu);
        return true;
    }

    private void toggleAnsweringActionEnabled(boolean isActionEnabled) {
        mIsAnsweringButtonEnabled = isActionEnabled;
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isItemProcessed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.actionReveal:
                toggleQuestionVisibility();
                break;
            case R.id.actionAnswer:
                // The action is disabled first so repeated taps cannot start a second upload or
                // post while one is running.
                toggleAnsweringActionEnabled(false);
                triggerAnswerPreparation();
                break;
            default:
                isItemProcessed = super.onOptionsItemSelected(item);
        }

        return isItemProcessed;
    }

    private void toggleQuestionVisibility() {
        // Only COLLAPSED and EXPANDED are toggled; any other panel state is left unchanged.
        if (mTopSlidingPane.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mTopSlidingPane.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else if (mTopSlidingPane.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mTopSlidingPane.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    public String getQuestion() {
        return getIntent().getStringExtra("questionContent");
    }

    private void triggerAnswerPreparation() {
        // The checks are ordered: a picture wins over Giphy, and both win over text. Attachment
        // answers are sent even with an empty body.
        if (mIsImageAnswer) {
            triggerPhotoUpload();
        } else if (mIsGiphyAnswer) {
            triggerGiphyUpload();
        } else if (TextUtils.isEmpty(mComposer.getText().toString().trim())) {
            // Re-enables the action that onOptionsItemSelected disabled, because nothing is sent
            // on this path.
            toggleAnsweringActionEnabled(true);
            showMessage(R.string.inbox_answer_can_not_be_empty);
        } else {
            sendAnswerToServer();
        }
    }

    private void triggerPhotoUpload() {
        showLoading(true);
        // Uses mImageSelectionHelper, which holds a helper whenever mIsImageAnswer is true, since
        // the flag is set only after a selection through the helper.
        PhotoUploader uploader = new PhotoUploader(
                mImageSelectionHelper.getSelectedImageUri(), mQuestionId, mQuestionType);
        uploader.setImageUploadCallback(new UploadCallback());
        uploader.initUpload();
    }

    private void triggerGiphyUpload() {
        showLoading(true);
        GiphyUploader uploader = new GiphyUploader(mGiphyItem, mQuestionId, mQuestionType);
        uploader.setImageUploadCallback(new UploadCallback());
        uploader.initUpload();
    }

    private void sendAnswerToServer() {
        // An empty upload id makes prepareAnswer leave out the photoUrl key.
        sendAnswerToServer("");
    }

    private void sendAnswerToServer(String uploadRequestId) {
        // showLoading does not create a second dialog if one is already up from an upload, so the
        // same spinner covers upload and post.
        showLoading(true);
        logMentionsInGtm();
        PayloadBuilder builder = getAnswerPayload(uploadRequestId);
        Requestable<QuestionResponse> request = new QuestionAnswerRequest(builder);
        NetworkActionMaker.MAKE.networkRequest(request, this);
    }

    private void logMentionsInGtm() {
        // A mention event is pushed only when the composer holds at least one mention, with the
        // count and the "answer" context.
        int mentionCount = mComposer.getMentions().size();
        if (mentionCount > 0) {
            new GtmPushHelper(this).pushEvent(new MentionEvent(mentionCount, "answer"));
        }
    }

    @Override
    public void onNetworkActionDone(ResponseWrapper<QuestionResponse> result) {
        // The action is re-enabled on both outcomes. On success the loading dialog stays up, since
        // the activity is about to finish and onDestroy dismisses it.
        toggleAnsweringActionEnabled(true);
        if (result.getData().getError() == null) {
            OptimizelyEventTracker.trackEvent(OptimizelyEvent.ANSWER_POST);
            logSuccessfulAnswerInGtm();
            logSuccessfulAnswerShareInGtm();
            // This is the last step after analytics and always ends in
            // showSuccessfulMessageAndClose, directly or after the settings request.
            updateUserPreferencesOnServer();
        } else {
            showLoading(false);
            showMessage(result.getData().getErrorMessageResource());
        }
    }

    private void logSuccessfulAnswerInGtm() {
        String mediaType = getAnswerMediaType();
        String screenTitle = getClass().getSimpleName();
        new GtmPushHelper(this).pushEvent(new AnswerEvent(mediaType, screenTitle));
    }

    private String getAnswerMediaType() {
        String result = "text";
        // Picture takes precedence over Giphy, which takes precedence over text, matching the
        // order in triggerAnswerPreparation.
        if (mIsImageAnswer) {
            result = "image";
        } else if (mIsGiphyAnswer) {
            result = "giphy";
        }

        return result;
    }

    private void logSuccessfulAnswerShareInGtm() {
        // One sharing event is pushed per checked network, so three checked boxes yield three
        // events.
        if (mFacebookCheck.isChecked()) {
            pushEventToGtm("Facebook");
        }

        if (mTwitterCheck.isChecked()) {
            pushEventToGtm("Twitter");
        }

        if (mVKCheck.isChecked()) {
            pushEventToGtm("VK");
        }
    }

    private void pushEventToGtm(String shareOption) {
        String screenTitle = getClass().getSimpleName();
        new GtmPushHelper(this).pushEvent(new SharingEvent("share-answer", screenTitle, shareOption));
    }

    private void updateUserPreferencesOnServer() {
        // Settings are uploaded only when the user toggled a box on this screen. The screen closes
        // once the request completes, whatever its result.
        if (mUserHabitChanged) {
            Requestable<SettingsResponse> requestable = new UpdateSharingSettingsRequest(
                    generateSettingsUpdateRequest());
            NetworkActionMaker.MAKE.networkRequest(requestable, new NetworkActionCallback<SettingsResponse>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<SettingsResponse> result) {
                    showSuccessfulMessageAndClose();
                }
            });
        } else {
            showSuccessfulMessageAndClose();
        }
    }

    private ShareSettings generateSettingsUpdateRequest() {
        // The current checkbox states are written into the configuration from ShareSettingsHelper,
        // and the helper is re-initialized with it, so later reads match what was just sent.
        ShareSettings sharingSettings = ShareSettingsHelper.INSTANCE.getConfiguration();
        sharingSettings.setFacebookShare(mFacebookCheck.isChecked());
        sharingSettings.setTwitterShare(mTwitterCheck.isChecked());
        sharingSettings.setVkShare(mVKCheck.isChecked());
        ShareSettingsHelper.INSTANCE.initialize(sharingSettings);
        return sharingSettings;
    }

    private void showSuccessfulMessageAndClose() {
        showMessage(R.string.inbox_answer_published_successfully);
        // Result code 123 is returned to the caller with no data intent.
        setResult(123);
        finish();
    }

    public PayloadBuilder getAnswerPayload(String photoUrl) {
        Map<String, Object> payload = prepareAnswer(photoUrl);
        return new PayloadBuilder()
                .questionId(mQuestionId)
                .type(mQuestionType)
                .answer(payload);
    }

    private Map<String, Object> prepareAnswer(String photoUrl) {
        // A TreeMap keeps the keys in sorted order. For the text "hi" with Facebook and VK checked
        // and no upload, the payload is {body=hi, sharing=[facebook, vk], type=text}.
        Map<String, Object> payload = new TreeMap<>();
        // Giphy answers are also sent with type "photo", since isImageAnswer covers both
        // attachment kinds.
        payload.put("type", isImageAnswer() ? "photo" : "text");
        payload.put("body", mComposer.getText().toString());
        payload.put("sharing", prepareSharing());
        // The upload id from UploadCallback travels in this parameter and is added under photoUrl
        // only when it is non-empty.
        if (!TextUtils.isEmpty(photoUrl)) {
            payload.put("photoUrl", photoUrl);
        }

        return payload;
    }

    private List<String> prepareSharing() {
        // The order is fixed as facebook, twitter, vk, and the list is empty when no box is
        // checked.
        List<String> sharing = new ArrayList<>();
        if (mFacebookCheck.isChecked()) {
            sharing.add("facebook");
        }

        if (mTwitterCheck.isChecked()) {
            sharing.add("twitter");
        }

        if (mVKCheck.isChecked()) {
            sharing.add("vk");
        }

        return sharing;
    }

    private class UploadCallback implements ImageUploadCallback {
        @Override
        public void onUploadSuccess(final String uploadRequestId) {
            // The upload id becomes the photoUrl of the answer payload, so the answer is posted
            // only after the attachment upload succeeded.
            sendAnswerToServer(uploadRequestId);
        }

        @Override
        public void onUploadError(int errorMessage) {
            // Undoes the sending state so the user can retry with the same attachment, which is
            // kept.
            toggleAnsweringActionEnabled(true);
            showLoading(false);
            showMessage(errorMessage);
        }
    }

    private class AnswerGiphySelector implements FindGiphyFragment.GiphySelector {

        @Override
        public void onGiphySelected(GiphyItem item) {
            mGiphyItem = item;
            // The downsized still is shown as the button preview, while the full item is kept in
            // mGiphyItem for GiphyUploader.
            mGiphySelectionButton.setImageURI(UrlUtilities.parse(item.getDownsizedStill().getUrl()));
            mIsGiphyAnswer = true;
            mImageSelectionButton.setEnabled(false);
            // Goes through onBackPressed to pop the search fragment and restore the title, menu
            // and keyboard.
            onBackPressed();
        }
    }

    private void showLoading(boolean show) {
        // A dialog is never shown while the activity is finishing, and never on top of one already
        // showing.
        if (show && !isFinishing()) {
            if (mLoading == null || !mLoading.isShowing()) {
                mLoading = ProgressDialog.show(this, "", getString(R.string.misc_messages_loading), true);
            }
        } else if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            // The reference is cleared after dismissal, so a later show creates a fresh dialog.
            mLoading = null;
        }
    }

    private void showMessage(int messageStringResource) {
        showMessage(getString(messageStringResource));
    }

    private void showMessage(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        int topPadding = getResources().getDimensionPixelOffset(R.dimen.friendsSelectionErrorToastTopOffset);
        // Toasts are centred horizontally at the top, offset down by a dimension resource.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, topPadding);
        toast.show();
    }

    @Override
    public void facebookSuccess() {
        // The current Facebook token is pushed under the service name "fb";
        // handleConnectionResponse then continues the flow.
        String accessToken = AccessToken.getCurrentAccessToken().getToken();
        pushTokenToServer("fb", accessToken);
    }

    @Override
    public void facebookFailure(boolean cancelled) {
        showLoading(false);
        // The publish permission is cleared so that updateSharingCheckboxes unchecks the Facebook
        // box. An error toast appears only when the user did not cancel.
        ShareSettingsHelper.INSTANCE.setFacebookPublishPermission(false);
        updateSharingCheckboxes();

        if (!cancelled) {
            showMessage(R.string.errors_something_went_wrong);
        }
    }

    private void pushTokenToServer(String service, String accessToken) {
        Requestable<PushTokenResponse> request = new PushTokenRequest(service, accessToken);
        NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<PushTokenResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<PushTokenResponse> result) {
                handleConnectionResponse(result);
            }
        });
    }

    private void handleConnectionResponse(ResponseWrapper<PushTokenResponse> result) {
        // The flow continues only when the response has no error and reports status OK; anything
        // else goes to the error path.
        if (!result.getData().hasError() && result.getData().isStatusOK()) {
            requestSharingSettingsFromServer();
        } else {
            handleConnectionResponseError(result);
        }
    }

    private void handleConnectionResponseError(ResponseWrapper<PushTokenResponse> result) {
        Toast.makeText(ComposeAnswerActivity.this, R.string.errors_not_allowed, Toast.LENGTH_SHORT).show();
        // The boxes are recomputed from the unchanged helper state, which undoes the check that
        // started the connect attempt.
        updateSharingCheckboxes();
        showLoading(false);
        if (result.getData().isPermissionError()) {
            // On a permission error the Facebook helper is also reset, in addition to the toast
            // and checkbox refresh.
            mFacebookHelper.reset();
        }
    }


    private void requestSharingSettingsFromServer() {
        NetworkActionMaker.MAKE.networkRequest(new FetchSharingSettingsRequest(), new SharingSettingsCallback());
    }

    private void collapseQuestionPreview() {
        mTopSlidingPane.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // The menu is refreshed here because this runs on every text change, keeping the send icon
        // in step with the text.
        invalidateOptionsMenu();
    }
}
