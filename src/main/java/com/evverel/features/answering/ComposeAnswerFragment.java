/*
 * Runs the screen for composing an answer to a question. It shows the question, its author and any
 * question media in a header that collapses and can be dragged open. Below that sit a text
 * composer with mentions, one image, video or GIF attachment, a secret-answer checkbox with a
 * price, and an optional background-card mode. The host sets question and author data through the
 * chained with* methods before the view is created, because setupLayout reads those fields in
 * onViewCreated. The host receives user intents through UiContract and pushes picked media back
 * through setSelectedImage, setSelectedVideo and setSelectGiphy. Two pieces of state decide what
 * is sent: answerDataUploadType with mediaUri, and the background presenter, which decides whether
 * the answer text comes from the composer or the background view.
 */
package com.evverel.features.answering;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.emoji.widget.EmojiAppCompatTextView;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.clickactions.SecretAnswerPriceDialogOpenAction;
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.core.upload.AnswerDataUploadType;
import com.evverel.core.user.UserManager;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.mention.MentionView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.features.answering.background.AnimationCallback;
import com.evverel.features.answering.background.AnswerBackgroundConstants;
import com.evverel.features.answering.background.AnswerBackgroundContract;
import com.evverel.features.answering.background.AnswerBackgroundPresenter;
import com.evverel.features.answering.background.AnswerBackgroundView;
import com.evverel.features.answering.background.list.AnswerBackgroundListView;
import com.evverel.features.answering.background.list.adapter.AnswerBackgroundBaseViewHolder;
import com.evverel.features.answering.secret.SecretAnswerManager;
import com.evverel.features.imagepicker.GallerySelectorBottomSheet;
import com.evverel.features.purchases.PaymentManager;
import com.evverel.features.purchases.ui.openaction.SubscriptionUpgradeDialogOpenAction;
import com.evverel.features.settings.BaseBottomSheet;
import com.evverel.model.data.AnswerDraft;
import com.evverel.model.domain.answer.BackgroundCard;
import com.evverel.model.domain.answer.BackgroundListItem;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.NetworkUtil;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.DimenUtils;
import com.evverel.util.FragmentUtils;
import com.evverel.util.ImageLoader;
import com.evverel.util.click.EmptyClickListener;
import com.evverel.util.click.OnSingleClickListener;
import com.evverel.util.keyboard.KeyboardHelper;
import com.evverel.util.log.Logger;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;
import java.util.Random;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.koin.java.KoinJavaComponent;

/**
 * Implements the price-dialog listener so that the dialog opened by openSecretAnswerPriceDialog
 * can report a chosen price, or no choice, back through onPriceSelected and onNothingSelected.
 */
public class ComposeAnswerFragment extends BasePageFragment implements SecretAnswerPriceDialog.OnPriceSelectedListener {

    /**
     * Threshold on the animation's interpolated time, from 0 to 1, past which QuestionAnimation
     * settles the question's line limit, so the limit changes only when the height has nearly
     * reached its target.
     */
    private static final double RATIO_ERROR_CORRECTION = 0.99;

    private LinearLayout bottomBarLayout;
    private ScrollView scroll;

    private MediaTypePicker bottomSheet;
    private GallerySelectorBottomSheet gallerySelectorBottomSheet;
    private RelativeLayout questionWrapper;
    private EmojiAppCompatTextView questionTextView;
    private AppCompatTextView questionTimeTextView;
    private AvatarInitialsView avatarView;
    private AppCompatTextView authorNameView;
    private ImageView questionMediaPreview;
    /**
     * An empty or null authorId marks the question as anonymous; isAnonymousQuestion and the
     * collapsed line count both depend on it.
     */
    private String authorId;
    private String authorName;
    private String authorAvatarUrl;

    private KeyboardHelper keyboardHelper;

    /**
     * Full laid-out height of the question wrapper, captured once in QuestionLaidOutListener; it
     * is the upper bound while dragging and the target height of revealQuestion.
     */
    private int questionWrapperHeight;

    private String questionText;

    private String questionTime;

    /**
     * mediaUri is the answer's own attachment and is saved and restored; questionMediaUri only
     * feeds the read-only preview of the question's media and is null when the question has none.
     */
    private String mediaUri;
    private String questionMediaUri;

    private String questionId;

    /**
     * Stays null unless setupAnswerDraft restores a stored draft, in which case it becomes
     * "draftanswer".
     */
    private String answerSource;

    private MentionView composer;
    private ImageView mediaSelectionButton;
    private ImageView cameraSelectionButton;
    private ImageView giphySelectionButton;
    private ImageView shareSettingsButton;

    private RelativeLayout composeAnswerTextContainer;
    private NetworkImageView attachment;
    private View removeAttachment;
    private LinearLayout answerAttachActionsRoot;

    private CheckBox secretCheckbox;

    private View bottomBar;

    /**
     * Starts as PLAIN_TEXT; setSelectedMedia switches it to IMAGE, VIDEO or GIPHY only for a
     * non-empty URI, and resetMediaPickerActionPreview sets it back.
     */
    private AnswerDataUploadType answerDataUploadType = AnswerDataUploadType.PLAIN_TEXT;
    /**
     * Text passed in by the host; in setupLayout it takes priority over any stored draft.
     */
    private String externalAnswerText;

    private ComposeAnswerActivity.AnswerComposerOpenAction openAction;
    @Nullable
    private BackgroundCard savedBackgroundCard;

    /**
     * Null until onCreateOptionsMenu runs, which is why tryUpdateSendIconState checks it before
     * use.
     */
    private TextView sendMenuItem;

    private UiContract uiContract;

    /**
     * Koin lazy injections; each dependency is resolved on the first getValue() call rather than
     * when the fragment is constructed.
     */
    private Lazy<UserManager> userManagerLazy = KoinJavaComponent.inject(UserManager.class);
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);
    private Lazy<PaymentManager> paymentManagerLazy = KoinJavaComponent.inject(PaymentManager.class);

    /**
     * All three are assigned only in setupAnswerBackground, when the background feature is enabled
     * in AppConfiguration; otherwise they stay null, and the null checks on the presenter
     * elsewhere rely on this.
     */
    private AnswerBackgroundPresenter answerBackgroundPresenter;
    private AnswerBackgroundView answerBackgroundView;
    private AnswerBackgroundListView answerBackgroundListView;

    public MentionView getComposer() {
        return composer;
    }

    private void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    private void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    private void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @NonNull
    public String getAnswerText() {
        // In background mode the typed text lives in the background view rather than in the
        // composer, so the text is read from whichever input is active.
        if (answerBackgroundPresenter != null && answerBackgroundPresenter.isAnswerHasBackground()) {
            return answerBackgroundView.getText();
        }
        return composer.getText().toString();
    }

    public void setAnswerText(String answerText) {
        // Only stores the text; it reaches the composer in setupLayout, so calling this after the
        // view exists has no visible effect.
        this.externalAnswerText = answerText;
    }

    public boolean isAnswerHasBackground() {
        return answerBackgroundPresenter != null && answerBackgroundPresenter.isAnswerHasBackground();
    }

    public BackgroundCard getAnswerBackground() {
        // Reads the card straight from the background view, which exists only when the background
        // feature is enabled.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_compose_answer, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // A null bundle means a fresh open rather than a recreation. Views are bound first because
        // the restore step and the open action both use them. The open action runs last and only
        // on a fresh open, so the checkbox listener attached by setupSecretAnswers already exists
        // when SECRET checks the box.
        setupLayout(rootView, savedInstanceState == null);
        setupKeyboardListener(rootView);
        tryRestoreInstanceState(savedInstanceState);
        tryPerformAfterOpenAction(savedInstanceState == null);
    }

    private void tryRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mediaUri = savedInstanceState.getString("mediaUrl");
            // Shows or hides the attachment from the restored URI; the upload type is restored on
            // the next line.
            setupAttachments();
            answerDataUploadType = (AnswerDataUploadType) savedInstanceState.getSerializable("dataType");
            composer.setText(savedInstanceState.getString("answerText"));
            // Moves the cursor to the end of the restored text.
            composer.setSelection(composer.getText().length());
            // The checked state is restored before setupSecretAnswers attaches its listener, so
            // restoring it does not reopen the price dialog; the next call only installs the
            // listener and applies the tint.
            secretCheckbox.onRestoreInstanceState(savedInstanceState.getParcelable("secretCheckbox"));

            setupSecretAnswers();

            String savedImageUrl = savedInstanceState.getString("customImageBackgroundUrl");
            savedBackgroundCard = savedInstanceState.getParcelable("backgroundCard");
            // onSaveInstanceState writes at most one of the two keys, so a restored card and a
            // custom image never compete; the card branch is checked first.
            if (savedBackgroundCard != null) {
                Logger.d("PhotoAddingLog", "Restoring MW bg: " + savedBackgroundCard.getImageUrl());
                answerBackgroundView.showBackgroundCardLink(savedBackgroundCard);
                answerBackgroundPresenter.selectBackgroundCard();
            } else if (savedImageUrl != null) {
                Logger.d("PhotoAddingLog", "Restoring Custom bg: " + savedImageUrl);
                setAnswerBackgroundSelectedImage(savedImageUrl);
            }
        }
    }

    private void tryPerformAfterOpenAction(boolean isNotRestoreState) {
        // On recreation the action is skipped so that, for example, the camera is not reopened
        // after a rotation.
        if (openAction == null || !isNotRestoreState) {
            return;
        }
        switch (openAction) {
            case SECRET:
                secretCheckbox.setChecked(true);
                break;
            case CAMERA:
                // callOnClick runs the click listeners that setupLayout attached, so each action
                // behaves exactly like the matching button tap.
                cameraSelectionButton.callOnClick();
                break;
            case GALLERY:
                mediaSelectionButton.callOnClick();
                break;
            case SHARE_SETTINGS:
                shareSettingsButton.callOnClick();
                break;
            case GIF:
                giphySelectionButton.callOnClick();
                break;
            default:
                break;
        }
    }

    /**
     * Opening the keyboard collapses the question header at once, without animation, to leave
     * space for typing; the isAdded check ignores callbacks that arrive after the fragment is
     * detached.
     */
    private void setupKeyboardListener(final View rootView) {
        keyboardHelper = new KeyboardHelper(rootView);
        keyboardHelper.setOnKeyboardAppearanceListener(new KeyboardHelper.KeyboardAppearanceListener() {
            @Override
            public void onKeyboardOpen() {
                if (!isAdded()) {
                    return;
                }
                concealQuestion(false);
            }

            @Override
            public void onKeyboardClose() {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so SubscriptionBoughtEvent is delivered only while
        // the fragment is started.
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
        // Detaches the layout listener that KeyboardHelper installed on the root view in
        // setupKeyboardListener.
        keyboardHelper.removeGlobalLayoutListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match those read back in tryRestoreInstanceState.
        outState.putString("mediaUrl", mediaUri);
        outState.putSerializable("dataType", answerDataUploadType);
        // Saved through getAnswerText, so in background mode the background view's text is what
        // gets saved, and on restore it is put into the composer.
        outState.putSerializable("answerText", getAnswerText());
        outState.putParcelable("secretCheckbox", secretCheckbox.onSaveInstanceState());

        if (answerBackgroundPresenter != null) {
            // A custom image background is checked before a card background, so only one of the
            // two is written.
            if (answerBackgroundView.hasCustomImageBackground()) {
                Logger.d("PhotoAddingLog", "Saving Custom bg");
                outState.putString("customImageBackgroundUrl", answerBackgroundView.getImageUrl());
            } else if (answerBackgroundPresenter.isAnswerHasBackground()) {
                Logger.d("PhotoAddingLog", "Saving MW bg");
                outState.putParcelable("backgroundCard", answerBackgroundView.getBackgroundCard());
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_answer_composer, menu);

        MenuItem menuItem = menu.findItem(R.id.actionAnswer);
        View actionView = menuItem.getActionView();
        // The send control is a custom view inside the menu item's action view, so clicks are
        // wired on that view rather than through onOptionsItemSelected.
        sendMenuItem = actionView.findViewById(R.id.replyBtn);
        sendMenuItem.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                triggerAnswering();
            }
        });
        // The send view exists only from this point, so its enabled state is set here for the
        // first time.
        tryUpdateSendIconState();
        super.onCreateOptionsMenu(menu, inflater);
    }

    private boolean hasAnswerText() {
        final String text = getAnswerText();
        // The text is trimmed before the check, so whitespace-only text counts as no text.
        return !TextUtils.isEmpty(text.trim());
    }

    protected void triggerAnswering() {
        // With no connection the host is never asked to prepare the answer; an error message is
        // shown instead.
        if (NetworkUtil.hasInternetAccess(getContext())) {
            uiContract.prepareAnswering();
        } else {
            uiContract.showMessage(R.string.errors_network_error);
        }
    }

    /**
     * Like the other with* methods, this returns the fragment for chaining and must run before
     * onViewCreated; none of these values are written to the saved-state bundle.
     */
    public ComposeAnswerFragment withUiContract(UiContract uiContract) {
        this.uiContract = uiContract;
        return this;
    }

    public ComposeAnswerFragment withQuestionText(String questionText) {
        setQuestionText(questionText);
        return this;
    }

    public ComposeAnswerFragment withQuestionTime(String questionTime) {
        setQuestionTime(questionTime);
        return this;
    }

    public ComposeAnswerFragment withAuthor(String authorId, String authorName, String authorAvatarUrl) {
        this.authorId = authorId;
        this.authorName = authorName;
        this.authorAvatarUrl = authorAvatarUrl;
        return this;
    }

    public ComposeAnswerFragment withQuestionMedia(String questionMediaUri) {
        this.questionMediaUri = questionMediaUri;
        return this;
    }

    public ComposeAnswerFragment withAnswerText(String answerText) {
        setAnswerText(answerText);
        return this;
    }

    public ComposeAnswerFragment withOpenAction(ComposeAnswerActivity.AnswerComposerOpenAction openAction) {
        this.openAction = openAction;
        return this;
    }

    private void showAttachment(String mediaUri) {
        showAttachment();
        // Makes the views visible first and then sets the image URL.
        attachment.setImageUrl(mediaUri);
    }

    public ComposeAnswerFragment withQuestionId(String questionId) {
        setQuestionId(questionId);
        return this;
    }

    private void showAttachment() {
        // Animates the visibility change of the attachment and its remove button within the text
        // container.
        TransitionManager.beginDelayedTransition(composeAnswerTextContainer);
        attachment.setVisibility(View.VISIBLE);
        removeAttachment.setVisibility(View.VISIBLE);

        if (answerBackgroundPresenter != null) {
            // Tells the background presenter that media was attached, so background mode can
            // react; it is skipped when the feature is disabled.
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

    public void setSelectedImage(Uri mediaUri) {
        // A null Uri becomes a null string, which setSelectedMedia treats as removing the
        // attachment.
        setSelectedMedia(mediaUri == null ? null : mediaUri.toString(), AnswerDataUploadType.IMAGE);
    }

    public void setSelectedVideo(Uri mediaUri) {
        setSelectedMedia(mediaUri == null ? null : mediaUri.toString(), AnswerDataUploadType.VIDEO);
    }

    public void setSelectGiphy(String mediaUri) {
        setSelectedMedia(mediaUri, AnswerDataUploadType.GIPHY);
    }

    private void setSelectedMedia(String mediaUri, AnswerDataUploadType answerUploadType) {
        this.mediaUri = mediaUri;
        // Null or empty resets to plain text and hides the attachment. Otherwise the type is
        // recorded and the attachment shown. For example, setSelectedVideo(null) leaves the type
        // PLAIN_TEXT with nothing attached.
        if (TextUtils.isEmpty(mediaUri)) {
            resetMediaPickerActionPreview();
        } else {
            this.answerDataUploadType = answerUploadType;
            showAttachment(this.mediaUri);
        }
        tryUpdateSendIconState();
    }

    void tryUpdateSendIconState() {
        if (sendMenuItem != null) {
            // Because && binds tighter than ||, this reads as: text present, or media attached
            // while no background is active. With a background active, an image and no text, the
            // send control is disabled; with no background, a GIF and no text, it is enabled.
            boolean isActive = hasAnswerText()
                    || !isAnswerHasBackground()
                    && (isImageAnswer() || isVideoAnswer() || isGiphyAnswer());
            sendMenuItem.setEnabled(isActive);
        }
    }

    void setAnswerBackgroundSelectedImage(String imageUrl) {
        // Sets the custom image, drops any card, tells the presenter that a background is now
        // selected, and clears the list highlight so no card looks chosen.
        answerBackgroundView.setImageUrl(imageUrl);
        answerBackgroundView.removeCard();
        answerBackgroundPresenter.selectBackgroundCard();
        answerBackgroundListView.removeSelection();
    }

    private void showBottomSheet() {
        bottomSheet = new MediaTypePicker();
        bottomSheet.setOnBottomSheetItemClickListener(createImageSourceCallback());
        // Shown on the parent fragment manager, allowing state loss, so that showing the sheet
        // after the state has been saved does not throw.
        FragmentUtils.showFragmentAllowingStateLoss(getParentFragmentManager(), bottomSheet, "MediaTypeBottomSheet");
    }

    private BaseBottomSheet.OnBottomSheetItemClickListener createImageSourceCallback() {
        return (position, id) -> {
            // Position 0 opens the photo camera and position 1 the video recorder; any other
            // position is ignored.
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
        // An empty query asks the mention view for its initial suggestions.
        composer.queryMentions("");
    }

    private class SecretCheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * A new listener, and with it a new SecretAnswerManager, is created each time
         * setupSecretAnswers runs, including after SubscriptionBoughtEvent.
         */
        private final SecretAnswerManager secretAnswerManager =
                new SecretAnswerManager(AppConfiguration.instance(), paymentManagerLazy.getValue());

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            User user = userManagerLazy.getValue().getUser();

            // A user who is allowed secret answers gets the tint update, then either the price
            // dialog on check or a price and title reset on uncheck. A user who is not allowed has
            // the check reverted. That revert calls this listener again with false, which does
            // nothing in that branch, and then the upgrade dialog opens.
            if (secretAnswerManager.canCreateSecretAnswer(user)) {
                setSecretCheckboxButtonColor(isChecked);

                if (isChecked) {
                    openSecretAnswerPriceDialog();
                } else {
                    uiContract.resetSecretAnswerPrice();
                    resetSecretCheckboxTitle();
                }
            } else if (isChecked) {
                secretCheckbox.setChecked(false);
                new SubscriptionUpgradeDialogOpenAction("secret_answer").execute(getActivity());
            }
        }
    }


    private void setupSharingSettings() {
        shareSettingsButton.setOnClickListener(v -> {
            // Hides this fragment's menu items, including the send control, while sharing settings
            // are opened.
            setMenuVisibility(false);
            uiContract.openSharingSettings();
        });
    }

    private void setupLayout(View rootView, boolean isNotRestoreState) {
        scroll = rootView.findViewById(R.id.composerScroll);
        composeAnswerTextContainer = rootView.findViewById(R.id.composeAnswerTextContainer);
        composer = rootView.findViewById(R.id.editTextAnswerComposer);
        mediaSelectionButton = rootView.findViewById(R.id.buttonPictureSelector);
        cameraSelectionButton = rootView.findViewById(R.id.buttonCameraSelector);
        giphySelectionButton = rootView.findViewById(R.id.buttonGiphySelector);
        shareSettingsButton = rootView.findViewById(R.id.shareSettingsSelector);
        attachment = rootView.findViewById(R.id.attachment);
        removeAttachment = rootView.findViewById(R.id.removeAttachment);
        removeAttachment.setOnClickListener(new RemoveAttachmentClick());
        bottomBar = rootView.findViewById(R.id.answer_composer_command_line_layout);
        bottomBarLayout = rootView.findViewById(R.id.bottomBarLayout);
        secretCheckbox = rootView.findViewById(R.id.secretCheckbox);
        answerAttachActionsRoot = rootView.findViewById(R.id.answerAttachActionsRoot);
        questionWrapper = rootView.findViewById(R.id.questionWrapper);
        questionTextView = rootView.findViewById(R.id.question);
        questionTimeTextView = rootView.findViewById(R.id.questionTime);
        avatarView = rootView.findViewById(R.id.composeAvatarView);
        authorNameView = rootView.findViewById(R.id.composeAuthorName);
        questionMediaPreview = rootView.findViewById(R.id.questionMediaPreview);

        // Every view is bound above before any setup runs; setupAnswerBackground needs the
        // composer already bound, because it attaches a text watcher to it.
        setupQuestion();
        setupQuestionMedia();
        setupAuthorViews();
        setupAnswerBackground();
        setupComposer();
        setupSharingSettings();
        setupMediaSelectionButton();
        setupGiphySelectionButton();
        setupCameraActionButton();
        setupAttachments();

        // On a fresh open the secret listener is attached here; on restore,
        // tryRestoreInstanceState attaches it after the checkbox state has been restored.
        if (isNotRestoreState) {
            setupSecretAnswers();
        }

        // Text from the host wins. A stored draft is loaded only on a fresh open and only when the
        // host gave no text, so a recreation keeps the restored text instead.
        if (!TextUtils.isEmpty(externalAnswerText)) {
            setTextInAnswerComposer(externalAnswerText);
        } else if (isNotRestoreState) {
            setupAnswerDraft();
        }
    }

    private void setupAuthorViews() {
        // An anonymous question gets a random avatar, a hidden name and no click action; otherwise
        // the avatar and the name both open the author's profile.
        if (isAnonymousQuestion()) {
            avatarView.applyRandomAvatar();
            authorNameView.setVisibility(View.GONE);
        } else {
            avatarView.setUserName(authorName);
            authorNameView.setVisibility(View.VISIBLE);
            authorNameView.setText(authorName);

            avatarView.setImageUrl(authorAvatarUrl);

            @SuppressLint("SyntheticAccessor")
            OnSingleClickListener onAvatarClickListener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    new OpenUserProfileAction(authorId).execute(getContext());
                }
            };

            avatarView.setOnClickListener(onAvatarClickListener);
            authorNameView.setOnClickListener(onAvatarClickListener);
        }
    }

    private void setupQuestionMedia() {
        // With no question media the preview keeps the visibility set in the layout.
        if (questionMediaUri != null) {
            questionMediaPreview.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedMediaPreview(questionMediaPreview, questionMediaUri);
        }
    }

    private boolean isAnonymousQuestion() {
        return TextUtils.isEmpty(authorId);
    }

    private class RemoveAttachmentClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The URI is cleared first, so a later onSaveInstanceState stores no attachment.
            mediaUri = null;
            resetMediaPickerActionPreview();
            tryUpdateSendIconState();
        }
    }

    private void setupAttachments() {
        // Used both on first setup and on restore to sync the attachment views with mediaUri.
        if (!TextUtils.isEmpty(mediaUri)) {
            showAttachment(mediaUri);
        } else {
            hideAttachment();
        }
    }

    /**
     * Posted from setupQuestion so that it runs after the question text view has been laid out,
     * when its height and line count are real.
     */
    private class QuestionLaidOutListener implements Runnable {

        @Override
        public void run() {
            LinearLayout.LayoutParams wrapperLp = (LinearLayout.LayoutParams) questionWrapper.getLayoutParams();
            // Records the full height before collapsing it; revealQuestion and dragging use it as
            // the expanded size.
            questionWrapperHeight = questionWrapper.getHeight();

            wrapperLp.height = getCollapsedQuestionHeight();
            concealQuestion(false);

            // Only multi-line questions get the drag-to-expand listener. A single line restores
            // WRAP_CONTENT, so its text is not clipped to the collapsed height. An anonymous
            // two-line question still gets the listener even though two lines fit when collapsed.
            if (questionTextView.getLineCount() > 1) {
                questionTextView.setOnTouchListener(new WrapperTouchListener());
            } else {
                questionWrapper.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    private void setupQuestion() {
        questionTextView.setText(questionText);
        questionTextView.post(new QuestionLaidOutListener());
        // Setting a click listener makes the text view clickable, so its own onTouchEvent consumes
        // the events that WrapperTouchListener forwards to it.
        questionTextView.setOnClickListener(new EmptyClickListener());
        questionTimeTextView.setText(questionTime);

        setupEditTextForHuaweiDevices();
    }

    private void setupEditTextForHuaweiDevices() {
        // Uses software rendering for the question text on API 26 (Android O) for a single device
        // manufacturer only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && "HUAWEI".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            questionTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private final class WrapperTouchListener implements View.OnTouchListener {

        /**
         * DIRECTION is 0 for no movement, 1 for growing and 2 for shrinking. redirectToView
         * forwards events to the view's own handler until that handler first returns false, and
         * onPointerUp turns forwarding back on.
         */
        private boolean redirectToView = true;
        private int DIRECTION = 0;
        private float startY;
        private long downMillis;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (redirectToView) {
                redirectToView = v.onTouchEvent(event);
            }

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    onPointerDown(event);
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    onPointerMove(event);
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    onPointerUp();
                    return true;
                }
            }
            return true;
        }

        private void onPointerDown(MotionEvent event) {
            DIRECTION = 0;
            // The offset makes rawY minus startY equal the current height at touch-down, so finger
            // travel maps one to one onto height. With a height of 38 px and rawY 500, startY is
            // 462; moving to 560 asks for 98 px before clamping.
            startY = event.getRawY() - questionWrapper.getLayoutParams().height;
            downMillis = System.currentTimeMillis();
            // Lifts the line limit so the text is not cut off while the header grows during the
            // drag.
            questionTextView.setMaxLines(Integer.MAX_VALUE);
            KeyboardHelper.hideKeyboard(questionTextView);
        }

        private void onPointerMove(MotionEvent event) {
            if (questionTextView.getMaxLines() == getCollapsedQuestionMaxLine()) {
                questionTextView.setMaxLines(Integer.MAX_VALUE);
            }
            int oldHeight = questionWrapper.getLayoutParams().height;
            // Keeps the dragged height between the collapsed height and the full height recorded
            // in questionWrapperHeight.
            int h = (int) Math.max(getCollapsedQuestionHeight(),
                    Math.min(questionWrapperHeight, event.getRawY() - startY));
            questionWrapper.getLayoutParams().height = h;
            if (h > oldHeight) {
                DIRECTION = 1;
            } else if (h < oldHeight) {
                DIRECTION = 2;
            }
            questionWrapper.requestLayout();
        }

        private void onPointerUp() {
            redirectToView = true;

            // A touch shorter than 500 ms toggles the header between collapsed and expanded. A
            // longer drag settles in the direction it last moved. With DIRECTION 0, meaning no
            // height change, the header stays where it is.
            if (System.currentTimeMillis() - downMillis < 500) {
                if (questionWrapper.getLayoutParams().height == getCollapsedQuestionHeight()) {
                    revealQuestion();
                } else {
                    concealQuestion(true);
                }
            } else {
                if (DIRECTION == 1) {
                    revealQuestion();
                } else if (DIRECTION == 2) {
                    concealQuestion(true);
                }
            }
        }
    }

    private void setupSecretAnswers() {
        // Installs the listener, then tints the checkbox to match its current state, which may be
        // checked after a restore.
        secretCheckbox.setOnCheckedChangeListener(new SecretCheckBoxChangeListener());
        setSecretCheckboxButtonColor(secretCheckbox.isChecked());
    }

    private void openSecretAnswerPriceDialog() {
        new SecretAnswerPriceDialogOpenAction().execute(this);
    }

    private void setSecretCheckboxButtonColor(boolean isChecked) {
        ColorStateList tintColor = null;
        // A null tint list clears the tint, so an unchecked box falls back to its default look.
        if (isChecked) {
            int color = ContextCompat.getColor(getContext(), ThemeUtils.getInstance().getColorForCurrentTheme());
            tintColor = ColorStateList.valueOf(color);
        }
        secretCheckbox.setButtonTintList(tintColor);
    }

    private void setPriceOnSecretCheckboxTitle(Integer price) {
        secretCheckbox.setText(getString(R.string.secret_secret_with_coins, price, "\uD83D\uDD25"));
        secretCheckbox.setTextColor(getResources().getColor(R.color.black));
    }

    private void resetSecretCheckboxTitle() {
        secretCheckbox.setText(R.string.secret_secret);
        secretCheckbox.setTextColor(getResources().getColor(R.color.cod_grey));
    }

    @Override
    public void onPriceSelected(int priceAmount) {
        // The dialog can report back after the fragment has been detached, when views and
        // resources are unavailable, so late callbacks are ignored.
        if (!isAdded()) {
            return;
        }
        uiContract.applySecretAnswerPrice(priceAmount);
        setPriceOnSecretCheckboxTitle(priceAmount);
    }

    @Override
    public void onNothingSelected() {
        if (!isAdded()) {
            return;
        }
        // Unchecking fires SecretCheckBoxChangeListener, which resets the price and the checkbox
        // title.
        secretCheckbox.setChecked(false);
    }

    private void setupAnswerDraft() {
        // Runs 500 ms later on the thread that created the Handler; drafts are looked up by
        // questionId, and nothing changes when no draft is stored.
        new Handler().postDelayed(() -> {
            AnswerDraft draft = localStorageLazy.getValue().getAnswerDraft(questionId);
            if (draft == null) {
                return;
            }
            answerSource = "draftanswer";
            setTextInAnswerComposer(draft.getAnswerText());
        }, 500);
    }

    private void setTextInAnswerComposer(String answerText) {
        composer.setText(answerText);
        composer.setSelection(composer.getText().length());
    }

    private void setupAnswerBackground() {
        // A single controller object serves as the presenter's view, the background view's action
        // listener, the card click and list-loaded listener, and a text watcher on both the
        // background view and the composer.
        if (AppConfiguration.instance().isAnswerBackgroundEnabled()) {
            AnswerBackgroundControllerView answerBackgroundControllerView = new AnswerBackgroundControllerView();
            answerBackgroundPresenter = new AnswerBackgroundPresenter(answerBackgroundControllerView);

            answerBackgroundView = getView().findViewById(R.id.answerBackgroundView);
            answerBackgroundView.setActionListener(answerBackgroundControllerView);
            answerBackgroundView.addTextChangedListener(answerBackgroundControllerView);

            answerBackgroundListView = getView().findViewById(R.id.answerBackgroundListView);
            answerBackgroundListView.setAnswerBackgroundClickListener(answerBackgroundControllerView);
            answerBackgroundListView.setAnswerBackgroundCardListLoadedListener(answerBackgroundControllerView);

            composer.addTextChangedListener(answerBackgroundControllerView);
        }
    }

    private final class AnswerBackgroundControllerView implements AnswerBackgroundContract.View,
            AnswerBackgroundView.ActionListener, AnswerBackgroundBaseViewHolder.ClickListener, TextWatcher,
            AnswerBackgroundListView.AnswerBackgroundCardListLoadedListener {

        /**
         * Read once per controller; sliding by the full screen height moves the background card
         * fully off-screen above.
         */
        private final int screenHeight = DimenUtils.getScreenHeight();

        @Override
        public void showKeyboardForBackgroundCard() {
            answerBackgroundView.showKeyboard();
        }

        @Override
        public void setTextToComposer() {
            // Copies the background view's text into the composer.
            composer.setText(answerBackgroundView.getText());
        }

        @Override
        public void animateInAttachment() {
            ObjectAnimator removeAttachmentAlpha = ObjectAnimator.ofFloat(removeAttachment,
                    "alpha", 0f, 1f);
            ObjectAnimator attachmentAlpha = ObjectAnimator.ofFloat(attachment,
                    "alpha", 0f, 1f);

            AnimatorSet imageAnimation = new AnimatorSet();
            // The fade-in starts 375 ms after the call.
            imageAnimation.setStartDelay(375);
            imageAnimation.setDuration(AnswerBackgroundConstants.FADE_ANIMATION_DURATION);
            imageAnimation.setInterpolator(new DecelerateInterpolator());
            imageAnimation.playTogether(removeAttachmentAlpha, attachmentAlpha);
            imageAnimation.start();
        }

        @Override
        public void animateOutAttachment() {
            ObjectAnimator removeAttachmentAlpha = ObjectAnimator.ofFloat(removeAttachment,
                    "alpha", 1f, 0f);
            ObjectAnimator attachmentAlpha = ObjectAnimator.ofFloat(attachment,
                    "alpha", 1f, 0f);

            AnimatorSet imageAnimation = new AnimatorSet();
            imageAnimation.setDuration(AnswerBackgroundConstants.FADE_ANIMATION_DURATION);
            imageAnimation.setInterpolator(new DecelerateInterpolator());
            imageAnimation.playTogether(removeAttachmentAlpha, attachmentAlpha);
            imageAnimation.start();
        }

        @Override
        public void animateInBackgroundCard() {
            // The card slides down from above the screen to its place. It becomes visible when the
            // animation starts, and the composer is hidden when it ends, so only the card remains
            // showing.
            removeMarginFromComposer();
            answerBackgroundView.setTranslationY(-screenHeight);
            answerBackgroundView.animate()
                    .setDuration(AnswerBackgroundConstants.TRANSLATION_ANIMATION_DURATION_LONG)
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator())
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            answerBackgroundView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            composer.setVisibility(View.INVISIBLE);
                        }
                    })
                    .start();
        }

        @Override
        public void animateOutBackgroundCard() {
            // Reverses the slide-in: the composer reappears at the start, and at the end the card
            // is hidden and the cursor is placed at the end of the composer with focus.
            addMarginToComposer();
            answerBackgroundView.animate()
                    .setDuration(AnswerBackgroundConstants.TRANSLATION_ANIMATION_DURATION_LONG)
                    .translationY(-screenHeight)
                    .setInterpolator(new AccelerateInterpolator())
                    .setListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            composer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            answerBackgroundView.setVisibility(View.INVISIBLE);
                            composer.setSelection(composer.getText().toString().length());
                            composer.requestFocus();
                        }
                    })
                    .start();
        }

        @Override
        public void animateInBottomBar() {
            translationY(bottomBar, 0, AnswerBackgroundConstants.TRANSLATION_ANIMATION_DURATION_SHORT);
        }

        @Override
        public void animateOutBottomBar() {
            // Posted so the bar's height is measured before use; translating by that height moves
            // the bar just below its resting place.
            bottomBar.post(() -> translationY(bottomBar, bottomBar.getHeight(), AnswerBackgroundConstants.TRANSLATION_ANIMATION_DURATION_SHORT));
        }

        @Override
        public void animateInBackgroundCardList() {
            answerBackgroundListView.post(() -> translationY(answerBackgroundListView, 0f, AnswerBackgroundConstants.TRANSLATION_ANIMATION_DURATION_SHORT));
        }

        @Override
        public void animateOutBackgroundCardList() {
            // Moves the list down by twice the bottom bar layout's height, using the long
            // duration.
            translationY(answerBackgroundListView, bottomBarLayout.getHeight() * 2f, AnswerBackgroundConstants.TRANSLATION_ANIMATION_DURATION_LONG);
        }

        @Override
        public void animateDownBackgroundCardList() {
            // Posted so the bar height is measured; the list drops by the bottom bar's height.
            answerBackgroundListView.post(() -> translationY(answerBackgroundListView, bottomBar.getHeight(), AnswerBackgroundConstants.TRANSLATION_ANIMATION_DURATION_SHORT));
        }

        @Override
        public void animateUpBackgroundCardList() {
            translationY(answerBackgroundListView, 0f, AnswerBackgroundConstants.TRANSLATION_ANIMATION_DURATION_SHORT);
        }

        @Override
        public boolean canShowTextInBackgroundCard(CharSequence text) {
            return answerBackgroundView.canShowText(text);
        }

        @Override
        public void onClose(String value) {
            // Clears the list highlight before the presenter closes the card.
            answerBackgroundListView.removeSelection();
            answerBackgroundPresenter.closeBackgroundCard();
        }

        @Override
        public void onPictureClick(String source) {
            // Hides the keyboard and then offers a choice between gallery and camera on the child
            // fragment manager; source travels with the listener into the UiContract call.
            KeyboardHelper.hideKeyboard(getView());
            gallerySelectorBottomSheet = new GallerySelectorBottomSheet();

            Logger.d("PhotoAddingLog", "Selected bg source: " + source);

            gallerySelectorBottomSheet.setOnBottomSheetItemClickListener(new AnswerCardBottomSheetClickListener(source));

            FragmentUtils.showFragmentAllowingStateLoss(getChildFragmentManager(),
                    gallerySelectorBottomSheet,
                    "GallerySelectorBottomSheet");
        }

        @Override
        public void onBackgroundItemClick(BackgroundListItem backgroundCard) {
            // Informs the host first, then shows the picked card and marks a background as
            // selected in the presenter.
            uiContract.onBackgroundItemClick();
            Logger.d("PhotoAddingLog", "Cleared source in Fragment used for restore state");
            answerBackgroundView.showBackgroundCardLink(backgroundCard);
            answerBackgroundPresenter.selectBackgroundCard();
        }

        @Override
        public void onPhotoAddingButtonClick() {
            onPictureClick(StatisticsManager.PHOTO_ADDING_BUTTON_SOURCE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shared by both text inputs, so the presenter sees every edit in either the composer
            // or the background view.
            answerBackgroundPresenter.onTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        private void translationY(View view, float translateY, int duration) {
            view.animate().translationY(translateY).setDuration(duration).setInterpolator(new DecelerateInterpolator()).start();
        }

        private void addMarginToComposer() {
            // Restores the scroll view's bottom margin from resources when the background card
            // leaves.
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
            params.setMargins(
                    0,
                    0,
                    0,
                    getContext().getResources().getDimensionPixelSize(R.dimen.composer_scroll_bottom_margin));
            scroll.setLayoutParams(params);
        }

        private void removeMarginFromComposer() {
            ViewGroup.MarginLayoutParams params = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            scroll.setLayoutParams(params);
        }

        @Override
        public void showWithDelay(final AnimationCallback animationCallback, int delayMillis) {
            // Runs the callback after delayMillis on the thread that created the Handler.
            new Handler().postDelayed(() -> animationCallback.runAnimation(), delayMillis);
        }

        @Override
        public void onAnswerBackgroundListLoaded(List<? extends BackgroundListItem> cardList) {
            // A card restored from saved state is reselected unless a custom image background was
            // restored; the method returns in both cases, so no default card is applied.
            if (savedBackgroundCard != null) {
                if (!answerBackgroundView.hasCustomImageBackground()) {
                    answerBackgroundListView.selectCard(savedBackgroundCard);
                }
                return;
            }
            // A default card is applied only when the current composer text fits inside a card. It
            // is either a random list item, when randomness is enabled, or the first item whose id
            // matches the configured one; with no match, nothing is selected.
            if (canShowTextInBackgroundCard(composer.getText().toString())) {
                Integer backgroundCardId = AppConfiguration.instance().getAnswerBackgroundCardId();

                if (AppConfiguration.instance().isRandomAnswerBackgroundCardEnabled()) {
                    Random random = new Random();
                    int randomItem = random.nextInt(cardList.size());
                    BackgroundListItem randomBackgroundCard = cardList.get(randomItem);
                    answerBackgroundListView.selectCard(randomBackgroundCard);
                } else if (backgroundCardId != null) {
                    for (BackgroundListItem item : cardList) {
                        if (item.getItemId() == backgroundCardId) {
                            answerBackgroundListView.selectCard(item);
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void updateSendIconState() {
            // Lets the presenter refresh the send control when background mode changes.
            tryUpdateSendIconState();
        }
    }

    private final class AnswerCardBottomSheetClickListener implements BaseBottomSheet.OnBottomSheetItemClickListener {

        private String source;

        public AnswerCardBottomSheetClickListener(String source) {
            this.source = source;
        }

        @Override
        public void onClick(int position, int id) {
            // Position 0 opens the media picker and position 1 the camera for a background image;
            // other positions are ignored.
            if (position == 0) {
                uiContract.tryOpenMediaPickerForAnswerBackground(source);
            } else if (position == 1) {
                uiContract.tryOpenCameraForAnswerBackground(source);
            }
        }
    }

    private void setupComposer() {
        fetchInitialMentions();
        composer.setOnClickListener(showCursorListener());
    }

    private View.OnClickListener showCursorListener() {
        // Shows the text cursor when the composer is tapped.
        return view -> composer.setCursorVisible(true);
    }

    private void setupMediaSelectionButton() {
        mediaSelectionButton.setOnClickListener(v -> {
            if (isAdded()) {
                String mediaTypes = AppConfiguration.instance().isVideoGalleryEnabled() ? "image/*" + " video/*" : "image/*";

                uiContract.openMediaPicker(mediaTypes);
            }
        });
    }

    private void setupGiphySelectionButton() {
        giphySelectionButton.setOnClickListener(v -> {
            // Hides this fragment's menu items before opening the GIF picker.
            setMenuVisibility(false);
            uiContract.openGiphy();
        });
    }

    private void setupCameraActionButton() {
        cameraSelectionButton.setOnClickListener(view -> {
            // The camera button acts only when the user's country is enabled for video answers;
            // otherwise the tap does nothing.
            if (isVideoAnswerEnabled()) {
                showBottomSheet();
            }
        });
    }

    private boolean isVideoAnswerEnabled() {
        List<String> videoAnswerEnabledCountries = AppConfiguration.instance().getVideoAnswerEnabledCountries();
        return AppConfiguration.instance().isUserCountryEnabled(videoAnswerEnabledCountries);
    }

    /**
     * Callbacks into the host; the fragment only collects user intent and leaves cameras, pickers,
     * pricing and sending to the implementer supplied through withUiContract.
     */
    interface UiContract {
        void prepareAnswering();

        void openMediaPicker(final String mediaTypes);

        void tryOpenCamera();

        void tryOpenVideoRecorder();

        void openGiphy();

        void openSharingSettings();

        void applySecretAnswerPrice(int priceAmount);

        void tryOpenCameraForAnswerBackground(String source);

        void tryOpenMediaPickerForAnswerBackground(String source);

        void onBackgroundItemClick();

        void resetSecretAnswerPrice();

        void showMessage(final int messageId);
    }

    AnswerDataUploadType getAnswerDataUploadType() {
        return answerDataUploadType;
    }

    /**
     * Delivered on the main thread. A new listener is installed, and therefore a new
     * SecretAnswerManager, so a user who just subscribed can check the secret box.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscriptionBoughtEvent event) {
        setupSecretAnswers();
    }

    protected void concealQuestion(boolean animate) {
        if (animate) {
            // With animation, the header shrinks from its current height to the collapsed height.
            // Without it, the line limit and height are set at once; the new height is applied on
            // the next layout pass because requestLayout is not called here.
            QuestionAnimation a = new QuestionAnimation(questionWrapper.getLayoutParams().height, getCollapsedQuestionHeight());
            questionWrapper.startAnimation(a);
        } else {
            questionTextView.setMaxLines(getCollapsedQuestionMaxLine());
            questionWrapper.getLayoutParams().height = getCollapsedQuestionHeight();
        }
    }

    private void revealQuestion() {
        // The line limit is lifted before the grow animation runs, so the text is visible as the
        // header expands to questionWrapperHeight.
        QuestionAnimation a = new QuestionAnimation(questionWrapper.getLayoutParams().height, questionWrapperHeight);
        questionWrapper.startAnimation(a);
        questionTextView.setMaxLines(Integer.MAX_VALUE);
        KeyboardHelper.hideKeyboard(questionTextView);
    }

    private int getCollapsedQuestionHeight() {
        // Collapsed height is the line count times 19 dp: one line (19 dp) for a named author and
        // two lines (38 dp) for an anonymous question.
        return getCollapsedQuestionMaxLine() * DimenUtils.dipsToIntPixels(19);
    }

    private int getCollapsedQuestionMaxLine() {
        return isAnonymousQuestion() ? 2 : 1;
    }

    /**
     * Resizes the question wrapper over 400 ms. Growing uses an overshoot interpolator, so the
     * height briefly passes its target; shrinking eases in and out.
     */
    private final class QuestionAnimation extends Animation {
        private final int from;
        private final int to;

        QuestionAnimation(int from, int to) {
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
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates the height directly from the animation time. From 19 to 100 px at time
            // 0.5, the height is 19 + 81 × 0.5 = 59.5, truncated to 59.
            questionWrapper.getLayoutParams().height = (int) (from + (to - from) * interpolatedTime);
            questionWrapper.requestLayout();

            if (interpolatedTime > RATIO_ERROR_CORRECTION) {
                // Near the end, a header exactly at the collapsed height gets the collapsed line
                // limit; any other height keeps all lines visible.
                if (questionWrapper.getLayoutParams().height == getCollapsedQuestionHeight()) {
                    questionTextView.setMaxLines(getCollapsedQuestionMaxLine());
                } else {
                    questionTextView.setMaxLines(Integer.MAX_VALUE);
                }
            }
        }
    }

}
