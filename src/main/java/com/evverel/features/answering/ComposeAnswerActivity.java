/*
 * Runs the answer composer screen. It reads the question from the launching intent, attaches a
 * composer fragment, and serves that fragment's UiContract requests for the camera, video,
 * gallery, GIF search and sharing settings. Two MediaSelectionHelper instances keep answer media
 * apart from custom background images. On send, prepareAnswering chooses a path: local media and
 * GIFs are uploaded first, and their request id goes into the answer map that
 * QuestionAnswerRequest posts, while plain text is posted at once. The network callback clears the
 * draft, updates counters and auto-share settings, and finishes with a result intent whose extras
 * pick the caller's follow-up.
 */
package com.evverel.features.answering;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evverel.R;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.clickactions.ComposeAnswerAccessDeniedOpenAction;
import com.evverel.core.clickactions.OpenAnswerComposerAction;
import com.evverel.core.stats.appsflyer.AFTracking;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.upload.AnswerDataUploadType;
import com.evverel.core.upload.AnswerMediaUploader;
import com.evverel.core.upload.BaseMediaUploader;
import com.evverel.core.upload.GiphyUploader;
import com.evverel.core.upload.MediaUploadCallback;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.MediaSelectionHelper;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.answering.giphy.FindGiphyFragment;
import com.evverel.features.answering.giphy.data.GiphyItem;
import com.evverel.features.answering.unfinished.UnfinishedAnswersManager;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.facebook.FacebookSharingCappingChecker;
import com.evverel.features.social.share.ShareHelper;
import com.evverel.features.vipprogress.VipProgressAction;
import com.evverel.features.vipprogress.VipProgressActionManager;
import com.evverel.model.data.AnswerDraft;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.answer.BackgroundCardLink;
import com.evverel.model.domain.answer.Secret;
import com.evverel.model.domain.inbox.Question;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.vipprogress.VipProgressItem;
import com.evverel.network.request.answer.QuestionAnswerRequest;
import com.evverel.network.request.settings.UpdateSharingSettingsRequest;
import com.evverel.network.response.question.QuestionResponse;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.UiAvailabilityChecker;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;

import static com.evverel.core.clickactions.ComposeAnswerAccessDeniedOpenActionKt.CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE;
import static com.evverel.core.clickactions.ComposeAnswerAccessDeniedOpenActionKt.CAMERA_PERMISSIONS_REQUEST_CODE;
import static com.evverel.core.clickactions.ComposeAnswerAccessDeniedOpenActionKt.CAMERA_VIDEO_RECORDER_PERMISSIONS_REQUEST_CODE;
import static com.evverel.core.clickactions.ComposeAnswerAccessDeniedOpenActionKt.GALLERY_PERMISSIONS_REQUEST_CODE;
import static com.evverel.core.clickactions.ComposeAnswerAccessDeniedOpenActionKt.IMAGE_PICKER_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE;
import static com.evverel.core.clickactions.ComposeAnswerAccessDeniedOpenActionKt.IMAGE_PICKER_PERMISSIONS_REQUEST_CODE;

@RuntimePermissions
public class ComposeAnswerActivity extends OnResultSubscriptionActivity
                          implements NetworkActionCallback<QuestionResponse>, MediaSelectionHelper.PermissionCallback, ComposeAnswerFragment.UiContract,
        SharingSettingsFragment.SharingSettingsUiContract {

    public static final String UNFINISHED_ANSWER_TRACKING_CODE = "unfinishedAnswerTrackingCode";
    public static final String QUESTION_SOURCE_EXTRA = "questionSource";
    /**
     * SECRET is used twice: as a boolean flag on the result intent in setResultAndFinish, and as
     * the answer-map key for the Secret object in prepareAnswer.
     */
    public static final String SECRET = "secret";
    public static final String COINS = "coins";
    public static final String SHOUTOUT_ANSWER_QUESTION = "shoutoutAnswerQuestion";
    public static final String SHOUTOUT_ANSWER_USER_ID = "shoutoutAnswerUserID";
    public static final String SHOUTOUT_QUESTION_ID = "shoutoutAnswerID";
    public static final String FACEBOOK_SHARING_QUESTION_ID = "facebookSharingQuestionId";
    public static final String VK_SHARING_QUESTION_ID = "vkSharingQuestionId";
    public static final String QUESTION_HAS_MEDIA = "question_has_media";
    public static final String RV_WITHOUT_COINS = "rvWithoutCoins";
    public static final String MREC_AFTER_ANSWER = "mrecAfterAnswer";

    /**
     * Holds the name of an AnswerComposerOpenAction constant. loadExtras converts it with valueOf,
     * so any non-empty string that matches no constant throws IllegalArgumentException.
     */
    public static final String AFTER_OPEN_ACTION = "afterOpenAction";
    public static final String ANSWER_TEXT_EXTRA = "answerText";

    public static final String QUESTION_ID_EXTRA = "questionId";
    public static final String QUESTION_CONTENT_EXTRA = "questionContent";
    public static final String QUESTION_AUTHOR_NAME_EXTRA = "questionAuthorName";
    public static final String QUESTION_AUTHOR_AVATAR_URL_EXTRA = "questionAuthorAvatarUrl";
    public static final String QUESTION_AUTHOR_ID_EXTRA = "questionAuthorId";
    public static final String QUESTION_TIME_EXTRA = "questionTime";
    public static final String QUESTION_MEDIA_URL_EXTRA = "questionMediaUrl";
    public static final String QUESTION_TYPE_EXTRA = "questionType";
    /**
     * These are the field names of the answer map built in prepareAnswer and posted by
     * QuestionAnswerRequest.
     */
    private static final String PHOTO_URL = "photoUrl";
    private static final String VIDEO_URL = "videoUploadRequestId";
    private static final String BACKGROUND_CARD = "backgroundCardLink";
    private static final String VIDEO = "video";
    private static final String PHOTO = "photo";
    private static final String GALLERY = "photo";
    private static final String CAMERA = "camera";
    private static final String TEXT = "text";
    private static final String BODY = "body";
    private static final String TYPE = "type";
    private static final String EXTERNAL_MEDIA_SOURCE = "externalMediaSource";
    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_GIPHY = "giphy";
    private static final String KEY_NEED_ACTIVITY_RESULT_LISTENER = "needActivityResultListener";
    private static final String KEY_CUSTOM_BACKGROUND_SOURCE = "customBackgroundSource";
    private static final String KEY_MIME_TYPE = "mimeType";
    private static final String SHARING = "sharing";
    private static final String FB = "facebook";
    private static final String VK = "vk";
    private static final String TW = "twitter";

    private String questionId;
    private String questionText;
    /**
     * An empty value means the current camera or gallery action is for the answer's own media. A
     * non-empty value names where a custom background pick began. It decides which request code
     * openCameraNeverAskAgain uses and whether trackCustomBackgroundSource records anything.
     */
    private String customBackgroundTrackingSource = "";
    private String questionTime;
    private String questionType;
    /**
     * Holds the last MIME type passed to openMediaPicker. It is carried into
     * PermissionResultListener so the gallery can reopen with the same filter after access is
     * granted.
     */
    private String mimeType;

    private ShareHelper shareHelper;
    private LoadingView loadingView;
    /**
     * This helper produces the answer's image or video; the next one produces only the custom
     * background image. getMediaUri picks between them at upload time.
     */
    private MediaSelectionHelper mediaSelectionHelper;
    private MediaSelectionHelper answerBackgroundMediaSelectionHelper;
    private AnswerComposerOpenAction openAction;


    private String questionMediaUrl;
    /**
     * Holds the upload in flight, either local media or a GIF. onDestroy asks it to cancel.
     */
    private BaseMediaUploader answerMediaUploader;
    private ComposeAnswerFragment composeAnswerFragment;
    /**
     * Set by AnswerGiphySelector and kept across recreation in saved state. triggerGiphyUpload
     * hands it to GiphyUploader.
     */
    private GiphyItem giphyItem;
    /**
     * Assigned in prepareAnswer only when the answer has an uploaded custom photo background. It
     * is passed to QuestionAnswerRequest.
     */
    private String customImageBackgroundCardSrc;

    /**
     * Null means the answer is not secret. A value makes prepareAnswer add a Secret entry and
     * makes setResultAndFinish set the SECRET flag.
     */
    private Integer secretAnswerPrice;

    /**
     * Non-null once the access-denied screen has been opened. Its presence makes
     * onSaveInstanceState store its two strings so onCreate can rebuild and re-register it.
     */
    private PermissionResultListener permissionResultListener;

    private String answerText;

    /**
     * Choices made in the sharing settings fragment. facebookSharingSelected() and
     * vkSharingSelected() OR them with the account-level ShareHelper flags.
     */
    private boolean facebookSharingSelected = false;
    private boolean vkSharingSelected = false;

    private FacebookSharingCappingChecker facebookSharingChecker;

    /**
     * Koin lazies resolve their dependency on the first getValue call, so none is looked up until
     * a method uses it.
     */
    private Lazy<ToolTipsShowResolver> toolTipsShowResolverLazy = KoinJavaComponent.inject(ToolTipsShowResolver.class);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy = KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<AFTracking> afTrackingLazy = KoinJavaComponent.inject(AFTracking.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<ApplicationStateHolder> appStateHolderLazy = KoinJavaComponent.inject(ApplicationStateHolder.class);
    private Lazy<UnfinishedAnswersManager> unfinishedAnswersManagerLazy = KoinJavaComponent.inject(UnfinishedAnswersManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);

        facebookSharingChecker = new FacebookSharingCappingChecker(localStorageLazy.getValue());
        shareHelper = new ShareHelper(this);

        // attachInstance passes this activity both as host and as PermissionCallback. The helpers
        // must exist before onRestoreInstanceState at the end of onCreate.
        mediaSelectionHelper = new AnswerMediaSelectionHelper(appStateHolderLazy.getValue());
        mediaSelectionHelper.attachInstance(this, this);

        answerBackgroundMediaSelectionHelper = new AnswerBackgroundMediaSelectionHelper(appStateHolderLazy.getValue());
        answerBackgroundMediaSelectionHelper.attachInstance(this, this);

        // Must run before getAnswerComposerFragment, which feeds questionText, questionTime,
        // questionId, openAction, questionMediaUrl and answerText into the fragment builder.
        loadExtras();

        setupLayout();

        composeAnswerFragment = getAnswerComposerFragment(savedInstanceState);

        // Only a fresh start adds the fragment. After recreation the fragment manager already
        // holds it under its tag.
        if (savedInstanceState == null) {
            attachComposeAnswerFragment();
        } else {
            giphyItem = savedInstanceState.getParcelable(KEY_GIPHY);
            // A listener registered on the destroyed instance is lost. Rebuilding it here lets a
            // result coming back from the access-denied screen still reopen the camera or picker
            // with the saved source and MIME type.
            if (savedInstanceState.getBoolean(KEY_NEED_ACTIVITY_RESULT_LISTENER)) {
                String source = savedInstanceState.getString(KEY_CUSTOM_BACKGROUND_SOURCE);
                String mimeType = savedInstanceState.getString(KEY_MIME_TYPE);
                Logger.d("PhotoAddingLog", "Restoring state, get source: " + source + ", get mimeType: " + mimeType);
                permissionResultListener = new PermissionResultListener(source, mimeType);
                addActivityResultListener(permissionResultListener);
            }
        }

        mediaSelectionHelper.onRestoreInstanceState(this, this, savedInstanceState);
        answerBackgroundMediaSelectionHelper.onRestoreInstanceState(this, this, savedInstanceState);
    }

    /**
     * Without saved state a new fragment is created. With saved state, the one already added under
     * getComposeAnswerFragmentTag is looked up, so it must exist there. In both cases the builder
     * calls are applied again, which points the fragment's UiContract at this activity instance.
     */
    private ComposeAnswerFragment getAnswerComposerFragment(Bundle savedInstanceState) {
        final ComposeAnswerFragment fragment = savedInstanceState == null ?
                                                new ComposeAnswerFragment() :
                                                (ComposeAnswerFragment) getSupportFragmentManager().findFragmentByTag(getComposeAnswerFragmentTag());

        String authorId = getIntent().getStringExtra(QUESTION_AUTHOR_ID_EXTRA);
        String authorName = getIntent().getStringExtra(QUESTION_AUTHOR_NAME_EXTRA);
        String authorAvatarUrl = getIntent().getStringExtra(QUESTION_AUTHOR_AVATAR_URL_EXTRA);

        ComposeAnswerFragment composeAnswerFragment = fragment.withUiContract(this)
                                                              .withQuestionText(questionText)
                                                              .withQuestionTime(questionTime)
                                                              .withAuthor(authorId, authorName, authorAvatarUrl)
                                                              .withQuestionId(questionId);

        // The optional builder steps run only when there is a value: an open action parsed from
        // the intent, a media URL, or non-empty pre-filled answer text.
        if (openAction != null) {
            composeAnswerFragment = composeAnswerFragment.withOpenAction(openAction);
        }

        if (questionMediaUrl != null) {
            composeAnswerFragment = composeAnswerFragment.withQuestionMedia(questionMediaUrl);
        }

        if (!TextUtils.isEmpty(answerText)) {
            composeAnswerFragment = composeAnswerFragment.withAnswerText(answerText);
        }
        return composeAnswerFragment;
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Both helpers store their own state first. The listener is saved only as its two strings
        // plus a boolean marker, which onCreate checks before rebuilding it.
        mediaSelectionHelper.onSaveInstanceState(outState);
        answerBackgroundMediaSelectionHelper.onSaveInstanceState(outState);
        outState.putParcelable(KEY_GIPHY, giphyItem);
        if (permissionResultListener != null) {
            outState.putBoolean(KEY_NEED_ACTIVITY_RESULT_LISTENER, true);
            Logger.d("PhotoAddingLog", "Saving state, put source: " + permissionResultListener.customBackgroundSource + ", put mimeType = " + permissionResultListener.mimeType);
            outState.putString(KEY_CUSTOM_BACKGROUND_SOURCE, permissionResultListener.customBackgroundSource);
            outState.putString(KEY_MIME_TYPE, permissionResultListener.mimeType);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Hides the progress view and asks any running uploader to cancel before the activity goes
        // away.
        showLoading(false);

        if (answerMediaUploader != null) {
            answerMediaUploader.cancelUpload();
        }

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The tooltip resolver sees each touch first. If it returns true, normal dispatch to the
        // views is skipped.
        return toolTipsShowResolverLazy.getValue().dispatchTouchEvent(ev)
               || super.dispatchTouchEvent(ev);
    }

    void setComposeAnswerFragment(final ComposeAnswerFragment composeAnswerFragment) {
        this.composeAnswerFragment = composeAnswerFragment;
    }

    private void setupLayout() {
        setContentView(R.layout.activity_compose_answer);
        makeStatusBarBlack();

        final Toolbar toolbar = findViewById(R.id.applicationToolbar);
        applyWhiteSupportActionBar(toolbar);

        applyHomeIcon(R.drawable.ic_action_dismiss, R.color.cod_grey);

        loadingView = findViewById(R.id.loadingView);
        loadingView.setBackgroundResource(R.drawable.rounded_toolbar_background_white);

        clearTitle();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button shows the dismiss icon and goes through onBackPressed, so
        // closing the screen also saves the draft.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        showLoading(false);
    }

    /**
     * Does nothing if the layout has not been set or the activity is finishing. onPause and
     * onDestroy call it with false to make sure the overlay is hidden.
     */
    public void showLoading(final boolean loading) {
        if (loadingView != null && !isFinishing()) {
            if (loading) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

    @Override
    public void showMessage(final int messageResource) {
        showMessage(getString(messageResource));
    }

    /**
     * Missing extras leave the fields null. questionType is later used with contains() in
     * setResultAndFinish.
     */
    private void loadExtras() {
        questionId = getIntent().getStringExtra(QUESTION_ID_EXTRA);
        questionText = getIntent().getStringExtra(QUESTION_CONTENT_EXTRA);
        questionTime = getIntent().getStringExtra(QUESTION_TIME_EXTRA);
        questionMediaUrl = getIntent().getStringExtra(QUESTION_MEDIA_URL_EXTRA);
        questionType = getIntent().getStringExtra(QUESTION_TYPE_EXTRA);
        answerText = getIntent().getStringExtra(ANSWER_TEXT_EXTRA);

        String afterOpenAction = getIntent().getStringExtra(AFTER_OPEN_ACTION);
        if (!TextUtils.isEmpty(afterOpenAction)) {
            openAction = AnswerComposerOpenAction.valueOf(afterOpenAction);
        }
    }


    /**
     * Clears the background source first, so a later permission fallback is treated as an
     * answer-media request. It then marks in the shared app state that a gallery intent was
     * started, before the helper launches it.
     */
    @Override
    public void openMediaPicker(@NonNull String mimeType) {
        this.mimeType = mimeType;
        customBackgroundTrackingSource = "";
        if (!isFinishing()) {
            appStateHolderLazy.getValue().setGalleryIntentStarted(true);

            mediaSelectionHelper.attachInstance(this, this);

            mediaSelectionHelper.onGallerySelected(mimeType);
        }
    }

    /**
     * Runs from the generated dispatcher once CAMERA is held, or from PermissionResultListener
     * after the user grants access in settings.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCamera() {
        appStateHolderLazy.getValue().setCameraIntentStarted(true);

        mediaSelectionHelper.attachInstance(this, this);

        mediaSelectionHelper.onCameraPermissionGranted();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void openVideoRecorder() {
        appStateHolderLazy.getValue().setCameraIntentStarted(true);

        mediaSelectionHelper.attachInstance(this, this);

        mediaSelectionHelper.onVideoRecordingSelected();
    }

    /**
     * Same flow as openCamera, but the source is recorded and the background helper is used, so
     * the captured photo becomes the answer background.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCameraForAnswerBackground(String source) {
        if (!isFinishing()) {
            appStateHolderLazy.getValue().setCameraIntentStarted(true);
            customBackgroundTrackingSource = source;

            answerBackgroundMediaSelectionHelper.attachInstance(this, this);

            answerBackgroundMediaSelectionHelper.onCameraPermissionGranted();
        }
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void openCameraNeverAskAgain() {
        if (customBackgroundTrackingSource.isEmpty()) {
            openAccessDeniedAction(CAMERA_PERMISSIONS_REQUEST_CODE, "", mimeType);
        } else {
            openAccessDeniedAction(CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE, customBackgroundTrackingSource, mimeType);
        }
    }

    public void openMediaPickerForAnswerBackground(String source) {
        if (!isFinishing()) {
            appStateHolderLazy.getValue().setGalleryIntentStarted(true);
            customBackgroundTrackingSource = source;

            answerBackgroundMediaSelectionHelper.attachInstance(this, this);

            answerBackgroundMediaSelectionHelper.onGallerySelected("image/*");
        }
    }

    /**
     * Clears the background source so openCameraNeverAskAgain maps a denial to the plain camera
     * code. The generated dispatcher then checks CAMERA before calling openCamera.
     */
    @Override
    public void tryOpenCamera() {
        customBackgroundTrackingSource = "";
        ComposeAnswerActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
    }

    @Override
    public void tryOpenVideoRecorder() {
        customBackgroundTrackingSource = "";
        ComposeAnswerActivityPermissionsDispatcher.openVideoRecorderWithPermissionCheck(this);
    }

    /**
     * Pushes the GIF search fragment, sets its title and refreshes the options menu for the new
     * top fragment.
     */
    @Override
    public void openGiphy() {
        attachGiphyFragment();

        setTitle(R.string.inbox_gif_insert_gif);

        invalidateOptionsMenu();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        ComposeAnswerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void attachComposeAnswerFragment() {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        setComposeAnswerFragment(composeAnswerFragment);

        // The tag added here is the one getAnswerComposerFragment looks up after recreation.
        transaction.add(R.id.currentFragmentContainer, composeAnswerFragment, getComposeAnswerFragmentTag());
        transaction.commit();
    }

    /**
     * Adds the fragment on top of the composer and puts it on the back stack, so a back press pops
     * it. Nothing happens once the activity is finishing.
     */
    private void attachGiphyFragment() {
        if (isFinishing()) {
            return;
        }

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
        transaction.add(R.id.currentFragmentContainer, new FindGiphyFragment().withGiphySelector(new AnswerGiphySelector()), FindGiphyFragment.getGiphyFragmentTag());
        transaction.addToBackStack(FindGiphyFragment.getGiphyFragmentTag());
        transaction.commit();
    }

    private void attachSharingSettingsFragment() {
        if (isFinishing()) {
            return;
        }

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_in, R.anim.slide_out);
        transaction.add(R.id.currentFragmentContainer, SharingSettingsFragment.Companion.newInstance(), getSharingSettingsFragmentTag());
        transaction.addToBackStack(getSharingSettingsFragmentTag());
        transaction.commit();
    }

    private String getComposeAnswerFragmentTag() {
        return ComposeAnswerFragment.class.getSimpleName();
    }

    private String getSharingSettingsFragmentTag() {
        return SharingSettingsFragment.class.getSimpleName();
    }

    /**
     * A fragment that is already being removed does not count, so a back press during the pop
     * animation is not treated as an overlay close.
     */
    private boolean isGiphyFragmentAttached() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FindGiphyFragment.getGiphyFragmentTag());
        return fragment != null && !fragment.isRemoving();
    }

    private boolean isSharingSettingsAttached() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(getSharingSettingsFragmentTag());
        return fragment != null && !fragment.isRemoving();
    }

    /**
     * When an overlay is open, the title is cleared and the composer menu is shown again before
     * super pops the back stack. The draft is saved on every back press, including overlay closes
     * and GIF selection.
     */
    @Override
    public void onBackPressed() {
        if (isGiphyFragmentAttached() || isSharingSettingsAttached()) {
            clearTitle();
            composeAnswerFragment.setMenuVisibility(true);
        }

        saveAnswerDraft();

        super.onBackPressed();
    }

    /**
     * Stores the current text under the question id and asks the unfinished-answers manager to
     * schedule a reminder. onNetworkActionDone clears both on success.
     */
    private void saveAnswerDraft() {
        AnswerDraft draft = new AnswerDraft(questionId, questionType, questionText, composeAnswerFragment.getAnswerText());

        localStorageLazy.getValue().saveAnswerDraft(draft);
        unfinishedAnswersManagerLazy.getValue().tryToScheduleUnfinishedAnswerNotification(questionId);
    }

    /**
     * The order of the checks decides the path. Image or video answers upload first. A custom
     * background uploads first and is then tracked. A GIF uploads through GiphyUploader. Anything
     * else is posted directly with an empty request id and then tracked.
     */
    @Override
    public void prepareAnswering() {
        if (composeAnswerFragment.isImageAnswer() || composeAnswerFragment.isVideoAnswer()) {
            KeyboardHelper.hideKeyboard(composeAnswerFragment.getComposer());
            triggerLocalMediaUpload();
        } else if (composeAnswerFragment.isAnswerHasCustomImageBackground()) {
            KeyboardHelper.hideKeyboard(composeAnswerFragment.getComposer());
            triggerLocalMediaUpload();
            trackCustomBackgroundSource();
        } else if (composeAnswerFragment.isGiphyAnswer()) {
            KeyboardHelper.hideKeyboard(composeAnswerFragment.getComposer());
            triggerGiphyUpload();
        } else {
            KeyboardHelper.hideKeyboard(composeAnswerFragment.getComposer());
            sendAnswerToServer(composeAnswerFragment.getAnswerDataUploadType());
            trackCustomBackgroundSource();
        }
    }

    /**
     * Records nothing when no custom background flow was started. Otherwise it logs source +
     * "_set" if the fragment still has a custom image background, or source + "_cancel" if it does
     * not; for example, "menu" becomes "menu_cancel" after the user switched to a preset
     * background.
     */
    private void trackCustomBackgroundSource() {
        if (!customBackgroundTrackingSource.isEmpty()) {
            if (composeAnswerFragment.isAnswerHasCustomImageBackground()) {
                Logger.d("PhotoAddingLog", "Track: " + customBackgroundTrackingSource + "_set");
                StatisticsManager.instance()
                        .addInstantEvent(
                                StatisticEventType.PHOTO_BACKGROUND_SOURCE,
                                customBackgroundTrackingSource + "_set"
                        );
            } else {
                Logger.d("PhotoAddingLog", "Track: " + customBackgroundTrackingSource + "_cancel");
                StatisticsManager.instance()
                        .addInstantEvent(
                                StatisticEventType.PHOTO_BACKGROUND_SOURCE,
                                customBackgroundTrackingSource + "_cancel"
                        );
            }
        }
    }

    /**
     * Records the source and opens the picker directly. This path has no permission check, unlike
     * the camera path.
     */
    @Override
    public void tryOpenMediaPickerForAnswerBackground(String source) {
        customBackgroundTrackingSource = source;
        openMediaPickerForAnswerBackground(source);
    }

    @Override
    public void tryOpenCameraForAnswerBackground(String source) {
        customBackgroundTrackingSource = source;
        ComposeAnswerActivityPermissionsDispatcher.openCameraForAnswerBackgroundWithPermissionCheck(this, source);
    }

    /**
     * The listener is registered before the access-denied action runs, so the result of that
     * screen reaches PermissionResultListener with this source and MIME type.
     */
    private void openAccessDeniedAction(int requestCode, String source, String mimeType) {
        permissionResultListener = new PermissionResultListener(source, mimeType);
        addActivityResultListener(permissionResultListener);
        new ComposeAnswerAccessDeniedOpenAction(requestCode).execute(this);
    }

    /**
     * Hides the keyboard using loadingView as the anchor view, clears the title and refreshes the
     * menu for the pushed fragment.
     */
    @Override
    public void openSharingSettings() {
        attachSharingSettingsFragment();
        KeyboardHelper.hideKeyboard(loadingView);
        clearTitle();
        invalidateOptionsMenu();
    }

    /**
     * Picking a preset background clears the source, so trackCustomBackgroundSource records
     * nothing for it.
     */
    @Override
    public void onBackgroundItemClick() {
        customBackgroundTrackingSource = "";
    }

    @Override
    public void applySecretAnswerPrice(int coinsCount) {
        secretAnswerPrice = coinsCount;
    }

    @Override
    public void resetSecretAnswerPrice() {
        secretAnswerPrice = null;
    }

    @Override
    public void facebookSharingSelected(boolean isSelected) {
        this.facebookSharingSelected = isSelected;
    }

    @Override
    public void vkSharingSelected(boolean isSelected) {
        this.vkSharingSelected = isSelected;
    }

    /**
     * The URI comes from whichever helper getMediaUri selects, and the upload type comes from the
     * fragment. UploadCallback then continues with sendAnswerToServer.
     */
    private void triggerLocalMediaUpload() {
        showLoading(true);
        answerMediaUploader = new AnswerMediaUploader(getMediaUri(), questionId, questionType, composeAnswerFragment.getAnswerDataUploadType());
        answerMediaUploader.setMediaUploadCallback(new UploadCallback());
        answerMediaUploader.initUpload();
    }

    private void clearTitle() {
        setTitle("");
    }

    @Override
    public void checkCameraPermission() {
        //do nothing
    }

    /**
     * Sends answer-media results to the composer fragment. On failure it shows the message and
     * clears the image, GIF and video selections together.
     */
    private class AnswerMediaSelectionHelper extends MediaSelectionHelper {
        public AnswerMediaSelectionHelper(final ApplicationStateHolder stateHolder) {
            super(stateHolder);
        }

        @Override
        protected void onVideoRecorded(@NonNull Uri uri) {
            composeAnswerFragment.setSelectedVideo(uri);
        }

        @Override
        protected void onPictureReady(Uri source) {
            // Reads the URI stored by the helper instead of using the source argument.
            composeAnswerFragment.setSelectedImage(mediaSelectionHelper.getLocalMediaUri());
        }

        @Override
        protected void handleImageFailure(String failureString) {
            showMessage(failureString);
            composeAnswerFragment.setSelectedImage(null);
            composeAnswerFragment.setSelectGiphy(null);
            composeAnswerFragment.setSelectedVideo(null);
        }
    }

    /**
     * A custom image background takes priority over answer media. The same check in
     * prepareAnswering sends both paths through triggerLocalMediaUpload.
     */
    private Uri getMediaUri() {
        if (composeAnswerFragment.isAnswerHasCustomImageBackground()) {
            return answerBackgroundMediaSelectionHelper.getLocalMediaUri();
        } else {
            return mediaSelectionHelper.getLocalMediaUri();
        }
    }

    void trackQuestionAnswered() {
        //track questionAnswered Event
        afTrackingLazy.getValue().trackQuestionAnswered();
    }

    /**
     * Uses giphyItem, which AnswerGiphySelector sets or onCreate restores. The fragment only
     * receives the still preview URL.
     */
    private void triggerGiphyUpload() {
        showLoading(true);
        answerMediaUploader = new GiphyUploader(giphyItem, questionId, questionType);
        answerMediaUploader.setMediaUploadCallback(new UploadCallback());
        answerMediaUploader.initUpload();
    }

    /**
     * The text path. An empty request id means prepareAnswer adds no photoUrl or
     * videoUploadRequestId entry.
     */
    private void sendAnswerToServer(@NonNull AnswerDataUploadType answerDataUploadType) {
        sendAnswerToServer(answerDataUploadType, "");
    }

    private void sendAnswerToServer(@NonNull AnswerDataUploadType answerDataUploadType, @NonNull String mediaUploadRequestId) {
        showLoading(true);

        Map<String, Object> answerMap = prepareAnswer(answerDataUploadType, mediaUploadRequestId);

        // The share-motivation flag is set to the opposite of whether this answer is shared
        // anywhere.
        if (isSharedToAnySocialNetwork()) {
            localStorageLazy.getValue().setShouldShowShareMotivation(false);
        } else {
            localStorageLazy.getValue().setShouldShowShareMotivation(true);
        }

        // A question source passed in the launching intent takes precedence over the one reported
        // by the fragment.
        String questionSource = getIntent().hasExtra(QUESTION_SOURCE_EXTRA) ?
                getIntent().getStringExtra(QUESTION_SOURCE_EXTRA) :
                composeAnswerFragment.getAnswerSource();

        new QuestionAnswerRequest(questionId, questionType, answerMap, customImageBackgroundCardSrc, questionSource, this).execute();

        // Tracked when the request is sent, before the server has replied.
        trackQuestionAnswered();
    }

    /**
     * On success there are two ways to finish. When VIP progress confirmation is enabled, the user
     * is not regular and the question is not their own, finishing waits for the
     * VipProgressActionManager callback. Otherwise loading is hidden at once, and a success toast
     * appears only if neither coin earning nor the rewarded video without coins popup is enabled.
     */
    @Override
    public void onNetworkActionDone(ResponseWrapper<QuestionResponse> wrapper) {
        if (wrapper.error == null) {
            if (AppConfiguration.instance().isVipProgressConfirmEnabled() &&
                    !userManagerLazy.getValue().getUser().isRegular() &&
                    !wrapper.result.getQuestion().isAuthorCurrentUser()) {
                new VipProgressActionManager().resolveAction(VipProgressAction.ANSWER, item -> {
                    showLoading(false);
                    setResultAndFinish(wrapper, item);
                    return null;
                });
            } else {
                showLoading(false);

                if (!AppConfiguration.instance().isCoinsEarnForAnswerEnabled() && !AppConfiguration.instance().isRewardedVideoWithoutCoinsPromptPopupEnabled()) {
                    showSuccessMessage();
                }

                setResultAndFinish(wrapper, null);
            }

            // These steps run on every success, right after the finish path is chosen: the publish
            // broadcast, draft and reminder cleanup, the share-motivation count and the analytics
            // event.
            WallItemBroadcastReceiver.notifyAnswerPublished(this, questionId);
            localStorageLazy.getValue().clearAnswerDraft(questionId);
            unfinishedAnswersManagerLazy.getValue().cancelUnfinishedAnswersJobIfNeeded(questionId);
            unfinishedAnswersManagerLazy.getValue().dismissNotificationIfNeeded(getApplicationContext(), questionId);
            localStorageLazy.getValue().incrementShareMotivationTriggerAnswersCount();
            firebaseStatisticManagerLazy.getValue().trackEvent("question_answered");
            // Only when auto-share is enabled in remote configuration and allowed locally, and the
            // configuration says the next post should be shared, is Twitter sharing turned on in
            // the share settings and sent to the server. ShareSettingsHelper is re-initialized
            // only when the response has a result.
            if (AppConfiguration.instance().isTwitterAutoShareInSettingsEnabled() &&
                    localStorageLazy.getValue().isTwitterAutoShareAllowed()) {
                Logger.d("AutoShareLog", "TwitterAutoShareInSettings enabled in RLT and in settings.");
                Logger.d("AutoShareLog", "Check share settings, TwitterAutoShareAllowed = " + localStorageLazy.getValue().isTwitterAutoShareAllowed());
                if (localStorageLazy.getValue().isTwitterAutoShareAllowed()) {
                    ShareSettings shareSettings = ShareSettingsHelper.INSTANCE.getConfiguration();
                    Logger.d("AutoShareLog", "should Share Next Post = " + AppConfiguration.instance().shouldAutoShareNextPostToTwitter());

                    if (AppConfiguration.instance().shouldAutoShareNextPostToTwitter()) {
                        shareSettings.setTwitterShare(true);
                        Logger.d("AutoShareLog", "Updating sharing settings to Twitter sharing = true");
                        new UpdateSharingSettingsRequest(shareSettings, responseWrapper -> {
                            if (responseWrapper.result != null) {
                                Logger.d("AutoShareLog", "Sharing settings updated");
                                ShareSettingsHelper.INSTANCE.initialize(responseWrapper.result.getSettings());
                            }
                        }).execute();
                    }
                }
            } else {
                if (!AppConfiguration.instance().isTwitterAutoShareInSettingsEnabled()) {
                    Logger.d("AutoShareLog", "TwitterAutoShareInSettings disabled in RLT");
                }
                if (!localStorageLazy.getValue().isTwitterAutoShareAllowed()) {
                    Logger.d("AutoShareLog", "isTwitterAutoShareAllowed in prefs = false");
                }
            }
            Logger.d("AutoShareLog", "increment answer count");
            // Incremented after each successful answer. prepareSharing resets it whenever a post
            // is marked for Twitter.
            localStorageLazy.getValue().incrementAutoShareTriggerAnswersCount();
        } else {
            // On failure the screen stays open with the entered answer and shows the error's
            // message resource.
            showLoading(false);
            showMessage(wrapper.error.getErrorMessageResource());
        }
    }

    /**
     * True if Facebook or VK was chosen in the sharing fragment, or if Facebook, Twitter or VK
     * sharing is enabled in ShareHelper.
     */
    private boolean isSharedToAnySocialNetwork() {
        return facebookSharingSelected() || shareHelper.isTwitterShareEnabled() || vkSharingSelected();
    }

    private boolean facebookSharingSelected() {
        return facebookSharingSelected || shareHelper.isFacebookShareEnabled();
    }

    private boolean vkSharingSelected() {
        return vkSharingSelected || shareHelper.isVkShareEnabled();
    }

    /**
     * All three clauses must hold. A video answer passes only if video FB sharing is not disabled.
     * By Java precedence, the middle clause passes when the answer is neither IMAGE nor GIF and
     * has no background card, or when image FB sharing is not disabled. An answer with a YouTube
     * link passes only if YouTube FB sharing is not disabled.
     */
    private boolean isFacebookSharingForAnswerTypeAllowed(Answer answer) {
        final AppConfiguration appConfiguration = AppConfiguration.instance();
        return (answer.getAnswerType() != Answer.AnswerType.VIDEO || !appConfiguration.isVideoAnswerSharingFBDisabled()) &&
                ((answer.getAnswerType() != Answer.AnswerType.IMAGE && answer.getAnswerType() != Answer.AnswerType.GIF) &&
                        answer.getBackgroundCardLink() == null || !appConfiguration.isImageAnswerSharingFBDisabled()) &&
                (!answer.hasYoutubeLink() || !appConfiguration.isYoutubeAnswerSharingFBDisabled());
    }

    private void showSuccessMessage() {
        showMessage(R.string.inbox_answer_published_successfully);
    }

    /**
     * The launching intent is reused as the result, so its original extras go back to the caller
     * along with the new ones. Only one follow-up is chosen, in this order: MREC, coins, VIP item,
     * rewarded video. For example, 5 coins earned with MREC enabled and ad-free mode off gives
     * only MREC_AFTER_ANSWER: no COINS extra, and the user is not refreshed.
     */
    private void setResultAndFinish(ResponseWrapper<QuestionResponse> wrapper, VipProgressItem vipProgressItem) {
        Intent result = getIntent();
        result.putExtra(QUESTION_ID_EXTRA, questionId);
        if (secretAnswerPrice != null) {
            result.putExtra(SECRET, true);
        }
        Question answeredQuestion = wrapper.result.getQuestion();
        int coinsEarned = answeredQuestion.getCoins();
        AppConfiguration appConfiguration = AppConfiguration.instance();
        if (appConfiguration.isMrecInPopupEnabled() &&
                !localStorageLazy.getValue().isAdsFreeModeActive()) {
            result.putExtra(MREC_AFTER_ANSWER, true);
        } else if (coinsEarned > 0) {
            if (appConfiguration.isCoinsEarnForAnswerEnabled()) {
                result.putExtra(COINS, coinsEarned);
            }
            userManagerLazy.getValue().forceUpdateCurrentUser();
        } else if (vipProgressItem != null) {
            result.putExtra("vipProgressItem", vipProgressItem);
        } else if (appConfiguration.isRewardedVideoWithoutCoinsPromptPopupEnabled()) {
            result.putExtra(RV_WITHOUT_COINS, true);
        }

        // The Facebook extra needs all four conditions: the user chose Facebook, the answer type
        // allows it, the local capping checker allows it, and Facebook sharing is enabled in
        // configuration.
        if (facebookSharingSelected() &&
                isFacebookSharingForAnswerTypeAllowed(answeredQuestion.getAnswer()) &&
                facebookSharingChecker.isFacebookSharingAllowed() &&
                appConfiguration.isFacebookShareEnabled()) {
            result.putExtra(FACEBOOK_SHARING_QUESTION_ID, questionId);
        }

        if (vkSharingSelected() && appConfiguration.isVKAutoShareAnswerSendingLinkEnabled()) {
            result.putExtra(VK_SHARING_QUESTION_ID, questionId);
        }

        result.putExtra(QUESTION_HAS_MEDIA, answeredQuestion.getAnswer().isMediaAnswer());

        // Only for question types containing "shoutout" with the follow-up dialog enabled. The
        // similar answer returned by the server fills the three shoutout extras, and a statistics
        // event records whether one was available.
        if (questionType.contains("shoutout") && appConfiguration.isShoutoutAnswerFollowUpDialogEnabled()) {
            Question question = wrapper.result.getSimilarAnswer();
            if (question != null) {
                result.putExtra(SHOUTOUT_QUESTION_ID, question.getQid());
                result.putExtra(SHOUTOUT_ANSWER_USER_ID, question.getAnswer().getAuthor());
                result.putExtra(SHOUTOUT_ANSWER_QUESTION, question.getSingleLineBody());
                StatisticsManager.instance().addInstantEvent(StatisticEventType.OTHER_ANSWER_AVAILABLE, "yes");
            } else {
                StatisticsManager.instance().addInstantEvent(StatisticEventType.OTHER_ANSWER_AVAILABLE, "no");
            }
        }

        // Uses the custom result code from OpenAnswerComposerAction instead of RESULT_OK, so the
        // caller must check that value.
        setResult(OpenAnswerComposerAction.ANSWER_QUESTION_RESULT_OK, result);
        finish();
    }

    /**
     * TreeMap keeps the keys in sorted order. Background answers always carry a BackgroundCardLink
     * built from questionId parsed as a Long, so a non-numeric id throws NumberFormatException.
     * For example, a custom background uploaded with request id 42 gives backgroundCardLink, type
     * "photo", photoUrl "42", body and sharing.
     */
    Map<String, Object> prepareAnswer(AnswerDataUploadType uploadType, String mediaUploadRequestId) {
        Map<String, Object> answerMap = new TreeMap<>();

        if (composeAnswerFragment.isAnswerHasBackground()) {
            answerMap.put(BACKGROUND_CARD, new BackgroundCardLink(Long.valueOf(questionId), composeAnswerFragment.getAnswerBackground()));
            if (composeAnswerFragment.isAnswerHasCustomImageBackground() && !TextUtils.isEmpty(mediaUploadRequestId)) {
                answerMap.put(TYPE, PHOTO);
                answerMap.put(PHOTO_URL, mediaUploadRequestId);
                customImageBackgroundCardSrc = answerBackgroundMediaSelectionHelper.isMediaFromGallery() ? GALLERY : CAMERA;
            } else {
                answerMap.put(TYPE, TEXT);
            }
        } else {
            // Without a background, a VIDEO upload type gives type "video". Any other upload type
            // gives "photo" for image or GIF answers and "text" otherwise. GIF answers also get
            // externalMediaSource "giphy".
            boolean isMediaAnswer = composeAnswerFragment.isImageAnswer() || composeAnswerFragment.isGiphyAnswer();
            switch (uploadType) {
                case VIDEO:
                    answerMap.put(TYPE, VIDEO);
                    if (!TextUtils.isEmpty(mediaUploadRequestId)) {
                        answerMap.put(VIDEO_URL, mediaUploadRequestId);
                    }
                    break;
                default:
                    answerMap.put(TYPE, isMediaAnswer ? PHOTO : TEXT);
                    if (!TextUtils.isEmpty(mediaUploadRequestId)) {
                        answerMap.put(PHOTO_URL, mediaUploadRequestId);
                    }
                    if (composeAnswerFragment.isGiphyAnswer()) {
                        answerMap.put(EXTERNAL_MEDIA_SOURCE, "giphy");
                    }
                    break;
            }
        }

        // Body and sharing are always present. The body may be empty for media-only answers,
        // depending on what the fragment returns.
        answerMap.put(BODY, composeAnswerFragment.getAnswerText());
        answerMap.put(SHARING, prepareSharing());

        if (secretAnswerPrice != null) {
            answerMap.put(SECRET, new Secret(false, secretAnswerPrice));
        }
        return answerMap;
    }

    /**
     * Builds the list in the order facebook, twitter, vk. Adding twitter resets the auto-share
     * answer count, so building the answer map already has that side effect before the request is
     * sent.
     */
    private List<String> prepareSharing() {
        Logger.d("AutoShareLog", "prepareSharing: TwitterSharingAllowed = " + isTwitterSharingAllowed());
        List<String> sharingList = new ArrayList<>();
        if (facebookSharingSelected()) {
            sharingList.add(FB);
        }
        if (isTwitterSharingAllowed()) {
            Logger.d("AutoShareLog", "Post should be shared to Twitter");
            sharingList.add(TW);
            localStorageLazy.getValue().resetAutoShareTriggerAnswersCount();
        }
        if (vkSharingSelected()) {
            sharingList.add(VK);
        }
        return sharingList;
    }

    /**
     * Twitter needs both the ShareHelper flag and the configuration's auto-share switch. The VK
     * and Facebook choices made in the sharing fragment do not affect it.
     */
    private boolean isTwitterSharingAllowed() {
        return shareHelper.isTwitterShareEnabled() && AppConfiguration.instance().shouldAutoSharePostToTwitter();
    }

    private int getActionBarHeight() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            return actionBar.getHeight();
        }

        return 0;
    }

    /**
     * Shows a short toast near the top of the screen, offset by the topToastTopOffset dimension.
     */
    private void showMessage(final String msg) {
        final Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getResources().getDimensionPixelOffset(R.dimen.topToastTopOffset));
        toast.show();
    }

    /**
     * The constant names must match the AFTER_OPEN_ACTION string exactly, because loadExtras
     * parses it with valueOf.
     */
    public enum AnswerComposerOpenAction {
        SECRET, CAMERA, GALLERY, GIF, SHARE_SETTINGS
    }

    /**
     * Stores the full item for the upload, shows its downsized still in the composer, then pops
     * the GIF fragment through onBackPressed. That also resets the title and saves the draft.
     */
    private class AnswerGiphySelector implements FindGiphyFragment.GiphySelector {

        @Override
        public void onGiphySelected(final GiphyItem selectedItem) {
            giphyItem = selectedItem;
            composeAnswerFragment.setSelectGiphy(selectedItem.getDownsizedStill().getUrl());
            onBackPressed();
        }
    }

    /**
     * Receives the result of the access-denied screen opened by openAccessDeniedAction. It keeps
     * the background source and MIME type needed to retry the action that was denied.
     */
    private class PermissionResultListener implements OnResultSubscriptionActivity.OnActivityResultListener {

        private final String customBackgroundSource;
        private final String mimeType;

        public PermissionResultListener(String customBackgroundSource, String mimeType) {
            this.customBackgroundSource = customBackgroundSource;
            this.mimeType = mimeType;
        }

        /**
         * Returns false for unrelated request codes so other listeners can handle them. Any
         * recognized code is consumed, even when the result is not OK. An OK result reopens the
         * camera, video recorder or picker that matches the code.
         */
        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            if (!isExpectedRequestCode(requestCode)) {
                return false;
            }
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE) {
                    openCameraForAnswerBackground(customBackgroundSource);
                } else if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
                    openCamera();
                } else if (requestCode == CAMERA_VIDEO_RECORDER_PERMISSIONS_REQUEST_CODE) {
                    openVideoRecorder();
                } else if (requestCode == IMAGE_PICKER_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE) {
                    openMediaPickerForAnswerBackground(customBackgroundSource);
                } else if (requestCode == IMAGE_PICKER_PERMISSIONS_REQUEST_CODE) {
                    openMediaPicker(mimeType);
                }
            }
            return true;
        }

        private boolean isExpectedRequestCode(int requestCode) {
            return requestCode == IMAGE_PICKER_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE || requestCode == CAMERA_ANSWER_BACKGROUND_PERMISSIONS_REQUEST_CODE || requestCode == IMAGE_PICKER_PERMISSIONS_REQUEST_CODE || requestCode == CAMERA_PERMISSIONS_REQUEST_CODE || requestCode == CAMERA_VIDEO_RECORDER_PERMISSIONS_REQUEST_CODE || requestCode == GALLERY_PERMISSIONS_REQUEST_CODE;
        }
    }

    /**
     * Both callbacks act only while the UI is still available. On success, the numeric upload
     * request id is sent as a string and becomes photoUrl or videoUploadRequestId in the answer
     * map.
     */
    private class UploadCallback implements MediaUploadCallback<FileUploadSuccess> {
        @Override
        public void onUploadSuccess(long requestId, FileUploadSuccess successResponse) {
            if (new UiAvailabilityChecker(ComposeAnswerActivity.this).isUiAvailable()) {

                sendAnswerToServer(composeAnswerFragment.getAnswerDataUploadType(), String.valueOf(requestId));
            }
        }

        @Override
        public void onUploadError(int messageResource) {
            if (new UiAvailabilityChecker(ComposeAnswerActivity.this).isUiAvailable()) {
                showLoading(false);
                showMessage(messageResource);
            }
        }
    }

    /**
     * A second helper created with its own string identifier, unlike the answer helper, which uses
     * the one-argument constructor. It produces only the background image, so recorded video is
     * ignored and GIF files are rejected with a toast.
     */
    private class AnswerBackgroundMediaSelectionHelper extends MediaSelectionHelper {

        public AnswerBackgroundMediaSelectionHelper(final ApplicationStateHolder stateHolder) {
            super(stateHolder, "mediaSelectedBackgroundItemUri");
        }

        @Override
        protected void onVideoRecorded(@NonNull Uri uri) {
            // do nothing
        }

        @Override
        protected void onPictureReady(Uri source) {
            final Uri selectedImageUri = answerBackgroundMediaSelectionHelper.getLocalMediaUri();
            if (selectedImageUri != null) {
                if (ImageUtils.isGifExtension(selectedImageUri.toString())) {
                    showToastOnTop(R.string.errors_choose_static_image);

                } else {
                    composeAnswerFragment.setAnswerBackgroundSelectedImage(selectedImageUri.toString());
                }
            }
        }

        @Override
        protected void handleImageFailure(String failureString) {
            showMessage(failureString);
        }

        /**
         * Fixed request codes for this helper's camera and gallery launches.
         */
        @Override
        protected int getImageCaptureRequestCode() {
            return 11;
        }

        @Override
        protected int getPickMediaFileFromGalleryRequestCode() {
            return 10;
        }
    }
}
