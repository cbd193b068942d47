/*
 * Hosts the screen where a user writes an answer to a question: a text composer, an optional media
 * attachment (image, video or GIF), an optional background card that replaces the plain composer,
 * and a secret-answer checkbox with a price. Setup happens in onViewCreated, which wires views,
 * restores saved state and, on a fresh start, replays the open action chosen by the caller. Host
 * actions such as opening pickers, answering or showing messages go through the UiContract
 * supplied with withUiContract. Background-card behaviour is driven by an
 * AnswerBackgroundPresenter, and the inner AnswerBackgroundControllerView carries out its view
 * side. The send menu item is re-enabled or disabled whenever text, attachment or background state
 * changes.
 */
package com.evverel.answering;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.answering.background.AnimationCallback;
import com.evverel.answering.background.AnswerBackgroundContract;
import com.evverel.answering.background.AnswerBackgroundPresenter;
import com.evverel.answering.background.AnswerBackgroundView;
import com.evverel.answering.background.list.AnswerBackgroundListView;
import com.evverel.answering.background.list.adapter.AnswerBackgroundBaseViewHolder;
import com.evverel.answering.secret.SecretAnswerManager;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.SecretAnswerPriceDialogOpenAction;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.storage.LocalStorage;
import com.evverel.core.view.mention.MentionView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.eventbus.events.SubscriptionBoughtEvent;
import com.evverel.imagepicker.GallerySelectorBottomSheet;
import com.evverel.model.data.AnswerDraft;
import com.evverel.model.domain.answer.BackgroundCard;
import com.evverel.model.domain.answer.BackgroundListItem;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.payment.PaymentManager;
import com.evverel.payment.ui.openaction.SubscriptionUpgradeDialogOpenAction;
import com.evverel.settings.BaseBottomSheet;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.user.UserManager;
import com.evverel.util.DimenUtils;
import com.evverel.util.FragmentUtils;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.util.log.Logger;
import com.evverel.util.theme.ThemeUtils;
import com.evverel.util.upload.AnswerDataUploadType;

import java.util.List;
import java.util.Random;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

import permissions.dispatcher.PermissionUtils;

/**
 * Built with the chained with* methods before it is attached, since setupLayout and
 * tryPerformAfterOpenAction read externalAnswerText and openAction when the view is created; it
 * also receives price results from the secret-answer price dialog.
 */
public class ComposeAnswerFragment extends BasePageFragment implements SecretAnswerPriceDialog.OnPriceSelectedListener {

    private ImageView cameraSelectionButton;
    private ImageView mediaSelectionButton;
    private ImageView giphySelectionButton;
    private ImageView shareSettingsButton;
    private MentionView composer;
    private ScrollView scroll;
    private RelativeLayout composeAnswerTextContainer;

    private View bottomBar;
    private LinearLayout bottomBarLayout;
    /**
     * Recreated on each camera-button click in showBottomSheet, so it only refers to the most
     * recently shown picker.
     */
    private MediaTypePicker bottomSheet;
    private String questionId;
    private String externalAnswerText;
    /**
     * Path or URL of the current attachment; empty or null means no attachment, which
     * setupAttachments and setSelectedMedia treat as plain text.
     */
    private String mediaUri;
    private String questionText;
    private String answerSource;

    private NetworkImageView attachment;
    private View removeAttachment;
    /**
     * Starts as PLAIN_TEXT and is reset to it whenever the attachment is removed; the is*Answer
     * checks and the send-button rule read it.
     */
    private AnswerDataUploadType answerDataUploadType = AnswerDataUploadType.PLAIN_TEXT;
    private UiContract uiContract;
    /**
     * These three background fields stay null unless the answer background feature is enabled in
     * setupAnswerBackground, so callers null-check the presenter before use.
     */
    private AnswerBackgroundPresenter answerBackgroundPresenter;
    private AnswerBackgroundListView answerBackgroundListView;
    private AnswerBackgroundView answerBackgroundView;

    private GallerySelectorBottomSheet gallerySelectorBottomSheet;
    private LinearLayout answerAttachActionsRoot;
    private CheckBox secretCheckbox;
    private MenuItem sendMenuItem;

    /**
     * Only set when restoring state; onAnswerBackgroundListLoaded uses it to reselect the saved
     * card once the list arrives instead of choosing a default.
     */
    private BackgroundCard savedBackgroundCard;

    /**
     * Dependencies are injected lazily, so each instance is only resolved on the first getValue
     * call.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);

    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);
    private KeyboardHelper keyboardHelper;
    private ComposeAnswerActivity.AnswerComposerOpenAction openAction;

    public MentionView getComposer() {
        return composer;
    }

    private void setQuestionText(final String questionText) {
        this.questionText = questionText;
    }

    private void setQuestionId(final String questionId) {
        this.questionId = questionId;
    }

    /**
     * When the presenter reports a background card, the typed text lives in the background view
     * rather than the composer, so the text is read from whichever one is visible.
     */
    public String getAnswerText() {
        final boolean answerHasBackground = answerBackgroundPresenter != null && answerBackgroundPresenter.isAnswerHasBackground();
        return answerHasBackground ? answerBackgroundView.getText() : composer.getText().toString();
    }

    public void setAnswerText(final String answerText) {
        externalAnswerText = answerText;
    }

    public boolean isAnswerHasBackground() {
        return answerBackgroundPresenter != null && answerBackgroundPresenter.isAnswerHasBackground();
    }

    /**
     * Only usable when the background feature is enabled, since answerBackgroundView is otherwise
     * never assigned.
     */
    public BackgroundCard getAnswerBackground() {
        return answerBackgroundView.getBackgroundCard();
    }

    public boolean isImageAnswer() {
        return answerDataUploadType == AnswerDataUploadType.IMAGE;
    }

    public boolean isVideoAnswer() {
        return answerDataUploadType == AnswerDataUploadType.VIDEO;
    }

    public boolean isGiphyAnswer() {
        return answerDataUploadType == AnswerDataUploadType.GIPHY;
    }

    public boolean isAnswerHasCustomImageBackground() {
        return answerBackgroundView != null && answerBackgroundView.hasCustomImageBackground();
    }

    String getAnswerSource() {
        return answerSource;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compose_answer, container, false);
    }

    /**
     * Order matters: views and listeners must exist before saved state is pushed into them, and
     * the open action runs last so it acts on fully wired buttons.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        setupLayout(view, savedInstanceState == null);
        setupKeyboardListener(view);
        tryRestoreInstanceState(savedInstanceState);
        tryPerformAfterOpenAction(savedInstanceState == null);

    }

    /**
     * Does nothing on a fresh start; after recreation it puts back the attachment, upload type,
     * text, secret checkbox and background choice saved by onSaveInstanceState.
     */
    private void tryRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mediaUri = savedInstanceState.getString("mediaUrl");
            // The attachment is shown before answerDataUploadType is read back, so the type is
            // briefly the default PLAIN_TEXT while the presenter is told about the attachment.
            setupAttachments();
            answerDataUploadType = (AnswerDataUploadType) savedInstanceState.getSerializable("dataType");
            composer.setText(savedInstanceState.getString("answerText"));
            composer.setSelection(composer.getText().length());
            // The checkbox state is restored before setupSecretAnswers attaches the change
            // listener, so restoring a checked box does not reopen the price dialog through the
            // listener.
            secretCheckbox.onRestoreInstanceState(savedInstanceState.getParcelable("secretCheckbox"));
            setupSecretAnswers();
            final String backgroundImage = savedInstanceState.getString("customImageBackgroundUrl");
            savedBackgroundCard = savedInstanceState.getParcelable("backgroundCard");
            // A saved stock card wins over a custom image; onSaveInstanceState writes at most one
            // of the two keys, so in practice only one branch applies.
            if (savedBackgroundCard != null) {
                Logger.d("PhotoAddingLog", "Restoring MW bg: " + savedBackgroundCard.getImageUrl());
                answerBackgroundView.showBackgroundCardLink(savedBackgroundCard);
                answerBackgroundPresenter.selectBackgroundCard();
            } else if (backgroundImage != null) {
                Logger.d("PhotoAddingLog", "Restoring Custom bg: " + backgroundImage);
                setAnswerBackgroundSelectedImage(backgroundImage);
            }
        }
    }

    /**
     * Runs only on a fresh start so that recreating the screen, for example after rotation, does
     * not reopen a picker or toggle the checkbox a second time. Each case simulates the user's own
     * click, reusing the listeners set up in setupLayout.
     */
    private void tryPerformAfterOpenAction(final boolean freshStart) {
        if (openAction != null && freshStart) {
            switch (openAction) {
            case GALLERY:
                mediaSelectionButton.callOnClick();
                break;
            case CAMERA:
                cameraSelectionButton.callOnClick();
                break;
            case GIF:
                giphySelectionButton.callOnClick();
                break;
            case SECRET:
                // Checking the box goes through SecretCheckBoxChangeListener, which either opens
                // the price dialog or, for users who cannot create secret answers, unchecks it and
                // opens the upgrade dialog.
                secretCheckbox.setChecked(true);
                break;
            case SHARE_SETTINGS:
                shareSettingsButton.callOnClick();
                break;
            default:
                break;
            }
        }
    }

    private void setupKeyboardListener(final View view) {
        keyboardHelper = new KeyboardHelper(view);
        keyboardHelper.setOnKeyboardAppearanceListener(new KeyboardHelper.KeyboardAppearanceListener() {
            @Override
            public void onKeyboardOpen() {
                // The keyboard callback can arrive after the fragment is detached; the isAdded
                // guard avoids casting a null activity.
                if (ComposeAnswerFragment.this.isAdded()) {
                    ((ComposeAnswerActivity) ComposeAnswerFragment.this.getLifecycleActivity()).concealQuestion(false);
                }
            }

            @Override
            public void onKeyboardClose() {
            }
        });
    }

    /**
     * Event bus delivery is limited to the started state, so a subscription bought while the
     * screen is stopped does not refresh the secret checkbox.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // keyboardHelper is created in onViewCreated, so this assumes the view was created before
        // the fragment is destroyed.
        keyboardHelper.removeGlobalLayoutListener();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mediaUrl", mediaUri);
        outState.putSerializable("dataType", answerDataUploadType);
        // Saved through getAnswerText, so when a background card is active the background view's
        // text is kept, then restored into the plain composer.
        outState.putSerializable("answerText", getAnswerText());
        outState.putParcelable("secretCheckbox", secretCheckbox.onSaveInstanceState());
        if (answerBackgroundPresenter != null) {
            final boolean answerHasBackground = answerBackgroundPresenter.isAnswerHasBackground();
            // A custom image is checked before the presenter's flag, so a custom background is
            // always saved as its URL rather than as a card.
            if (answerBackgroundView.hasCustomImageBackground()) {
                Logger.d("PhotoAddingLog", "Saving Custom bg");
                outState.putString("customImageBackgroundUrl", answerBackgroundView.getImageUrl());
            } else if (answerHasBackground) {
                Logger.d("PhotoAddingLog", "Saving MW bg");
                outState.putParcelable("backgroundCard", answerBackgroundView.getBackgroundCard());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_answer_composer, menu);
        // sendMenuItem is only available from here on; tryUpdateSendIconState is a no-op until
        // then, so the state is recomputed now that the item exists.
        sendMenuItem = menu.findItem(R.id.actionAnswer);
        tryUpdateSendIconState();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean hasAnswerText() {
        // Whitespace counts as empty: text of three spaces trims to an empty string and gives
        // false.
        return !TextUtils.isEmpty(getAnswerText().trim());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.actionAnswer) {
            triggerAnswering();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Answering is only started when the network check passes; otherwise the host shows a network
     * error message and nothing else changes.
     */
    private void triggerAnswering() {
        if (NetworkUtil.hasInternetAccess(getContext())) {
            uiContract.prepareAnswering();
        } else {
            uiContract.showMessage(R.string.errors_network_error);
        }
    }

    public ComposeAnswerFragment withUiContract(final UiContract uiContract) {
        this.uiContract = uiContract;
        return this;
    }

    public ComposeAnswerFragment withQuestionText(final String questionText) {
        setQuestionText(questionText);
        return this;
    }

    public ComposeAnswerFragment withAnswerText(final String answerText) {
        setAnswerText(answerText);
        return this;
    }

    public ComposeAnswerFragment withOpenAction(final ComposeAnswerActivity.AnswerComposerOpenAction openAction) {
        this.openAction = openAction;
        return this;
    }

    private void showAttachment(final String mediaUri) {
        showAttachment();
        attachment.setImageUrl(mediaUri);
    }

    public ComposeAnswerFragment withQuestionId(final String referrerQuestionId) {
        setQuestionId(referrerQuestionId);
        return this;
    }

    /**
     * The delayed transition animates the visibility change inside the text container; the
     * presenter is told about the attachment so it can react to the change in answer type.
     */
    private void showAttachment() {
        TransitionManager.beginDelayedTransition(composeAnswerTextContainer);
        attachment.setVisibility(View.VISIBLE);
        removeAttachment.setVisibility(View.VISIBLE);
        if (answerBackgroundPresenter != null) {
            answerBackgroundPresenter.onAttachmentSelect();
        }
    }

    private void hideAttachment() {
        TransitionManager.beginDelayedTransition(composeAnswerTextContainer);
        attachment.setVisibility(View.GONE);
        removeAttachment.setVisibility(View.GONE);
        if (answerBackgroundPresenter != null) {
            answerBackgroundPresenter.onAttachmentDelete();
        }
    }

    /**
     * A null Uri is turned into a null path, which setSelectedMedia treats as clearing the
     * attachment.
     */
    public void setSelectedImage(final Uri imageToUpload) {
        setSelectedMedia(imageToUpload == null ? null : imageToUpload.toString(), AnswerDataUploadType.IMAGE);
    }

    public void setSelectedVideo(final Uri videoToUpload) {
        setSelectedMedia(videoToUpload == null ? null : videoToUpload.toString(), AnswerDataUploadType.VIDEO);
    }

    public void setSelectGiphy(final String uploadUrl) {
        setSelectedMedia(uploadUrl, AnswerDataUploadType.GIPHY);

    }

    /**
     * An empty path resets to PLAIN_TEXT and hides the preview; a non-empty one stores the given
     * type and shows it. The type is only written on the non-empty branch, so clearing never
     * leaves IMAGE, VIDEO or GIPHY behind.
     */
    private void setSelectedMedia(final String path, final AnswerDataUploadType answerDataUploadType) {
        mediaUri = path;
        if (TextUtils.isEmpty(mediaUri)) {
            resetMediaPickerActionPreview();
        } else {
            this.answerDataUploadType = answerDataUploadType;
            showAttachment(mediaUri);
        }
        tryUpdateSendIconState();
    }

    /**
     * Sending is allowed when the text is non-blank, or when there is no background card and the
     * answer carries media. Example: a background card with an image attachment and blank text
     * gives answerWithMedia false and hasAnswerText false, so the item is disabled.
     */
    void tryUpdateSendIconState() {
        if (sendMenuItem != null) {
            final boolean answerWithMedia = !isAnswerHasBackground() && (isImageAnswer() || isVideoAnswer() || isGiphyAnswer());
            final boolean hasAnswerText = hasAnswerText();
            final boolean canSendAnswer = hasAnswerText || answerWithMedia;
            sendMenuItem.setEnabled(canSendAnswer);
        }
    }

    /**
     * A picked custom image replaces any stock card: the card is removed from the view and the
     * list loses its selection, while the presenter still treats the answer as having a
     * background.
     */
    void setAnswerBackgroundSelectedImage(final String path) {
        answerBackgroundView.setImageUrl(path);
        answerBackgroundView.removeCard();
        answerBackgroundPresenter.selectBackgroundCard();
        answerBackgroundListView.removeSelection();
    }

    private void showBottomSheet() {
        bottomSheet = new MediaTypePicker();
        bottomSheet.setOnBottomSheetItemClickListener(createImageSourceCallback());
        FragmentUtils.showFragmentAllowingStateLoss(getParentFragmentManager(), bottomSheet, "MediaTypeBottomSheet");
    }

    /**
     * Positions match the media type picker rows: 0 opens the camera, 1 the video recorder, and
     * any other position is ignored.
     */
    private BaseBottomSheet.OnBottomSheetItemClickListener createImageSourceCallback() {
        return (position, id) -> {
            switch (position) {
            case 0:
                uiContract.tryOpenCamera();
                break;
            case 1:
                uiContract.tryOpenVideoRecorder();
                break;
            default:
                break;
            }
        };
    }

    private void resetMediaPickerActionPreview() {
        answerDataUploadType = AnswerDataUploadType.PLAIN_TEXT;
        hideAttachment();
    }

    public void fetchInitialMentions() {
        composer.queryMentions("");
    }

    private void setupSharingSettings() {
        shareSettingsButton.setOnClickListener(v -> {
                                                   setMenuVisibility(false);
                                                   uiContract.openSharingSettings();
                                               }
        );
    }

    /**
     * setupAnswerBackground runs first because setupAttachments may call showAttachment, which
     * notifies the presenter only if it already exists. On recreation the secret listener and
     * draft are skipped here, and tryRestoreInstanceState handles them instead.
     */
    private void setupLayout(final View snappedView, final boolean firstLaunch) {
        scroll = (ScrollView) snappedView.findViewById(R.id.composerScroll);
        composeAnswerTextContainer = (RelativeLayout) snappedView.findViewById(R.id.composeAnswerTextContainer);
        composer = (MentionView) snappedView.findViewById(R.id.editTextAnswerComposer);
        mediaSelectionButton = (ImageView) snappedView.findViewById(R.id.buttonPictureSelector);
        cameraSelectionButton = (ImageView) snappedView.findViewById(R.id.buttonCameraSelector);
        giphySelectionButton = (ImageView) snappedView.findViewById(R.id.buttonGiphySelector);
        shareSettingsButton = (ImageView) snappedView.findViewById(R.id.shareSettingsSelector);
        attachment = (NetworkImageView) snappedView.findViewById(R.id.attachment);
        removeAttachment = snappedView.findViewById(R.id.removeAttachment);
        removeAttachment.setOnClickListener(new RemoveAttachmentClick());
        bottomBar = snappedView.findViewById(R.id.answer_composer_command_line_layout);
        bottomBarLayout = (LinearLayout) snappedView.findViewById(R.id.bottomBarLayout);
        secretCheckbox = snappedView.findViewById(R.id.secretCheckbox);
        answerAttachActionsRoot = (LinearLayout) snappedView.findViewById(R.id.answerAttachActionsRoot);
        setupAnswerBackground();
        setupComposer();
        setupSharingSettings();
        setupMediaSelectionButton();
        setupGiphySelectionButton();
        setupCameraActionButton();
        setupAttachments();
        if (firstLaunch) {
            setupSecretAnswers();
        }
        // Text passed in by the caller takes priority over a stored draft; the draft is only
        // loaded on a fresh start with no external text.
        if (!TextUtils.isEmpty(externalAnswerText)) {
            setTextInAnswerComposer(externalAnswerText);
        } else if (firstLaunch) {
            setupAnswerDraft();
        }
    }

    private void setupAttachments() {
        if (!TextUtils.isEmpty(mediaUri)) {
            showAttachment(mediaUri);
        } else {
            hideAttachment();
        }
    }

    private void setupSecretAnswers() {
        secretCheckbox.setOnCheckedChangeListener(new SecretCheckBoxChangeListener());
        setSecretCheckboxButtonColor(secretCheckbox.isChecked());
    }

    private void openSecretAnswerPriceDialog() {
        SecretAnswerPriceDialogOpenAction action = new SecretAnswerPriceDialogOpenAction();
        action.execute(this);
    }

    private void setSecretCheckboxButtonColor(boolean isChecked) {
        // A checked box is tinted with the current theme colour; a null tint list leaves the
        // default button tint for the unchecked state.
        ColorStateList colorStateList = isChecked ? ColorStateList.valueOf(ContextCompat.getColor(getContext(), ThemeUtils.getInstance().getColorForCurrentTheme())) : null;
        secretCheckbox.setButtonTintList(colorStateList);
    }

    private void setPriceOnSecretCheckboxTitle(Integer price) {
        // The price and an extra symbol string are formatted into the title resource, and the text
        // turns black while a price is applied.
        secretCheckbox.setText(getString(R.string.secret_secret_with_coins, price, "\ud83d\udd25"));
        secretCheckbox.setTextColor(getResources().getColor(R.color.black));
    }

    private void resetSecretCheckboxTitle() {
        secretCheckbox.setText(R.string.secret_secret);
        secretCheckbox.setTextColor(getResources().getColor(R.color.cod_grey));
    }

    @Override
    public void onPriceSelected(int price) {
        // The dialog result may arrive after the fragment is detached; the guard skips both the
        // host update and the resource lookups in that case.
        if (isAdded()) {
            uiContract.applySecretAnswerPrice(price);
            setPriceOnSecretCheckboxTitle(price);
        }
    }

    @Override
    public void onNothingSelected() {
        if (isAdded()) {
            // Unchecking goes through the checkbox listener, which resets the host's price and the
            // checkbox title when the user can create secret answers.
            secretCheckbox.setChecked(false);
        }
    }

    /**
     * The draft lookup runs 500 ms later on the thread's looper; a found draft overwrites the
     * composer text and marks the answer source as a draft.
     */
    private void setupAnswerDraft() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final AnswerDraft answerDraft = localStorageLazy.getValue().getAnswerDraft(questionId);
                if (answerDraft != null) {
                    answerSource = "draftanswer";
                    setTextInAnswerComposer(answerDraft.getAnswerText());
                }
            }
        }, 500);
    }

    private void setTextInAnswerComposer(final String answerText) {
        composer.setText(answerText);
        composer.setSelection(composer.getText().length());
    }

    /**
     * Only when the feature flag is on: a single controller object serves as the presenter's view,
     * the background view's action and text listener, and the card list's click and load listener.
     * It is also added to the composer, so text typed in either field reaches the presenter.
     */
    private void setupAnswerBackground() {
        if (AppConfiguration.instance().isAnswerBackgroundEnabled()) {
            final AnswerBackgroundControllerView view = new AnswerBackgroundControllerView();
            answerBackgroundPresenter = new AnswerBackgroundPresenter(view);
            // getView is already set here because this runs from onViewCreated, after onCreateView
            // returned the inflated layout.
            answerBackgroundView = (AnswerBackgroundView) getView().findViewById(R.id.answerBackgroundView);
            answerBackgroundView.setActionListener(view);
            answerBackgroundView.addTextChangedListener(view);
            answerBackgroundListView = (AnswerBackgroundListView) getView().findViewById(R.id.answerBackgroundListView);
            answerBackgroundListView.setAnswerBackgroundClickListener(view);
            answerBackgroundListView.setAnswerBackgroundCardListLoadedListener(view);
            composer.addTextChangedListener(view);
        }
    }

    private void setupComposer() {
        // Queries mentions with an empty string so suggestions are loaded before the user types.
        fetchInitialMentions();
        composer.setOnClickListener(showCursorListener());
    }

    private View.OnClickListener showCursorListener() {
        return v -> {
            composer.setCursorVisible(true);
            // The 200 ms delay lets the tap on the composer finish before the host closes its
            // gallery sheet.
            composer.postDelayed(() -> uiContract.hideGalleryBottomSheet(), 200);
        };
    }

    private void setupMediaSelectionButton() {
        mediaSelectionButton.setOnClickListener(v -> {
                                                    if (isAdded()) {
                                                        final boolean videoAppropriate = AppConfiguration.instance().isVideoGalleryEnabled();
                                                        final String type = videoAppropriate ? "image/*" + " " + "video/*" : "image/*";
                                                        uiContract.tryOpenMediaPicker(type);
                                                    }
                                                }
        );
    }

    private void setupGiphySelectionButton() {
        giphySelectionButton.setOnClickListener(v -> {
            setMenuVisibility(false);
            uiContract.openGiphy();
        });
    }

    /**
     * The camera button does nothing unless video answers are enabled for the user's country; when
     * enabled it lets the user choose between photo and video first.
     */
    private void setupCameraActionButton() {
        cameraSelectionButton.setOnClickListener(v -> {
            if (isVideoAnswerEnabled()) {
                showBottomSheet();
            }
        });

    }

    private boolean isVideoAnswerEnabled() {
        final List<String> videoAnswerEnabledCountries = AppConfiguration.instance().getVideoAnswerEnabledCountries();
        return AppConfiguration.instance().isUserCountryEnabled(videoAnswerEnabledCountries);
    }

    AnswerDataUploadType getAnswerDataUploadType() {
        return answerDataUploadType;
    }

    /**
     * Delivered on the main thread; rebuilding the listener creates a fresh SecretAnswerManager
     * and repaints the tint, so a newly bought subscription is taken into account on the next
     * toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SubscriptionBoughtEvent event) {
        setupSecretAnswers();
    }

    /**
     * Bound to the statistics source that opened it, so the chosen picker for a background photo
     * reports where the request came from. Position 0 opens the gallery, 1 the camera.
     */
    private final class AnswerCardBottomSheetClickListener implements BaseBottomSheet.OnBottomSheetItemClickListener {
        private String source;

        public AnswerCardBottomSheetClickListener(String source) {
            this.source = source;
        }

        @Override
        public void onClick(final int position, final int id) {
            switch (position) {
            case 0:
                uiContract.tryOpenMediaPickerForAnswerBackground(source);
                break;
            case 1:
                uiContract.tryOpenCameraForAnswerBackground(source);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Adapts presenter commands into view changes and forwards user actions on the background
     * card, list and text back to the presenter. screenHeight is read once, when the controller is
     * created, and used as the off-screen offset for card slides.
     */
    private final class AnswerBackgroundControllerView implements AnswerBackgroundContract.View, AnswerBackgroundView.ActionListener, AnswerBackgroundBaseViewHolder.ClickListener, TextWatcher, AnswerBackgroundListView.AnswerBackgroundCardListLoadedListener {
        private final int screenHeight = DimenUtils.getScreenHeight();

        @Override
        public void showKeyboardForBackgroundCard() {
            // The keyboard is not raised while the host's gallery sheet is open, so it does not
            // appear over the picker.
            if (!uiContract.isGalleryBottomSheetOpen()) {
                answerBackgroundView.showKeyboard();
            }
        }

        @Override
        public void setTextToComposer() {
            composer.setText(answerBackgroundView.getText());
        }

        /**
         * Fades the preview and its remove button from 0 to 1 together after a 375 ms delay over
         * 175 ms; the fade-out below has no delay, so it starts at once.
         */
        @Override
        public void animateInAttachment() {
            final ObjectAnimator attachmentCloseAnimator = ObjectAnimator.ofFloat(removeAttachment, "alpha", 0F, 1F);
            final ObjectAnimator attachmentAnimator = ObjectAnimator.ofFloat(attachment, "alpha", 0F, 1F);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setStartDelay(375L);
            animatorSet.setDuration(175L);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(attachmentCloseAnimator, attachmentAnimator);
            animatorSet.start();
        }

        @Override
        public void animateOutAttachment() {
            final ObjectAnimator attachmentCloseAnimator = ObjectAnimator.ofFloat(removeAttachment, "alpha", 1F, 0F);
            final ObjectAnimator attachmentAnimator = ObjectAnimator.ofFloat(attachment, "alpha", 1F, 0F);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(175L);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.playTogether(attachmentCloseAnimator, attachmentAnimator);
            animatorSet.start();
        }

        @Override
        public void animateInBackgroundCard() {
            // The card starts one screen height above its place and slides down over 475 ms. It is
            // made visible only when the animation starts, and the composer is hidden once it
            // ends, so exactly one of the two is on screen after the slide.
            removeMarginFromComposer();
            answerBackgroundView.setTranslationY(-screenHeight);
            answerBackgroundView.animate()
                    .setDuration(475L)
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            answerBackgroundView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            composer.setVisibility(View.INVISIBLE);
                        }
                    })
                    .start();
        }

        @Override
        public void animateOutBackgroundCard() {
            // Reverses the slide-in with an accelerating curve; the composer is shown at the start
            // so it is visible under the leaving card, and at the end it gets focus with the
            // cursor moved past its last character.
            addMarginToComposer();
            answerBackgroundView.animate()
                    .setDuration(475L)
                    .translationY(-screenHeight)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            composer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(final Animator animation) {
                            answerBackgroundView.setVisibility(View.INVISIBLE);
                            composer.setSelection(composer.getText().toString().length());
                            composer.requestFocus();
                        }
                    })
                    .start();
        }

        @Override
        public void animateInBottomBar() {
            translationY(bottomBar, 0, 375);
        }

        @Override
        public void animateOutBottomBar() {
            // Posted so the bar has been laid out and getHeight is its measured height;
            // translating by that height moves it fully below its own position.
            bottomBar.post(() -> translationY(bottomBar, bottomBar.getHeight(), 375));
        }

        @Override
        public void animateInBackgroundCardList() {
            // Posted for the same reason as the bottom bar, so the animation starts after layout.
            answerBackgroundListView.post(() -> translationY(answerBackgroundListView, 0, 375));
        }

        @Override
        public void animateOutBackgroundCardList() {
            // Twice the bottom bar layout's height is used to push the list clear of the bottom
            // edge, over the longer 475 ms duration.
            translationY(answerBackgroundListView, bottomBarLayout.getHeight() * 2, 475);
        }

        @Override
        public void animateDownBackgroundCardList() {
            // Moves the list down by the command bar's height, posted so that height is measured;
            // animateUpBackgroundCardList returns it to 0.
            answerBackgroundListView.post(() -> translationY(answerBackgroundListView, bottomBar.getHeight(), 375));
        }

        @Override
        public void animateUpBackgroundCardList() {
            translationY(answerBackgroundListView, 0, 375);
        }

        @Override
        public boolean canShowTextInBackgroundCard(final CharSequence charSequence) {
            return answerBackgroundView.canShowText(charSequence);
        }

        @Override
        public void onClose(final String to) {
            answerBackgroundListView.removeSelection();
            answerBackgroundPresenter.closeBackgroundCard();
            uiContract.onCloseBackgroundCard();
        }

        @Override
        public void onPictureClick(final String source) {
            // The keyboard is hidden first; with the composer update flag the host's gallery sheet
            // opens after 200 ms, otherwise a gallery selector sheet is shown in this fragment's
            // child manager.
            KeyboardHelper.hideKeyboard(ComposeAnswerFragment.this.getView());
            if (AppConfiguration.instance().isAnswerComposerUpdateEnabled()) {
                answerBackgroundView.postDelayed(() -> uiContract.tryOpenGalleryBottomSheet(), 200);
            } else {
                gallerySelectorBottomSheet = new GallerySelectorBottomSheet();
                Logger.d("PhotoAddingLog", "Selected bg source: " + source);
                gallerySelectorBottomSheet.setOnBottomSheetItemClickListener(new AnswerCardBottomSheetClickListener(source));
                FragmentUtils.showFragmentAllowingStateLoss(getChildFragmentManager(), gallerySelectorBottomSheet, "GallerySelectorBottomSheet");
            }
        }

        @Override
        public void onBackgroundItemClick(final BackgroundListItem background) {
            // The host is notified first, then the chosen card is shown and the presenter is told
            // a background is selected.
            uiContract.onBackgroundItemClick();
            Logger.d("PhotoAddingLog", "Cleared source in Fragment used for restore state");
            answerBackgroundView.showBackgroundCardLink(background);
            answerBackgroundPresenter.selectBackgroundCard();
        }

        @Override
        public void onPhotoAddingButtonClick() {
            onPictureClick(StatisticsManager.PHOTO_ADDING_BUTTON_SOURCE);
        }

        @Override
        public void onTextChanged(final CharSequence charSequence, final int pos, final int count,
                                  final int bef) {
            // Every text change in the composer or background view is passed to the presenter,
            // which decides whether the text still fits the card.
            answerBackgroundPresenter.onTextChanged(charSequence);
        }

        /**
         * Shared by the bottom bar and list animations; each uses a decelerating curve to the
         * given absolute offset.
         */
        private void translationY(final View view, final float translationY, final int duration) {
            view.animate()
                    .translationY(translationY)
                    .setDuration(duration)
                    .setInterpolator(new DecelerateInterpolator()).start();
        }

        private void addMarginToComposer() {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
            // Adds the bottom margin back to the scroll view while the plain composer is shown;
            // removeMarginFromComposer sets it to 0 while the card covers the area.
            lp.setMargins(0, 0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.composer_scroll_bottom_margin));
            scroll.setLayoutParams(lp);
        }

        private void removeMarginFromComposer() {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            scroll.setLayoutParams(lp);
        }

        @Override
        public void showWithDelay(final AnimationCallback callback, final int delay) {
            // A new Handler on the calling thread runs the presenter's animation after the given
            // delay in milliseconds.
            new Handler().postDelayed(() -> callback.runAnimation(), delay);
        }

        @Override
        public void onAnswerBackgroundListLoaded(final List<? extends BackgroundListItem> backgroundItems) {
            if (savedBackgroundCard != null) {
                if (!answerBackgroundView.hasCustomImageBackground()) {
                    answerBackgroundListView.selectCard(savedBackgroundCard);
                }
            } else if (canShowTextInBackgroundCard(composer.getText().toString())) {
                final boolean customImageBackground = answerBackgroundView.hasCustomImageBackground();
                final boolean anyAttachment = mediaUri != null;
                // Opening the gallery by default needs no custom background, no attachment, the
                // config flag and storage read permission; if any is missing the code falls back
                // to choosing a card.
                final boolean firstLaunchForCustomPhotoUpload = !customImageBackground && !anyAttachment
                        && AppConfiguration.instance().isGalleryBottomSheetOpenByDefault();
                if (firstLaunchForCustomPhotoUpload
                        && PermissionUtils.hasSelfPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    composer.requestFocus();
                    onPhotoAddingButtonClick();
                } else {
                    final Integer definedCardId = AppConfiguration.instance().getAnswerBackgroundCardId();
                    if (AppConfiguration.instance().isRandomAnswerBackgroundCardEnabled()) {
                        // Each item is equally likely; with 5 items nextInt(5) returns 0 to 4 and
                        // that card is selected.
                        final BackgroundListItem randomBackground = backgroundItems.get(new Random().nextInt(backgroundItems.size()));
                        answerBackgroundListView.selectCard(randomBackground);
                    } else if (definedCardId != null) {
                        // Stops at the first item whose id matches the configured one; if none
                        // matches, no card is selected.
                        for (final BackgroundListItem background : backgroundItems) {
                            if (background.getItemId() == definedCardId) {
                                answerBackgroundListView.selectCard(background);
                                break;
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {
        }

        @Override
        public void onTextClick() {
            // Tapping the card text closes the host's gallery sheet 200 ms later, matching the
            // composer's tap behaviour.
            answerBackgroundView.postDelayed(() -> uiContract.hideGalleryBottomSheet(), 200);
        }

        @Override
        public void updateSendIconState() {
            tryUpdateSendIconState();
        }
    }

    /**
     * Clears the path before the reset so later checks of mediaUri, such as in
     * onAnswerBackgroundListLoaded and onSaveInstanceState, see no attachment.
     */
    private final class RemoveAttachmentClick implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            mediaUri = null;
            resetMediaPickerActionPreview();
            tryUpdateSendIconState();
        }
    }

    /**
     * Checks on each toggle whether the current user may create secret answers. Users who may get
     * the tint plus the price dialog when checking, or a price and title reset when unchecking.
     * Others who try to check have the box unchecked again and see the subscription upgrade
     * dialog.
     */
    private class SecretCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * Built once per listener, so a new listener, as set up after a subscription purchase,
         * gets a fresh manager.
         */
        private final SecretAnswerManager secretAnswerManager = new SecretAnswerManager(AppConfiguration.instance(), paymentManagerLazy.getValue());

        @Override
        public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
            final User user = userManagerLazy.getValue().getUser();
            if (secretAnswerManager.canCreateSecretAnswer(user)) {
                setSecretCheckboxButtonColor(b);
                if (b) {
                    openSecretAnswerPriceDialog();
                } else {
                    uiContract.resetSecretAnswerPrice();
                    resetSecretCheckboxTitle();
                }
            } else if (b) {
                // Unchecking fires this listener again with false; for a user who cannot create
                // secret answers that call does nothing, so there is no loop.
                secretCheckbox.setChecked(false);
                new SubscriptionUpgradeDialogOpenAction("secret_answer").execute(getLifecycleActivity());
            }
        }
    }

    /**
     * Callbacks the host must provide; the fragment calls them from click handlers and presenter
     * callbacks without null checks, so withUiContract has to be called before the view is used.
     */
    interface UiContract {
        void prepareAnswering();

        boolean isGalleryBottomSheetOpen();

        void showMessage(final int messageResId);

        void tryOpenCamera();

        void tryOpenVideoRecorder();

        /**
         * Receives the MIME type string built in setupMediaSelectionButton, despite the parameter
         * name.
         */
        void tryOpenMediaPicker(final String source);

        void onCloseBackgroundCard();

        void onBackgroundItemClick();

        void openGiphy();

        void tryOpenMediaPickerForAnswerBackground(String source);

        void tryOpenCameraForAnswerBackground(String source);

        void tryOpenGalleryBottomSheet();

        void hideGalleryBottomSheet();

        void applySecretAnswerPrice(int price);

        void resetSecretAnswerPrice();

        void openSharingSettings();
    }
}
