/*
 * Hosts the screen where a user writes and publishes an answer to one question, read from the
 * launching intent's extras. ComposeAnswerFragment holds the answer itself. The activity handles
 * media picking through two MediaSelectionHelper subclasses: one for the answer's own photo or
 * video, one for a background image. It stacks the Giphy and sharing-settings fragments on the
 * back stack and lets the collapsed question header be dragged or tapped open. On submit,
 * prepareAnswering either uploads media first, then posts the answer map via
 * QuestionAnswerRequest, or posts straight away. A successful response fills a result intent (code
 * 123) and finishes. customBackgroundTrackingSource is shared by both media flows: empty means the
 * composer flow and non-empty means the background flow.
 */
package com.evverel.answering;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evverel.R;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.answering.gallery.GalleryBottomSheet;
import com.evverel.answering.giphy.FindGiphyFragment;
import com.evverel.answering.giphy.data.GiphyItem;
import com.evverel.answering.unfinished.UnfinishedAnswersManager;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.core.ApplicationStateHolder;
import com.evverel.core.adapter.clickactions.ComposeAnswerAccessDeniedOpenAction;
import com.evverel.core.stats.firebase.FirebaseStatisticManager;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.MediaSelectionHelper;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.extensions.PermissionKt;
import com.evverel.model.data.AnswerDraft;
import com.evverel.model.domain.answer.Answer;
import com.evverel.model.domain.answer.BackgroundCardLink;
import com.evverel.model.domain.answer.Secret;
import com.evverel.model.domain.inbox.Question;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.model.domain.vipprogress.VipProgressItem;
import com.evverel.network.request.answer.QuestionAnswerRequest;
import com.evverel.network.request.settings.UpdateSharingSettingsRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.UiAvailabilityChecker;
import com.evverel.network.response.question.QuestionResponse;
import com.evverel.network.response.upload.FileUploadSuccess;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.facebook.FacebookSharingCappingChecker;
import com.evverel.social.share.ShareHelper;
import com.evverel.statistics.AFTracking;
import com.evverel.statistics.rlt.StatisticEventType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.user.UserManager;
import com.evverel.util.EmptyClickListener;
import com.evverel.util.ImageUtils;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.util.log.Logger;
import com.evverel.util.upload.AnswerDataUploadType;
import com.evverel.util.upload.AnswerMediaUploader;
import com.evverel.util.upload.BaseMediaUploader;
import com.evverel.util.upload.GiphyUploader;
import com.evverel.util.upload.MediaUploadCallback;
import com.evverel.vipprogress.VipProgressAction;
import com.evverel.vipprogress.VipProgressActionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Acts as the network callback for the answer request, the permission callback for both media
 * helpers, and the UI contract for both the composer fragment and the sharing-settings fragment,
 * so those collaborators call back into the methods below.
 */
public class ComposeAnswerActivity extends OnResultSubscriptionActivity
        implements NetworkActionCallback<QuestionResponse>, MediaSelectionHelper.PermissionCallback, ComposeAnswerFragment.UiContract, SharingSettingsFragment.SharingSettingsUiContract {

    /**
     * Non-null only after openAccessDeniedAction or a state restore. onSaveInstanceState records
     * its presence and source so a recreated activity can register an equivalent listener and
     * still react when the user returns from the permission screen.
     */
    private PermissionResultListener permissionResultListener;

    /**
     * Parsed from the "afterOpenAction" extra with valueOf in loadExtras, so the extra must match
     * one of these constant names exactly or valueOf throws IllegalArgumentException.
     */
    public enum AnswerComposerOpenAction {
        SECRET,
        CAMERA,
        GALLERY,
        GIF,
        SHARE_SETTINGS,
    }

    private EmojiAppCompatTextView questionTextView;
    private RelativeLayout questionWrapper;
    private LoadingView loadingView;
    private AnswerComposerOpenAction openAction;
    private String questionId;
    private String questionType;
    private String mimeType;
    private String answerText;
    private String questionText;
    /**
     * An empty string marks the composer flow and a non-empty value marks the background-image
     * flow. openCameraNeverAskAgain picks request code 21 or 20 from it, and
     * trackCustomBackgroundSource only reports when it is non-empty.
     */
    private String customBackgroundTrackingSource = "";

    private ShareHelper shareHelper;

    private FacebookSharingCappingChecker facebookSharingChecker;

    /**
     * The question wrapper's full measured height, captured once by QuestionLaidOutListener before
     * the header is collapsed. It is the upper clamp while dragging and the target height of
     * revealQuestion.
     */
    private int questionWrapperHeight;
    private ComposeAnswerFragment composeAnswerFragment;
    private MediaSelectionHelper mediaSelectionHelper;
    /**
     * Kept apart from mediaSelectionHelper so a background image and an answer photo never
     * overwrite each other's URI. It uses its own saved-state key and request codes 11 and 10.
     */
    private MediaSelectionHelper answerBackgroundMediaSelectionHelper;
    /**
     * Holds the most recent uploader so onDestroy can cancel an upload still in flight.
     */
    private BaseMediaUploader answerMediaUploader;
    private GiphyItem giphyItem;
    /**
     * Set only by prepareAnswer when the answer has a custom photo background and a media id;
     * otherwise it keeps its earlier value, null at first. It is passed to QuestionAnswerRequest.
     */
    private String customImageBackgroundCardSrc;
    private GalleryBottomSheet galleryBottomSheet;
    /**
     * Null means the answer is not secret. A value adds a Secret entry to the payload and a
     * "secret" flag to the result intent.
     */
    private Integer secretAnswerPrice;

    /**
     * These toggles are OR-ed with ShareHelper's stored preferences in facebookSharingSelected()
     * and vkSharingSelected(), so clearing a toggle here does not turn off a network enabled in
     * ShareHelper.
     */
    private boolean facebookSharingSelected = false;
    private boolean vkSharingSelected = false;

    /**
     * Koin's inject returns a Lazy resolved on the first getValue, so these fields can be
     * initialised when the object is built, before onCreate runs.
     */
    private Lazy<ToolTipsShowResolver> toolTipsShowResolverLazy =
            KoinJavaComponent.inject(ToolTipsShowResolver.class);
    private Lazy<FirebaseStatisticManager> firebaseStatisticManagerLazy =
            KoinJavaComponent.inject(FirebaseStatisticManager.class);
    private Lazy<AFTracking> afTrackingLazy = KoinJavaComponent.inject(AFTracking.class);
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<ApplicationStateHolder> appStateHolderLazy =
            KoinJavaComponent.inject(ApplicationStateHolder.class);
    private Lazy<UnfinishedAnswersManager> unfinishedAnswersManagerLazy =
            KoinJavaComponent.inject(UnfinishedAnswersManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    /**
     * Receives actions from the gallery bottom sheet, which only serves the background-image flow.
     * The two button actions pass the bottom-sheet source constant so tracking and denial handling
     * treat them as background picks.
     */
    private GalleryBottomSheet.GalleryActionListener galleryActionListener =
            new GalleryBottomSheet.GalleryActionListener() {

        @Override
        public void onAllImagesSelected() {
            // This flow is triggered from Answer Background
            tryOpenMediaPickerForAnswerBackground(StatisticsManager.BOTTOM_SHEET_BUTTON_SOURCE);
        }

        @Override
        public void onOpenCameraSelected() {
            // This flow is triggered from Answer Background
            tryOpenCameraForAnswerBackground(StatisticsManager.BOTTOM_SHEET_BUTTON_SOURCE);
        }

        @Override
        public void onImageSelected(String imageUrl) {
            // Storing the picked thumbnail in the background helper lets getMediaUri, state saving
            // and the later upload all see the same URI as a camera or system-gallery pick would.
            answerBackgroundMediaSelectionHelper.setLocalMediaUri(Uri.parse(imageUrl));
            composeAnswerFragment.setAnswerBackgroundSelectedImage(imageUrl);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Orientation is fixed before super.onCreate so the activity is set to portrait from the
        // start.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // The sharing checker and both helpers must exist before setupLayout and the restore calls
        // below, which use them.
        facebookSharingChecker =
                new FacebookSharingCappingChecker(localStorageLazy.getValue());
        shareHelper = new ShareHelper(this);
        mediaSelectionHelper = new AnswerMediaSelectionHelper(appStateHolderLazy.getValue());
        answerBackgroundMediaSelectionHelper =
                new AnswerBackgroundMediaSelectionHelper(appStateHolderLazy.getValue());
        // loadExtras must run before setupLayout, which shows questionText, and before
        // getAnswerComposerFragment, which passes the question id, text, open action and answer
        // text to the fragment.
        loadExtras();
        setupLayout();
        composeAnswerFragment = getAnswerComposerFragment(savedInstanceState);
        if (savedInstanceState == null) {
            // Only a fresh start adds the fragment. After recreation the fragment manager already
            // holds it under the tag, and adding it again would duplicate it.
            attachComposeAnswerFragment();
        } else {
            giphyItem = savedInstanceState.getParcelable("giphy");
            // Rebuilds the permission listener saved by onSaveInstanceState, with the same source,
            // so the request codes 20, 21 and 25 are still consumed after recreation.
            if (savedInstanceState
                    .getBoolean("needActivityResultListener")) {
                String customBackgroundSource = savedInstanceState.getString(
                        "customBackgroundSource"
                );
                Logger.d("PhotoAddingLog", "Restoring state, get source: " + customBackgroundSource);
                permissionResultListener = new PermissionResultListener(customBackgroundSource);
                addActivityResultListener(permissionResultListener);
            }
        }
        // The helpers restore after setupLayout, so galleryBottomSheet already exists when the
        // restored background URI is checked below.
        mediaSelectionHelper.onRestoreInstanceState(this, this, savedInstanceState);
        answerBackgroundMediaSelectionHelper.onRestoreInstanceState(this, this, savedInstanceState);

        Uri selectedImageUri = answerBackgroundMediaSelectionHelper.getLocalMediaUri();
        // galleryBottomSheet is null when the feature flag is off, so the sheet is only
        // re-highlighted when it was created and a background image had been picked.
        if (galleryBottomSheet != null && selectedImageUri != null) {
            galleryBottomSheet.trySelectImage(answerBackgroundMediaSelectionHelper
                    .getLocalMediaUri().toString());
        }
    }

    /**
     * On a fresh start it builds a new fragment; on recreation it looks up the existing one by
     * tag. Either way it reapplies the UI contract, question text and id through the fragment's
     * with-methods, whose return value replaces the local reference each time.
     */
    private ComposeAnswerFragment getAnswerComposerFragment(Bundle savedInstanceState) {
        ComposeAnswerFragment composeAnswerFragment;
        if (savedInstanceState == null) {
            composeAnswerFragment = new ComposeAnswerFragment();
        } else {
            composeAnswerFragment = (ComposeAnswerFragment) getSupportFragmentManager()
                    .findFragmentByTag(getComposeAnswerFragmentTag());
        }

        composeAnswerFragment = composeAnswerFragment.withUiContract(this)
                .withQuestionText(questionText)
                .withQuestionId(questionId);

        if (openAction != null) {
            composeAnswerFragment = composeAnswerFragment.withOpenAction(openAction);
        }

        // An empty or missing "answerText" extra leaves the fragment's own text untouched instead
        // of overwriting it with an empty string.
        if (!TextUtils.isEmpty(answerText)) {
            composeAnswerFragment = composeAnswerFragment.withAnswerText(answerText);
        }

        return composeAnswerFragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both helpers write their own keys, and the background helper uses a distinct key, so the
        // two selections are saved side by side.
        mediaSelectionHelper.onSaveInstanceState(outState);
        answerBackgroundMediaSelectionHelper.onSaveInstanceState(outState);
        outState.putParcelable("giphy", giphyItem);
        // Only the listener's presence and source are saved. On restore a new listener instance is
        // built from them.
        if (permissionResultListener != null) {
            outState.putBoolean("needActivityResultListener", true);
            Logger.d("PhotoAddingLog", "Saving state, put source: " +
                    permissionResultListener.customBackgroundSource);
            outState.putString(
                    "customBackgroundSource",
                    permissionResultListener.customBackgroundSource
            );
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Hides the loading view and cancels any running upload. UploadCallback also checks UI
        // availability before touching the screen.
        showLoading(false);
        if (answerMediaUploader != null) {
            answerMediaUploader.cancelUpload();
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // The tooltip resolver sees every touch first; when it returns true, the event is treated
        // as handled and normal view dispatch is skipped.
        return toolTipsShowResolverLazy.getValue()
                .dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @VisibleForTesting
    void setComposeAnswerFragment(final ComposeAnswerFragment composeAnswerFragment) {
        this.composeAnswerFragment = composeAnswerFragment;
    }

    /**
     * setContentView must come first because every findViewById below, and in setupQuestion and
     * setUpGalleryBottomSheet, depends on the inflated layout.
     */
    private void setupLayout() {
        setContentView(R.layout.activity_compose_answer);
        makeStatusBarBlack();

        questionWrapper = (RelativeLayout) findViewById(R.id.questionWrapper);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.applicationToolbar);
        setSupportActionBar(mToolbar);
        applyHomeIcon(R.drawable.ic_arrow_back_black, R.color.cod_grey);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setBackgroundResource(R.drawable.rounded_toolbar_background_white);
        setTitle(questionText);
        setupQuestion();
        setUpGalleryBottomSheet();
    }

    private void setupQuestion() {
        questionTextView = (EmojiAppCompatTextView) findViewById(R.id.question);
        questionTextView.setText(questionText);
        // post defers the runnable until after the view has been laid out, so
        // QuestionLaidOutListener can read the wrapper's real height before collapsing it.
        questionTextView.post(new QuestionLaidOutListener());
        questionTextView.setOnTouchListener(new WrapperTouchListener());
        // Setting a click listener makes the text view clickable, so its own onTouchEvent keeps
        // accepting the gesture that WrapperTouchListener forwards to it.
        questionTextView.setOnClickListener(new EmptyClickListener());
    }

    private void setUpGalleryBottomSheet() {
        // The sheet is only built when the config flag is on. When it is off, galleryBottomSheet
        // stays null, and the other methods check isGalleryBottomSheetEnabled before using it.
        if (isGalleryBottomSheetEnabled()) {
            View galleryBottomSheetView = findViewById(R.id.bottom_sheet_gallery);
            galleryBottomSheet =
                    new GalleryBottomSheet(galleryBottomSheetView, galleryActionListener);
            galleryBottomSheet.init();
            View viewToAnimate = findViewById(R.id.rootContainer);
            galleryBottomSheet.setChangeableView(viewToAnimate);

            // Images are preloaded only if storage read permission is already held. Otherwise
            // openCustomGallery loads them once the permission path reaches it.
            if (PermissionKt.isPermissionGranted(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                galleryBottomSheet.loadAllImagesFromGallery(this);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed so it closes overlays and saves the
        // draft exactly like the system back key.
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
     * Safe to call before setupLayout (loadingView null) and while finishing. In those cases
     * nothing happens.
     */
    public void showLoading(final boolean show) {
        if (loadingView != null && !isFinishing()) {
            if (show) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

    @Override
    public void showMessage(final int messageId) {
        showMessage(getString(messageId));
    }

    /**
     * Reads every intent extra the screen needs. Any missing extra leaves its field null, and
     * openAction stays null unless "afterOpenAction" is non-empty.
     */
    private void loadExtras() {
        questionId = getIntent().getStringExtra("questionId");
        questionText = getIntent().getStringExtra("questionContent");
        questionType = getIntent().getStringExtra("questionType");
        answerText = getIntent().getStringExtra("answerText");
        final String openActionName =
                getIntent().getStringExtra("afterOpenAction");
        if (!TextUtils.isEmpty(openActionName)) {
            openAction = AnswerComposerOpenAction.valueOf(openActionName);
        }
    }

    @Override
    public void tryOpenMediaPicker(String mimeType) {
        this.mimeType = mimeType;
        openMediaPicker(mimeType);
    }

    /**
     * Resets the tracking source to empty, so a later send or camera denial is treated as the
     * composer flow. It also flags the gallery launch in the shared state holder before the helper
     * starts the picker.
     */
    public void openMediaPicker(String mimeType) {
        customBackgroundTrackingSource = "";
        if (!isFinishing()) {
            appStateHolderLazy.getValue().setGalleryIntentStarted(true);
            mediaSelectionHelper.attachInstance(this, this);
            mediaSelectionHelper.onGallerySelected(mimeType);
        }
    }

    /**
     * Also reached from PermissionResultListener for request code 21, after the user returns from
     * the permission screen with RESULT_OK.
     */
    public void openCamera() {
        appStateHolderLazy.getValue().setCameraIntentStarted(true);
        mediaSelectionHelper.attachInstance(this, this);
        mediaSelectionHelper.onCameraPermissionGranted();
    }

    public void openVideoRecorder() {
        appStateHolderLazy.getValue().setCameraIntentStarted(true);
        mediaSelectionHelper.attachInstance(this, this);
        mediaSelectionHelper.onVideoRecordingSelected();
    }

    /**
     * Stores the source before launching, so trackCustomBackgroundSource and
     * openCameraNeverAskAgain later know the pick came from the background flow.
     */
    public void openCameraForAnswerBackground(final String customBackgroundTrackingSource) {
        if (!isFinishing()) {
            appStateHolderLazy.getValue().setCameraIntentStarted(true);
            this.customBackgroundTrackingSource = customBackgroundTrackingSource;
            answerBackgroundMediaSelectionHelper.attachInstance(this, this);
            answerBackgroundMediaSelectionHelper.onCameraPermissionGranted();
        }
    }

    /**
     * Runs when camera permission is permanently denied. It opens the access-denied action with 21
     * for the composer flow or 20 for the background flow, and the registered listener reopens the
     * matching camera on RESULT_OK.
     */
    void openCameraNeverAskAgain() {
        if (customBackgroundTrackingSource.isEmpty()) {
            // This flow is triggered from Answer Composer
            openAccessDeniedAction(21, "");
        } else {
            // This flow is triggered from Answer Background
            openAccessDeniedAction(20, customBackgroundTrackingSource);
        }
    }

    /**
     * Loads the gallery images lazily if setUpGalleryBottomSheet skipped them because permission
     * was missing at the time.
     */
    void openCustomGallery() {
        if (!galleryBottomSheet.isInitialized()) {
            galleryBottomSheet.loadAllImagesFromGallery(this);
        }
        galleryBottomSheet.show();
    }

    public void openMediaPickerForAnswerBackground(final String customBackgroundTrackingSource) {
        if (!isFinishing()) {
            appStateHolderLazy.getValue().setGalleryIntentStarted(true);
            this.customBackgroundTrackingSource = customBackgroundTrackingSource;
            answerBackgroundMediaSelectionHelper.attachInstance(this, this);
            answerBackgroundMediaSelectionHelper.onGallerySelected("image/*");
        }
    }

    @Override
    public void checkCameraPermission() {
    }

    /**
     * Clears the background source before the permission check so a permanent denial is routed to
     * request code 21, the composer flow.
     */
    @Override
    public void tryOpenCamera() {
        customBackgroundTrackingSource = "";
        // Permission handling is delegated to the dispatcher rather than calling openCamera
        // directly.
        ComposeAnswerActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
    }

    @Override
    public void tryOpenVideoRecorder() {
        customBackgroundTrackingSource = "";
        ComposeAnswerActivityPermissionsDispatcher.openVideoRecorderWithPermissionCheck(this);
    }

    @Override
    public void tryOpenGalleryBottomSheet() {
        ComposeAnswerActivityPermissionsDispatcher.openCustomGalleryWithPermissionCheck(this);
    }

    @Override
    public void hideGalleryBottomSheet() {
        if (isGalleryBottomSheetEnabled()) {
            galleryBottomSheet.hide();
        }
    }

    @Override
    public boolean isGalleryBottomSheetOpen() {
        // The flag check short-circuits first, so the sheet is never dereferenced while null.
        return isGalleryBottomSheetEnabled() && galleryBottomSheet.isGalleryOpen();
    }

    /**
     * Pushes the Giphy fragment onto the back stack, retitles, hides the question and refreshes
     * the menu. onBackPressed undoes the title and question changes when the fragment is popped.
     */
    @Override
    public void openGiphy() {
        attachGiphyFragment();
        setTitle(R.string.inbox_gif_insert_gif);
        hideQuestion();
        invalidateOptionsMenu();
    }

    private boolean isGalleryBottomSheetEnabled() {
        return AppConfiguration.instance().isAnswerComposerUpdateEnabled();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final @NonNull String[] permissions,
                                           final @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to the dispatcher, which matches them to the permission-checked calls
        // above.
        ComposeAnswerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void attachComposeAnswerFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The field is reassigned through the test hook, so a test-injected fragment is not
        // replaced here.
        setComposeAnswerFragment(composeAnswerFragment);
        fragmentTransaction.add(R.id.currentFragmentContainer, composeAnswerFragment, getComposeAnswerFragmentTag());
        fragmentTransaction.commit();
    }

    /**
     * Adds the fragment on top of the composer rather than replacing it, and puts it on the back
     * stack, so back removes it and leaves the composer intact.
     */
    private void attachGiphyFragment() {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction
                    .setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                            R.anim.slide_in, R.anim.slide_out);
            AnswerGiphySelector giphySelector = new AnswerGiphySelector();
            FindGiphyFragment findGiphyFragment =
                    new FindGiphyFragment().withGiphySelector(giphySelector);
            fragmentTransaction.add(R.id.currentFragmentContainer, findGiphyFragment,
                    FindGiphyFragment.getGiphyFragmentTag());
            fragmentTransaction.addToBackStack(FindGiphyFragment.getGiphyFragmentTag());
            fragmentTransaction.commit();
        }
    }

    /**
     * Same pattern as the Giphy overlay: added on top, animated and pushed on the back stack under
     * its own tag.
     */
    private void attachSharingSettingsFragment() {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction
                    .setCustomAnimations(R.anim.slide_in, R.anim.slide_out,
                            R.anim.slide_in, R.anim.slide_out);
            SharingSettingsFragment sharingSettingsFragment = SharingSettingsFragment.Companion.newInstance();
            fragmentTransaction.add(R.id.currentFragmentContainer, sharingSettingsFragment,
                    getSharingSettingsFragmentTag());
            fragmentTransaction.addToBackStack(getSharingSettingsFragmentTag());
            fragmentTransaction.commit();
        }
    }

    private String getComposeAnswerFragmentTag() {
        return ComposeAnswerFragment.class.getSimpleName();
    }
    private String getSharingSettingsFragmentTag() {
        return SharingSettingsFragment.class.getSimpleName();
    }

    /**
     * A fragment being popped can still be found by tag, so isRemoving is checked to count only
     * overlays that will stay.
     */
    private boolean isGiphyFragmentAttached() {
        Fragment giphyFragment = getSupportFragmentManager()
                .findFragmentByTag(FindGiphyFragment.getGiphyFragmentTag());
        return giphyFragment != null && !giphyFragment.isRemoving();
    }

    private boolean isSharingSettingsAttached() {
        Fragment giphyFragment = getSupportFragmentManager()
                .findFragmentByTag(getSharingSettingsFragmentTag());
        return giphyFragment != null && !giphyFragment.isRemoving();
    }

    /**
     * Back first closes an open gallery sheet and does nothing else. Otherwise it restores the
     * title and question if an overlay is on top, saves the draft and lets super pop the back
     * stack or finish. The draft is saved on each such press, including ones that only pop an
     * overlay.
     */
    @Override
    public void onBackPressed() {
        if (isGalleryBottomSheetEnabled() && galleryBottomSheet.isGalleryOpen()) {
            galleryBottomSheet.hide();
        } else {
            if (isGiphyFragmentAttached() || isSharingSettingsAttached()) {
                setTitle(questionText);
                showQuestion();
            }
            saveAnswerDraft();
            super.onBackPressed();
        }
    }

    /**
     * Stores the current text with the question's id, type and text, then asks the
     * unfinished-answer manager to schedule a reminder for that question.
     */
    private void saveAnswerDraft() {
        AnswerDraft answerDraft = new AnswerDraft(questionId, questionType, questionText,
                composeAnswerFragment.getAnswerText());
        localStorageLazy.getValue().saveAnswerDraft(answerDraft);
        unfinishedAnswersManagerLazy.getValue().tryToScheduleUnfinishedAnswerNotification(questionId);
    }

    /**
     * Picks the send path. Photo or video answers and custom background images are uploaded first,
     * and UploadCallback then calls sendAnswerToServer with the upload id. Giphy answers go
     * through GiphyUploader. Everything else is sent at once with an empty media id. Background
     * tracking runs at submit time, before any upload result.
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
     * Reports only for the background flow, with "_set" or "_cancel" added to the source. For
     * example, a pick from the bottom-sheet button reports BOTTOM_SHEET_BUTTON_SOURCE + "_set" if
     * the answer still has a custom image background when sent.
     */
    private void trackCustomBackgroundSource() {
        if (!customBackgroundTrackingSource.isEmpty()) {
            if (composeAnswerFragment.isAnswerHasCustomImageBackground()) {
                Logger.d("PhotoAddingLog", "Track: " + customBackgroundTrackingSource + "_set");
                StatisticsManager.instance().addInstantEvent(
                        StatisticEventType.PHOTO_BACKGROUND_SOURCE,
                        customBackgroundTrackingSource + "_set");
            } else {
                Logger.d("PhotoAddingLog", "Track: " + customBackgroundTrackingSource + "_cancel");
                StatisticsManager.instance().addInstantEvent(
                        StatisticEventType.PHOTO_BACKGROUND_SOURCE,
                        customBackgroundTrackingSource + "_cancel");
            }
        }
    }

    @Override
    public void tryOpenMediaPickerForAnswerBackground(String customBackgroundTrackingSource) {
        // The field is assigned here and again inside openMediaPickerForAnswerBackground. Both
        // store the same value.
        this.customBackgroundTrackingSource = customBackgroundTrackingSource;
        openMediaPickerForAnswerBackground(customBackgroundTrackingSource);
    }

    @Override
    public void tryOpenCameraForAnswerBackground(String customBackgroundTrackingSource) {
        this.customBackgroundTrackingSource = customBackgroundTrackingSource;
        // The source is stored before the permission check so a permanent denial routes to request
        // code 20 with this source.
        ComposeAnswerActivityPermissionsDispatcher.openCameraForAnswerBackgroundWithPermissionCheck(this,
                customBackgroundTrackingSource);
    }

    /**
     * Registers a result listener that remembers the source, then launches the access-denied
     * action with the given request code. The listener is what reopens the camera if the user
     * comes back with RESULT_OK.
     */
    private void openAccessDeniedAction(final int requestCode, final String customBackgroundSource) {
        permissionResultListener = new PermissionResultListener(customBackgroundSource);
        addActivityResultListener(permissionResultListener);
        new ComposeAnswerAccessDeniedOpenAction(requestCode).execute(this);
    }

    /**
     * The keyboard is hidden and the title cleared because the settings fragment covers the
     * composer. onBackPressed restores the title and question.
     */
    @Override
    public void openSharingSettings() {
        attachSharingSettingsFragment();

        KeyboardHelper.hideKeyboard(questionTextView);
        setTitle("");
        hideQuestion();
        invalidateOptionsMenu();
    }

    /**
     * Picking a preset background clears the source, so trackCustomBackgroundSource reports
     * nothing for this answer.
     */
    @Override
    public void onBackgroundItemClick() {
        customBackgroundTrackingSource = "";
    }

    @Override
    public void applySecretAnswerPrice(int secretPrice) {
        secretAnswerPrice = secretPrice;
    }

    @Override
    public void resetSecretAnswerPrice() {
        this.secretAnswerPrice = null;
    }

    /**
     * Closing the background card drops the stored background URI and clears the sheet's
     * selection, so the next send no longer uploads that image.
     */
    @Override
    public void onCloseBackgroundCard() {
        if (isGalleryBottomSheetEnabled()) {
            answerBackgroundMediaSelectionHelper.removeLocalMediaUri();
            galleryBottomSheet.clearSelections();
            galleryBottomSheet.hide();
        }
    }

    @Override
    public void facebookSharingSelected(boolean facebookSharingSelected) {
        this.facebookSharingSelected = facebookSharingSelected;
    }

    @Override
    public void vkSharingSelected(boolean vkSharingSelected) {
        this.vkSharingSelected = vkSharingSelected;
    }

    /**
     * Collapses the header without animation so it does not take space under the overlay fragment.
     */
    private void hideQuestion() {
        questionTextView.setVisibility(View.GONE);
        concealQuestion(false);
    }

    /**
     * Only makes the text visible and restores the menu; the wrapper keeps whatever height it had.
     */
    private void showQuestion() {
        questionTextView.setVisibility(View.VISIBLE);
        invalidateOptionsMenu();
        composeAnswerFragment.setMenuVisibility(true);

    }

    /**
     * Shows loading before the upload starts. The loading view stays up until UploadCallback
     * reports an error or the answer request completes.
     */
    private void triggerLocalMediaUpload() {
        showLoading(true);
        answerMediaUploader = new AnswerMediaUploader(getMediaUri(), questionId,
                questionType, composeAnswerFragment.getAnswerDataUploadType());
        answerMediaUploader.setMediaUploadCallback(new UploadCallback());
        answerMediaUploader.initUpload();
    }

    /**
     * A custom image background takes precedence, so a background upload sends the background
     * helper's URI, not the answer helper's.
     */
    private Uri getMediaUri() {
        if (composeAnswerFragment.isAnswerHasCustomImageBackground()) {
            return answerBackgroundMediaSelectionHelper.getLocalMediaUri();
        } else {
            return mediaSelectionHelper.getLocalMediaUri();
        }
    }

    @VisibleForTesting
    void trackQuestionAnswered() {
        afTrackingLazy.getValue().trackQuestionAnswered();
    }

    /**
     * giphyItem can come from AnswerGiphySelector or from the restored "giphy" state.
     */
    private void triggerGiphyUpload() {
        showLoading(true);
        answerMediaUploader = new GiphyUploader(giphyItem, questionId,
                questionType);
        answerMediaUploader.setMediaUploadCallback(new UploadCallback());
        answerMediaUploader.initUpload();
    }

    private void sendAnswerToServer(final AnswerDataUploadType answerDataUploadType) {
        // An empty media id leaves "photoUrl" and "videoUploadRequestId" out of the payload.
        sendAnswerToServer(answerDataUploadType, "");
    }

    private void sendAnswerToServer(final AnswerDataUploadType answerDataUploadType,
                                           String mediaId) {
        showLoading(true);
        // The payload must be built before the request because prepareAnswer is what sets
        // customImageBackgroundCardSrc, which the request receives.
        Map<String, Object> answer = prepareAnswer(answerDataUploadType, mediaId);
        // Share motivation is turned off when the answer goes to any network and turned back on
        // when it goes to none.
        if (isSharedToAnySocialNetwork()) {
            localStorageLazy.getValue().setShouldShowShareMotivation(false);
        } else {
            localStorageLazy.getValue().setShouldShowShareMotivation(true);
        }
        new QuestionAnswerRequest(questionId, questionType, answer, customImageBackgroundCardSrc,
                composeAnswerFragment.getAnswerSource(), this).execute();
        // Tracking fires when the request is sent, not when it succeeds.
        trackQuestionAnswered();
    }

    /**
     * On success, a non-regular user answering a question they did not write, with VIP
     * confirmation enabled, waits for VipProgressActionManager. Its callback hides loading and
     * finishes with the resulting item. Otherwise loading is hidden and the activity finishes at
     * once. The bookkeeping after the branch runs right away in both cases.
     */
    @Override
    public void onNetworkActionDone(final ResponseWrapper<QuestionResponse> response) {
        if (response.error == null) {
            if (AppConfiguration.instance().isVipProgressConfirmEnabled()
                    && !userManagerLazy.getValue().getUser().isRegular()
                    && !response.result.getQuestion().isAuthorCurrentUser()) {
                VipProgressActionManager vipProgressManager = new VipProgressActionManager();
                vipProgressManager.resolveAction(VipProgressAction.ANSWER, newItem -> {
                    showLoading(false);
                    setResultAndFinish(response, newItem);
                    return null;
                });
            } else {
                showLoading(false);
                // The success toast is skipped when either coin earning or the rewarded-video
                // prompt is on.
                if (!AppConfiguration.instance().isCoinsEarnForAnswerEnabled()
                        && !AppConfiguration.instance()
                        .isRewardedVideoWithoutCoinsPromptPopupEnabled()) {
                    showSuccessMessage();
                }
                setResultAndFinish(response, null);
            }
            // Success bookkeeping: broadcast the published answer, drop its draft, cancel
            // reminders for this question, and bump the share-motivation counter.
            WallItemBroadcastReceiver.notifyAnswerPublished(this, questionId);
            localStorageLazy.getValue().clearAnswerDraft(questionId);
            unfinishedAnswersManagerLazy.getValue().cancelUnfinishedAnswersJobIfNeeded(questionId);
            unfinishedAnswersManagerLazy.getValue().dismissNotificationIfNeeded(getApplicationContext(), questionId);
            localStorageLazy.getValue().incrementShareMotivationTriggerAnswersCount();
            firebaseStatisticManagerLazy.getValue().trackEvent("question_answered");

            // Twitter auto-share works only when enabled both in config and in settings
            if (AppConfiguration.instance().isTwitterAutoShareInSettingsEnabled()
                    && localStorageLazy.getValue().isTwitterAutoShareAllowed()) {
                Logger.d("AutoShareLog", "TwitterAutoShareInSettings enabled in RLT and in settings.");
                Logger.d("AutoShareLog", "Check share settings, TwitterAutoShareAllowed = " +
                        localStorageLazy.getValue().isTwitterAutoShareAllowed());
                if (localStorageLazy.getValue().isTwitterAutoShareAllowed()) {
                    ShareSettings currentSettings = ShareSettingsHelper.INSTANCE.getConfiguration();
                    Logger.d("AutoShareLog", "should Share Next Post = " +
                            AppConfiguration.instance().shouldAutoShareNextPostToTwitter());
                    // When the next post should go to Twitter, Twitter sharing is switched on in
                    // the current settings and sent to the server. A non-null result replaces the
                    // helper's settings, and a null result leaves them as they were.
                    if (AppConfiguration.instance().shouldAutoShareNextPostToTwitter()) {
                        currentSettings.setTwitterShare(true);
                        Logger.d("AutoShareLog", "Updating sharing settings to Twitter sharing = true");
                        new UpdateSharingSettingsRequest(currentSettings, newResponse -> {
                            if (newResponse.result != null) {
                                Logger.d("AutoShareLog", "Sharing settings updated");
                                ShareSettingsHelper.INSTANCE.initialize(newResponse.result.getSettings());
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
            // Counted on every successful answer, whichever branch ran. prepareSharing resets this
            // counter whenever a post is shared to Twitter.
            localStorageLazy.getValue().incrementAutoShareTriggerAnswersCount();
        } else {
            // On error, loading is hidden and the error's message resource is shown as a toast.
            // The activity stays open so the user can retry.
            showLoading(false);
            showMessage(response.error.getErrorMessageResource());
        }
    }

    /**
     * Twitter is read only from ShareHelper, while Facebook and VK also include the toggles made
     * on this screen.
     */
    private boolean isSharedToAnySocialNetwork() {

        return facebookSharingSelected() || shareHelper.isTwitterShareEnabled()
                || vkSharingSelected();
    }

    private boolean facebookSharingSelected() {
        return facebookSharingSelected || shareHelper.isFacebookShareEnabled();
    }

    private boolean vkSharingSelected() {
        return vkSharingSelected || shareHelper.isVkShareEnabled();
    }

    /**
     * Each config flag blocks one category: videos; images, GIFs and any answer with a background
     * card; and answers with a YouTube link. For example, a GIF answer with image sharing disabled
     * returns false even if the other flags are off.
     */
    private boolean isFacebookSharingForAnswerTypeAllowed(Answer answer) {
        AppConfiguration appConfiguration = AppConfiguration.instance();
        return !(answer.getAnswerType() ==
                Answer.AnswerType.VIDEO && appConfiguration.isVideoAnswerSharingFBDisabled())
                && !((answer.getAnswerType() ==
                Answer.AnswerType.IMAGE || answer.getAnswerType() ==
                Answer.AnswerType.GIF || answer.getBackgroundCardLink() != null)
                && appConfiguration.isImageAnswerSharingFBDisabled())
                && !(answer.hasYoutubeLink()
                && appConfiguration.isYoutubeAnswerSharingFBDisabled());
    }

    private void showSuccessMessage() {
        showMessage(R.string.inbox_answer_published_successfully);
    }

    /**
     * Reuses the launching intent as the result. Only the first matching case of mrec popup,
     * earned coins, VIP item or rewarded-video prompt adds its extra. With mrec enabled and
     * ads-free mode off, an answer worth 5 coins adds only "mrecAfterAnswer", and the user refresh
     * is skipped.
     */
    private void setResultAndFinish(final ResponseWrapper<QuestionResponse> response,
                                    final VipProgressItem vipProgressItem) {
        Intent resultIntent = getIntent();
        resultIntent.putExtra("questionId", questionId);
        if (secretAnswerPrice != null) {
            resultIntent.putExtra("secret", true);
        }
        final Question answeredQuestion = response.result.getQuestion();
        final int answeredQuestionCoins = answeredQuestion.getCoins();

        if (AppConfiguration.instance().isMrecInPopupEnabled()
                && !localStorageLazy.getValue().isAdsFreeModeActive()) {
            resultIntent.putExtra("mrecAfterAnswer", true);
        } else if (answeredQuestionCoins > 0) {
            if (AppConfiguration.instance().isCoinsEarnForAnswerEnabled()) {
                resultIntent.putExtra("coins", answeredQuestionCoins);
            }
            userManagerLazy.getValue().forceUpdateCurrentUser();
        } else if (vipProgressItem != null) {
            resultIntent.putExtra("vipProgressItem", vipProgressItem);
        } else if (AppConfiguration.instance().isRewardedVideoWithoutCoinsPromptPopupEnabled()) {
            resultIntent.putExtra("rvWithoutCoins", true);
        }

        // The Facebook share extra needs three things: a selected network, an answer type allowed
        // by config, and the capping checker's approval.
        if (facebookSharingSelected() && isFacebookSharingForAnswerTypeAllowed(answeredQuestion.getAnswer())
                && facebookSharingChecker.isFacebookSharingAllowed()) {
            resultIntent.putExtra("facebookSharingQuestionId", this.questionId);
        }
        if (vkSharingSelected()) {
            resultIntent.putExtra("vkSharingQuestionId", this.questionId);
        }
        resultIntent.putExtra("question_has_media",
                answeredQuestion.getAnswer().isMediaAnswer());
        // Only shout-out questions with the follow-up dialog enabled pass a similar answer on.
        // Availability of that answer is reported as "yes" or "no".
        if (questionType.contains("shoutout") &&
                AppConfiguration.instance().isShoutoutAnswerFollowUpDialogEnabled()) {
            Question similarQuestion = response.result.getSimilarAnswer();
            if (similarQuestion != null) {
                resultIntent.putExtra("shoutoutAnswerID", similarQuestion.getQid());
                resultIntent.putExtra("shoutoutAnswerUserID", similarQuestion.getAnswer().getAuthor());
                resultIntent.putExtra("shoutoutAnswerQuestion", similarQuestion.getSingleLineBody());
                StatisticsManager.instance().addInstantEvent(StatisticEventType.OTHER_ANSWER_AVAILABLE,
                        "yes");
            } else {
                StatisticsManager.instance().addInstantEvent(StatisticEventType.OTHER_ANSWER_AVAILABLE,
                        "no");
            }
        }
        // The caller reads these extras only when it gets result code 123.
        setResult(123, resultIntent);
        finish();
    }

    /**
     * Builds the request body in a TreeMap, so keys come out sorted. With a background, questionId
     * must parse as a long for BackgroundCardLink. A Giphy answer with upload id 42 yields body,
     * externalMediaSource="giphy", photoUrl="42", sharing and type="photo". A plain text answer
     * yields body, sharing and type="text".
     */
    @VisibleForTesting
    Map<String, Object> prepareAnswer(final AnswerDataUploadType answerDataUploadType,
                                      final String mediaId) {
        final Map<String, Object> result = new TreeMap<>();
        if (composeAnswerFragment.isAnswerHasBackground()) {
            result.put("backgroundCardLink", new BackgroundCardLink(Long.valueOf(questionId),
                    composeAnswerFragment.getAnswerBackground()));
            // A custom image background is sent as type "photo" only once the upload has returned
            // a media id. Otherwise the card is sent as type "text".
            if (composeAnswerFragment.isAnswerHasCustomImageBackground()
                    && !TextUtils.isEmpty(mediaId)) {
                result.put("type", "photo");
                result.put("photoUrl", mediaId);
                // Records whether the background image came from the gallery or the camera.
                customImageBackgroundCardSrc = answerBackgroundMediaSelectionHelper.isMediaFromGallery()
                        ? "photo" : "camera";
            } else {
                result.put("type", "text");
            }
        } else {
            String type = "text";
            boolean hasMediaAnswer = composeAnswerFragment.isImageAnswer()
                    || composeAnswerFragment.isGiphyAnswer();
            switch (answerDataUploadType) {
                case VIDEO:
                    type = "video";
                    result.put("type", type);
                    if (!TextUtils.isEmpty(mediaId)) {
                        result.put("videoUploadRequestId", mediaId);
                    }
                    break;
                default:
                    // Any non-video upload type falls through to here. It is reported as "photo"
                    // only for image or Giphy answers.
                    type = hasMediaAnswer ? "photo" : "text";
                    result.put("type", type);
                    if (!TextUtils.isEmpty(mediaId)) {
                        result.put("photoUrl", mediaId);
                    }
                    if (composeAnswerFragment.isGiphyAnswer()) {
                        result.put("externalMediaSource", "giphy");
                    }
            }
        }
        result.put("body", composeAnswerFragment.getAnswerText());
        result.put("sharing", prepareSharing());
        if (secretAnswerPrice != null) {
            result.put("secret", new Secret(false, secretAnswerPrice));
        }
        return result;
    }

    /**
     * Returns network keys in a fixed order: facebook, twitter, vk. Choosing Twitter also resets
     * the auto-share answer counter, so this method changes stored state and is not a pure query.
     */
    private List<String> prepareSharing() {
        Logger.d("AutoShareLog", "prepareSharing: TwitterSharingAllowed = " + isTwitterSharingAllowed());
        final List<String> result = new ArrayList<>();
        if (facebookSharingSelected()) {
            result.add("facebook");
        }
        if (isTwitterSharingAllowed()) {
            Logger.d("AutoShareLog", "Post should be shared to Twitter");
            result.add("twitter");
            localStorageLazy.getValue().resetAutoShareTriggerAnswersCount();
        }
        if (vkSharingSelected()) {
            result.add("vk");
        }

        return result;
    }

    /**
     * Twitter is included only when the user enabled it in ShareHelper and the config currently
     * allows auto-sharing the post.
     */
    private boolean isTwitterSharingAllowed() {
        return shareHelper.isTwitterShareEnabled() &&
                AppConfiguration.instance().shouldAutoSharePostToTwitter();
    }

    /**
     * Consumes results for request codes 20, 21 and 25 by returning true whether or not the user
     * granted anything, and acts only on RESULT_OK. Any other code returns false so other
     * listeners can handle it.
     */
    private class PermissionResultListener implements OnResultSubscriptionActivity.OnActivityResultListener {
        private String customBackgroundSource;

        public PermissionResultListener(final String customBackgroundSource) {
            this.customBackgroundSource = customBackgroundSource;
        }

        @Override
        public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            if (!isExpectedRequestCode(requestCode)) {
                return false;
            }
            if (resultCode == RESULT_OK) {
                // 20 reopens the background camera with the remembered source, 21 the composer
                // camera and 25 the video recorder.
                if (requestCode == 20) {
                    openCameraForAnswerBackground(customBackgroundSource);
                } else if (requestCode == 21) {
                    openCamera();
                } else if (requestCode == 25) {
                    openVideoRecorder();
                } else {
                    openCustomGallery();
                }
            }
            return true;
        }

        private boolean isExpectedRequestCode(final int requestCode) {
            return requestCode == 20
                    || requestCode == 21
                    || requestCode == 25;
        }
    }

    /**
     * Sends composer media results to the fragment. A failure clears the image, Giphy and video
     * selections together, so a failed pick leaves no stale media behind.
     */
    private class AnswerMediaSelectionHelper extends MediaSelectionHelper {

        public AnswerMediaSelectionHelper(ApplicationStateHolder appStateHolder) {
            super(appStateHolder);
        }

        @Override
        protected void onVideoRecorded(final Uri videoUrl) {
            composeAnswerFragment.setSelectedVideo(videoUrl);
        }

        @Override
        protected void onPictureReady(final Uri pictureUri) {
            composeAnswerFragment.setSelectedImage(mediaSelectionHelper.getLocalMediaUri());
        }

        @Override
        protected void handleImageFailure(final String resolvedMessage) {
            ComposeAnswerActivity.this.showMessage(resolvedMessage);
            composeAnswerFragment.setSelectedImage(null);
            composeAnswerFragment.setSelectGiphy(null);
            composeAnswerFragment.setSelectedVideo(null);
        }
    }

    /**
     * Uses a separate saved-state key and request codes 11 and 10, so its results and restored URI
     * do not collide with the composer helper's.
     */
    private class AnswerBackgroundMediaSelectionHelper extends MediaSelectionHelper {

        public AnswerBackgroundMediaSelectionHelper(ApplicationStateHolder appStateHolder) {
            super(appStateHolder, "mediaSelectedBackgroundItemUri");
        }

        /**
         * Intentionally empty: background images cannot be videos.
         */
        @Override
        protected void onVideoRecorded(final Uri videoUrl) {
            // video is not allowed for answer background
        }

        /**
         * Rejects animated images by file extension with a toast. A static image becomes the card
         * background and, when the sheet exists, is highlighted there too.
         */
        @Override
        protected void onPictureReady(final Uri pictureUri) {
            Uri selectedImageUri = answerBackgroundMediaSelectionHelper.getLocalMediaUri();
            if (selectedImageUri != null) {
                if (ImageUtils.isGifExtension(selectedImageUri.toString())) {
                    showToastOnTop(R.string.errors_choose_static_image);
                } else {
                    composeAnswerFragment.setAnswerBackgroundSelectedImage(selectedImageUri.toString());
                    if (isGalleryBottomSheetEnabled()) {
                        galleryBottomSheet.trySelectImage(selectedImageUri.toString());
                    }
                }
            }
        }

        @Override
        protected void handleImageFailure(final String resolvedMessage) {
            // Only the message is shown; any background already chosen stays selected.
            ComposeAnswerActivity.this.showMessage(resolvedMessage);
        }

        @Override
        protected int getImageCaptureRequestCode() {
            return 11;
        }

        @Override
        protected int getPickMediaFileFromGalleryRequestCode() {
            return 10;
        }
    }

    /**
     * Toasts are pinned to the top centre, offset by a dimension resource so they sit below the
     * toolbar.
     */
    private void showMessage(final String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, getResources().getDimensionPixelOffset(R.dimen.topToastTopOffset));
        toast.show();
    }

    /**
     * Returns 0 when there is no action bar, and also before the bar has been laid out.
     */
    private int getActionBarHeight() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            return actionBar.getHeight();
        }
        return 0;
    }

    /**
     * With animation it shrinks from the current height to the action-bar height. Without it, the
     * text is cut to one line and the height is set directly.
     */
    protected void concealQuestion(final boolean animate) {
        if (animate) {
            QuestionAnimation animation =
                    new QuestionAnimation(questionWrapper.getLayoutParams().height,
                    getActionBarHeight());
            questionWrapper.startAnimation(animation);
        } else {
            questionTextView.setMaxLines(1);
            questionWrapper.getLayoutParams().height = getActionBarHeight();
        }
    }

    /**
     * The line limit is lifted straight away so the full text is present while the wrapper grows
     * back to its measured height.
     */
    private void revealQuestion() {
        QuestionAnimation animation =
                new QuestionAnimation(questionWrapper.getLayoutParams().height,
                        this.questionWrapperHeight);
        questionWrapper.startAnimation(animation);
        questionTextView.setMaxLines(Integer.MAX_VALUE);
        KeyboardHelper.hideKeyboard(questionTextView);
    }

    /**
     * Animates the wrapper height over 400 ms, with an overshoot when growing and an ease when
     * shrinking. Going from 56 to 200 px, an interpolated time of 0.5 gives 56 + 144 × 0.5 = 128
     * px. An overshoot can briefly push the height past the target.
     */
    private final class QuestionAnimation extends Animation {
        private final int from;
        private final int to;

        QuestionAnimation(final int from, final int to) {
            this.from = from;
            this.to = to;
            setDuration(400);
            if (from < to) {
                setInterpolator(new OvershootInterpolator());
            } else {
                setInterpolator(new AccelerateDecelerateInterpolator());
            }
        }

        @Override
        protected void applyTransformation(final float interpolatedTime, final Transformation t) {
            questionWrapper.getLayoutParams().height =
                    (int) (from + (to - from) * interpolatedTime);
            questionWrapper.requestLayout();

            // Near the end of the animation the line limit is settled: one line only if the
            // wrapper ended exactly at the action-bar height.
            if (interpolatedTime > 0.99) {
                if (questionWrapper.getLayoutParams().height == getActionBarHeight()) {
                    questionTextView.setMaxLines(1);
                } else {
                    questionTextView.setMaxLines(Integer.MAX_VALUE);
                }
            }
        }
    }

    /**
     * Runs once after the first layout. It records the natural height as the expand target, then
     * collapses the header to the action-bar height.
     */
    private final class QuestionLaidOutListener implements Runnable {
        @Override
        public void run() {
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) questionWrapper.getLayoutParams();
            questionWrapperHeight = questionWrapper.getHeight();
            lp.height = getActionBarHeight();
            concealQuestion(false);
        }
    }

    /**
     * Lets the user drag the question header between the action-bar height and its full height, or
     * tap to toggle. It always returns true so it keeps receiving the rest of the gesture.
     */
    private final class WrapperTouchListener implements View.OnTouchListener {
        private float startY;
        private long downMillis;
        /**
         * 0 means no height change yet in this gesture, 1 means the last move grew the wrapper and
         * 2 means it shrank.
         */
        private int DIRECTION;
        /**
         * Events go to the view's own handler until it first returns false. After that, forwarding
         * stops until the gesture ends and this flag is reset.
         */
        private boolean redirectToView = true;

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            if (redirectToView) {
                redirectToView = v.onTouchEvent(event);
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    onPointerDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onPointerMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onPointerUp();
                    break;
            }
            return true;
        }

        private void onPointerDown(final MotionEvent event) {
            DIRECTION = 0;
            // Stores the offset between finger and height so that height = rawY − startY. A 56 px
            // wrapper touched at y 300 gives startY 244. Moving to y 400 then asks for 156 px,
            // clamped to between the action-bar height and questionWrapperHeight.
            startY = event.getRawY() - questionWrapper.getLayoutParams().height;
            downMillis = System.currentTimeMillis();
            // The full text is shown as soon as the finger goes down, so expanding reveals content
            // rather than one clipped line.
            questionTextView.setMaxLines(Integer.MAX_VALUE);
            KeyboardHelper.hideKeyboard(questionTextView);
        }

        private void onPointerMove(final MotionEvent event) {
            if (questionTextView.getMaxLines() == 1) {
                questionTextView.setMaxLines(Integer.MAX_VALUE);
            }
            final int oldHeight = questionWrapper.getLayoutParams().height;
            final int newHeight = (int) Math.max(getActionBarHeight(),
                    Math.min(questionWrapperHeight, event.getRawY() - startY));
            questionWrapper.getLayoutParams().height = newHeight;

            if (newHeight > oldHeight) {
                DIRECTION = 1;
            } else if (newHeight < oldHeight) {
                DIRECTION = 2;
            }

            questionWrapper.requestLayout();
        }

        private void onPointerUp() {
            redirectToView = true;
            // A touch shorter than 100 ms is a tap and toggles the header. A longer gesture
            // finishes in the last drag direction. A long press with no movement (DIRECTION 0)
            // leaves the height where it is.
            if (System.currentTimeMillis() - downMillis < 100) {
                if (questionWrapper.getLayoutParams().height == getActionBarHeight()) {
                    revealQuestion();
                } else {
                    concealQuestion(true);
                }
            } else if (DIRECTION == 1) {
                revealQuestion();
            } else if (DIRECTION == 2) {
                concealQuestion(true);
            }
        }
    }

    /**
     * Bridges the uploaders back to the activity. Success sends the answer with the upload request
     * id as the media id, and an error hides loading and shows the message. Both do nothing if the
     * activity's UI is no longer available.
     */
    private class UploadCallback implements MediaUploadCallback<FileUploadSuccess> {

        @Override
        public void onUploadSuccess(long uploadRequestId, final FileUploadSuccess response) {
            if (new UiAvailabilityChecker(ComposeAnswerActivity.this).isUiAvailable()) {
                ComposeAnswerActivity.this.sendAnswerToServer(
                        ComposeAnswerActivity.this.composeAnswerFragment.getAnswerDataUploadType(),
                        String.valueOf(uploadRequestId));
            }
        }

        @Override
        public void onUploadError(final int resolvedMessage) {
            if (new UiAvailabilityChecker(ComposeAnswerActivity.this).isUiAvailable()) {
                ComposeAnswerActivity.this.showLoading(false);
                ComposeAnswerActivity.this.showMessage(resolvedMessage);
            }
        }
    }

    /**
     * Stores the chosen item for GiphyUploader and shows its downsized still in the composer.
     * onBackPressed then pops the Giphy fragment, which restores the title and question and saves
     * the draft.
     */
    private class AnswerGiphySelector implements FindGiphyFragment.GiphySelector {

        @Override
        public void onGiphySelected(GiphyItem giphyItem) {
            ComposeAnswerActivity.this.giphyItem = giphyItem;
            composeAnswerFragment.setSelectGiphy(giphyItem.getDownsizedStill().getUrl());
            ComposeAnswerActivity.this.onBackPressed();
        }
    }
}
