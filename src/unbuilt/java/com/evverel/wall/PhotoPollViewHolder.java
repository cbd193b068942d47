/*
 * Binds a wall card for a two-image photo poll. applyData or applyPhotoPollData stores the poll
 * and fills in the question, author, avatar, mood, time and vote count. It then puts both choice
 * buttons either at their result positions or at their start positions. Tapping a choice button
 * sends a vote request. On success its callback animates the pillars, buttons and percent text
 * only if the holder still shows the voted poll, and it broadcasts the new options in either case.
 * Report and delete go through a popup menu; delete also goes through a confirm dialog and a
 * remove request whose callback broadcasts the removal. Every inner listener reads the shared
 * photoPoll field, so a poll must be bound before clicks are handled.
 */
package com.evverel.wall;

import android.content.Context;
import android.content.Intent;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.core.adapter.clickactions.OpenPhotoPollReportAction;
import com.evverel.core.adapter.clickactions.OpenUserProfileAction;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.slidingPanel.SharePhotopollConfiguration;
import com.evverel.model.domain.photopolls.OptionWrapper;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.photopolls.PollOption;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.photopoll.PhotoPollsRemoveRequest;
import com.evverel.network.request.photopoll.PhotoPollsVoteRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.photopolls.PhotoPollDetailsActivity;
import com.evverel.photopolls.PhotoPollMediaPreview;
import com.evverel.profile.mood.Mood;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.util.DimenUtils;
import com.evverel.util.ImageUtils;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.log.Logger;

import java.util.ArrayList;

/**
 * isProfile hides the author name. loggedInUser is compared with the poll's answer user id to
 * decide whether the poll is the viewer's own.
 */
public class PhotoPollViewHolder extends SharableViewHolder<WallItem> {

    private final boolean isProfile;
    private final String loggedInUser;
    private final AppCompatTextView time;
    private final ImageView verifiedUser;
    private final EmojiAppCompatTextView answerAuthor;
    private final ImageView onlineStatus;
    final AppCompatTextView answerCardHeaderText;
    protected final MoodImageView emodji;
    protected AvatarInitialsView cardAvatarView;
    private ImageButton photopollReportAction;
    private NetworkImageView choice1;
    private NetworkImageView choice2;
    private ChoiceButton choice1Button;
    private ChoiceButton choice2Button;
    private AppCompatTextView peopleVoted;
    /**
     * The poll bound last. Every listener reads it, and the vote callback compares it by reference
     * with the voted poll to detect that the card was rebound.
     */
    private PhotoPoll photoPoll;
    private LinkConsumableTextView cardQuestionView;
    protected final View avatarBlock;

    public PhotoPollViewHolder(View itemView, boolean isProfile, String loggedInUser) {
        super(itemView);
        this.isProfile = isProfile;
        this.loggedInUser = loggedInUser;

        // This runs before the other lookups. It is protected, so a subclass can look up the
        // report button elsewhere; the button opens the popup menu.
        setReportActionContainer(itemView);

        initShareOptions(itemView);

        cardQuestionView = itemView.findViewById(R.id.cardQuestionView);
        cardAvatarView = itemView.findViewById(R.id.cardAvatarView);
        cardAvatarView.setPlaceholder(R.drawable.ic_empty_avatar);

        View choice1ResultPillar = itemView.findViewById(R.id.choice1ResultPillar);
        View choice2ResultPillar = itemView.findViewById(R.id.choice2ResultPillar);

        // Each ChoiceButton registers its own vote listener and starts its pillar at scale zero.
        // The casts require these ids to be ViewGroups whose first two children are the like icon
        // and the percent text.
        choice1Button = new ChoiceButton((ViewGroup) itemView.findViewById(R.id.choice1Button), choice1ResultPillar);
        choice2Button = new ChoiceButton((ViewGroup) itemView.findViewById(R.id.choice2Button), choice2ResultPillar);

        choice1 = itemView.findViewById(R.id.choice1);
        choice2 = itemView.findViewById(R.id.choice2);

        peopleVoted = itemView.findViewById(R.id.peopleVoted);
        answerCardHeaderText = itemView.findViewById(R.id.answerCardHeaderText);
        time = itemView.findViewById(R.id.time);
        verifiedUser = itemView.findViewById(R.id.verifiedUser);
        answerAuthor = itemView.findViewById(R.id.answerAuthor);
        // One listener instance is shared by the name and the verified badge, and the avatar gets
        // its own instance below. Each one opens the profile of the poll's answer user.
        AvatarClick avatarClick = new AvatarClick();
        answerAuthor.setOnClickListener(avatarClick);
        verifiedUser.setOnClickListener(avatarClick);
        onlineStatus = itemView.findViewById(R.id.onlineStatus);

        // A single listener handles the card, the time label and both images by switching on the
        // view id.
        PhotoPollClickListener photoPollClickListener = new PhotoPollClickListener();
        itemView.setOnClickListener(photoPollClickListener);
        time.setOnClickListener(photoPollClickListener);

        choice1.setOnClickListener(photoPollClickListener);
        choice2.setOnClickListener(photoPollClickListener);

        emodji = itemView.findViewById(R.id.userEmodji);
        cardAvatarView.setOnClickListener(new AvatarClick());

        avatarBlock = itemView.findViewById(R.id.avatarBlock);
    }

    protected void setReportActionContainer(View reportActionContainer) {
        photopollReportAction = reportActionContainer.findViewById(R.id.answerCardReportAction);
        photopollReportAction.setOnClickListener(new ActionButtonClick());
    }

    /**
     * Hook for subclasses that hides both the share button and the report button.
     */
    protected void hideInnerShareActionButtons() {

        hideShareButton();
        photopollReportAction.setVisibility(View.GONE);
    }

    /**
     * Removes the details shortcut from the time label only; the card itself still opens the
     * details screen.
     */
    protected void removeTimeClick() {
        time.setOnClickListener(null);
    }

    /**
     * Ownership is string equality between the poll's answer user id and loggedInUser. The answer
     * id must be non-null; a null loggedInUser simply gives false.
     */
    private boolean isMyPoll(PhotoPoll photoPoll) {

        return photoPoll.getAnswerUserId().equals(loggedInUser);
    }

    @Override
    public void applyData(WallItem wallItem) {

        // The wall item's data must be a PhotoPoll. The wall item's user is copied onto it because
        // binding dereferences photoPoll.getUser() for the avatar, mood and author.
        PhotoPoll photoPoll = (PhotoPoll) wallItem.getWallDataItem().getData();
        photoPoll.setUser(wallItem.getUser());
        applyPhotoPollData(photoPoll);
    }

    public void applyPhotoPollData(PhotoPoll photoPoll) {

        // Replacing this field is what makes a still-pending vote callback for the previous poll
        // skip its animation.
        this.photoPoll = photoPoll;

        LinkBuilderHelper
                .getInstance()
                .applyUrlsAndMentions(cardQuestionView, photoPoll.getSingleLineText());

        setupUserAvatar(photoPoll);
        setUserMood(photoPoll);

        // The options list needs at least two entries; index 0 is the left image and index 1 the
        // right.
        choice1.setImageUrl(getImageUrl(photoPoll.getOptions().get(0)));
        choice2.setImageUrl(getImageUrl(photoPoll.getOptions().get(1)));

        int firstChoiceVotePercent = photoPoll.getLeft().getVotePercent();
        int secondChoiceVotePercent = photoPoll.getRight().getVotePercent();

        // && binds tighter than ||. Results therefore show when the viewer has voted, or when the
        // poll is the viewer's own and has at least one vote. Example: an own poll with 0 votes
        // that the viewer has not voted on goes to resetHolder.
        if (photoPoll.haveVoted() || isMyPoll(photoPoll) && photoPoll.getVotesCount() > 0) {
            setFinalValues(firstChoiceVotePercent, secondChoiceVotePercent);
        } else {
            resetHolder();
        }

        // Once the viewer has voted, both buttons stay disabled so a second vote cannot be sent.
        // Binding an unvoted poll re-enables buttons that an earlier binding disabled.
        choice1Button.root.setEnabled(!photoPoll.haveVoted());
        choice2Button.root.setEnabled(!photoPoll.haveVoted());

        // Sets the selected state from each option's voted flag. It also tags the root with the
        // option, which ChoiceButtonClick reads back on click.
        choice1Button.setPollOption(photoPoll.getLeft());
        choice2Button.setPollOption(photoPoll.getRight());

        // The vote count both picks the plural form and fills its format argument. The text is
        // prefixed with U+200E, the Unicode left-to-right mark.
        String peopleVotedText = String.format(
                "\u200E%s",
                getContext()
                        .getResources()
                        .getQuantityString(
                                R.plurals.photopoll_vote_count,
                                photoPoll.getVotesCount(),
                                photoPoll.getVotesCount()
                        )
        );

        peopleVoted.setText(peopleVotedText);

        setupAnswerAuthorAndTime(photoPoll);

        // Share visibility changes only when a user is present; a null user leaves the previous
        // state. Sharing is enabled for the viewer's own profile or when the user allows answer
        // sharing.
        User user = photoPoll.getUser();
        if (user != null) {
            setupShareAction(user.hasAllowedAnswerSharing() || user.isSelfProfile());
        }
    }

    /**
     * GIF images are shown from the full URL and other images from the thumbnail URL.
     */
    private String getImageUrl(PollOption option) {

        if (ImageUtils.isGifExtension(option.getImageUrl())) {
            return option.getImageUrl();
        } else {
            return option.getImageThumbUrl();
        }
    }

    /**
     * Requires a non-null user on the poll.
     */
    private void setupUserAvatar(PhotoPoll photoPoll) {

        cardAvatarView.setUserName(photoPoll.getUser().getFullName());
        cardAvatarView.setImageUrl(photoPoll.getUser().getAvatarThumbUrl());
    }

    private void setUserMood(PhotoPoll photoPoll) {

        // When the avatar is hidden, the emoji view keeps whatever visibility the previous binding
        // gave it. Otherwise a mood with id 0 hides it and any other mood is shown.
        if (canShowMood()) {

            Mood userMood = getMoodsManager()
                    .getMoodForShow(photoPoll.getUser().getEmoodjiId());

            if (userMood.getId() == 0) {
                emodji.setVisibility(View.GONE);
            } else {
                emodji.setVisibility(View.VISIBLE);
                emodji.setMood(userMood);
            }
        }
    }

    private void setupAnswerAuthorAndTime(PhotoPoll photoPoll) {

        // In profile mode the author name is hidden and the verified badge is left untouched.
        // Otherwise the name is set, and the badge shows only for a positive verified value while
        // the avatar is visible.
        if (isProfile) {
            answerAuthor.setVisibility(View.GONE);
        } else {
            answerAuthor.setVisibility(View.VISIBLE);
            answerAuthor.setText(photoPoll.getUser().getFullName());
            answerAuthor.requestLayout();

            if (photoPoll.getUser().getVerifiedAccount() > 0 && canShowVerifiedBadge()) {
                verifiedUser.setVisibility(View.VISIBLE);
            } else {
                verifiedUser.setVisibility(View.GONE);
            }
        }
        time.setText(photoPoll.getPrettyTime());

        // Unlike the author block above, this checks the user for null.
        boolean isOnline = canShowOnlineStatus()
                && photoPoll.getUser() != null
                && photoPoll.getUser().isOnline();

        onlineStatus.setVisibility(isOnline ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Mood, online status and verified badge all follow the same rule: they depend on the avatar
     * view being VISIBLE.
     */
    private boolean canShowMood() {

        return cardAvatarView.getVisibility() == View.VISIBLE;
    }

    private boolean canShowOnlineStatus() {

        return cardAvatarView.getVisibility() == View.VISIBLE;
    }

    private boolean canShowVerifiedBadge() {

        return cardAvatarView.getVisibility() == View.VISIBLE;
    }

    private void reportPoll(PhotoPoll photoPoll) {

        new OpenPhotoPollReportAction(photoPoll.getId()).execute(getContext());
    }

    /**
     * The callback holds the context and the poll until the response arrives. The card is not
     * changed here; the removal is announced by broadcast.
     */
    private void deletePoll(PhotoPoll photoPoll) {

        new PhotoPollsRemoveRequest(
                photoPoll.getId(),
                new PhotoPollRemovedCallback(getContext(), photoPoll)
        ).execute();
    }

    /**
     * Puts both buttons back at their start offsets and clears the text, icon offset and pillars.
     * This way a recycled card shows no stale result.
     */
    private void resetHolder() {

        choice1Button.like.setTranslationY(0);
        choice2Button.like.setTranslationY(0);

        choice1Button.reset();
        choice2Button.reset();
    }

    private void animateTo(int firstChoicePercent, int secondChoicePercent) {
        // Worked example: let H be the value returned for 200 and firstChoicePercent be 30. Then
        // choice1 = H - 0.3H = 0.7H, so the button moves 0.7H down, while a 100 percent option
        // moves 0. The pillar's Y scale becomes 1 minus 0.7H divided by the value returned for
        // 300.
        int standardButtonHeight = DimenUtils.pixelToDp(200);
        float pillarHeight = DimenUtils.pixelToDp(300);

        float choice1 = standardButtonHeight - ((float) standardButtonHeight * firstChoicePercent / 100);
        float choice2 = standardButtonHeight - ((float) standardButtonHeight * secondChoicePercent / 100);

        choice1Button.pillar
                .animate()
                .scaleY(1 - choice1 / pillarHeight)
                .setInterpolator(new OvershootInterpolator());
        choice2Button.pillar
                .animate()
                .scaleY(1 - choice2 / pillarHeight)
                .setInterpolator(new OvershootInterpolator());

        // Both like icons settle at the same small offset that setFinalValues uses.
        choice1Button.like.animate().translationY(DimenUtils.pixelToDp(5));
        choice2Button.like.animate().translationY(DimenUtils.pixelToDp(5));

        // Buttons move sideways from their start offsets to the final ones, and vertically to the
        // offset computed above.
        choice1Button.animate()
                .translationX(getChoice1ButtonFinalTranslationXForCurrentLocale())
                .translationY(choice1)
                .setInterpolator(new OvershootInterpolator());

        choice2Button.animate()
                .translationX(getChoice2ButtonFinalTranslationXForCurrentLocale())
                .translationY(choice2)
                .setInterpolator(new OvershootInterpolator());

        // The text counts over 1000 ms from the percent currently shown to the target.
        choice1Button.percent.startAnimation(new PercentTextAnimation(choice1Button.percent, firstChoicePercent, 1000));
        choice2Button.percent.startAnimation(new PercentTextAnimation(choice2Button.percent, secondChoicePercent, 1000));
    }

    /**
     * Uses the same geometry as animateTo but applies it at once, when binding a poll that already
     * shows results. The two methods must change together.
     */
    private void setFinalValues(int firstChoicePercent, int secondChoicePercent) {
        int standardButtonHeight = DimenUtils.pixelToDp(200);
        float pillarHeight = DimenUtils.pixelToDp(300);

        float choice1 = standardButtonHeight - ((float) standardButtonHeight * firstChoicePercent / 100);
        float choice2 = standardButtonHeight - ((float) standardButtonHeight * secondChoicePercent / 100);

        choice1Button.pillar.setScaleY(1 - choice1 / pillarHeight);
        choice2Button.pillar.setScaleY(1 - choice2 / pillarHeight);

        choice1Button.like.setTranslationY(DimenUtils.pixelToDp(5));
        choice2Button.like.setTranslationY(DimenUtils.pixelToDp(5));

        choice1Button.root.setTranslationX(getChoice1ButtonFinalTranslationXForCurrentLocale());
        choice1Button.root.setTranslationY(choice1);
        choice2Button.root.setTranslationX(getChoice2ButtonFinalTranslationXForCurrentLocale());
        choice2Button.root.setTranslationY(choice2);

        choice1Button.percent.setText(firstChoicePercent + "%");
        choice2Button.percent.setText(secondChoicePercent + "%");
    }

    /**
     * In left-to-right contexts choice 1 ends at a negative X and choice 2 at a positive X.
     * Right-to-left contexts mirror both signs.
     */
    private int getChoice1ButtonFinalTranslationXForCurrentLocale() {

        int distance = DimenUtils.pixelToDp(40);
        return BidiFormatter.getInstance().isRtlContext() ? distance : -distance;
    }

    private int getChoice2ButtonFinalTranslationXForCurrentLocale() {

        int distance = DimenUtils.pixelToDp(40);
        return BidiFormatter.getInstance().isRtlContext() ? -distance : distance;
    }

    /**
     * The context must be a FragmentActivity. Only the dialog's second action sends the remove
     * request.
     */
    private void showPollRemovingDialog(final PhotoPoll photoPoll) {

        getDialogManager().showDialog((FragmentActivity) getContext(), SimpleDialogType.PHOTO_POLL_DELETE, new DefaultDialogClickListener() {
            @Override
            public void onSecondAction() {
                deletePoll(photoPoll);
            }
        });
    }

    /**
     * Full image URLs in option order, so positions 0 and 1 match the indexes
     * PhotoPollClickListener passes to the preview.
     */
    private ArrayList<String> getPollPhotos(PhotoPoll poll) {

        ArrayList<String> photos = new ArrayList<>();

        for (PollOption option : poll.getOptions()) {
            photos.add(option.getImageUrl());
        }

        return photos;
    }

    private void showQuickAction(View view) {

        Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.AppTheme);
        // The menu resource also holds other actions, which are hidden. Report shows for another
        // user's poll and delete for the viewer's own.
        PopupMenu popup = new PopupMenu(wrapper, view, Gravity.END);
        popup.getMenuInflater().inflate(R.menu.menu_question_actions, popup.getMenu());

        boolean isMyPoll = isMyPoll(photoPoll);

        popup.getMenu().findItem(R.id.actionItemReport).setVisible(!isMyPoll);
        popup.getMenu().findItem(R.id.actionItemDelete).setVisible(isMyPoll);
        popup.getMenu().findItem(R.id.actionItemReAsk).setVisible(false);
        popup.getMenu().findItem(R.id.actionItemShare).setVisible(false);
        popup.getMenu().findItem(R.id.actionItemThreadDelete).setVisible(false);

        // The listener captures the poll bound now, so a menu still open after a rebind acts on
        // this poll.
        registerQuickActionItemClickListener(popup, photoPoll);
        popup.show();
    }

    private void registerQuickActionItemClickListener(PopupMenu popup, final PhotoPoll photoPoll) {

        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.actionItemReport) {
                reportPoll(photoPoll);
            } else if (item.getItemId() == R.id.actionItemDelete) {
                showPollRemovingDialog(photoPoll);
            }

            // Every click is reported as handled, including items with no branch.
            return true;
        });
    }

    @Override
    protected View.OnClickListener getShareClick() {
        return new ShareClick();
    }

    @Override
    protected void onSharedOptionsOpened() {
        // The report button slides by the share offset while the share options are open, and
        // returns to 0 when they close.
        photopollReportAction
                .animate()
                .translationX(getSharingOptionsTranslationXForCurrentLocale());
    }

    @Override
    protected void onShareOptionsClosed() {
        photopollReportAction
                .animate()
                .translationX(0);
    }

    /**
     * Static, so it holds no reference to the holder; it keeps only the context and the poll.
     */
    private static final class PhotoPollRemovedCallback implements NetworkActionCallback<ResponseOk> {

        private Context context;
        private PhotoPoll photoPoll;

        PhotoPollRemovedCallback(Context context, PhotoPoll photoPoll) {
            this.context = context;
            this.photoPoll = photoPoll;
        }

        @Override
        public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {

            // A non-null result announces the removal by broadcast. Otherwise the error's message
            // resource is shown, which needs a non-null error.
            if (response.result != null) {
                WallItemBroadcastReceiver.notifyPollRemoved(context, photoPoll.getId());
            } else {
                Toast.makeText(context, response.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            }
            // References are dropped after the first response.
            context = null;
            photoPoll = null;
        }
    }

    private final class PhotoPollClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The images open the media preview at their own index. Any other view using this
            // listener, such as the card or the time label, opens poll details with the poll's
            // source.
            if (v.getId() == R.id.choice1) {
                PhotoPollMediaPreview.open(getContext(), getPollPhotos(photoPoll), 0);
            } else if (v.getId() == R.id.choice2) {
                PhotoPollMediaPreview.open(getContext(), getPollPhotos(photoPoll), 1);
            } else {
                Intent intent = PhotoPollDetailsActivity.Companion.getIntentWithSource(v.getContext(), photoPoll.getId(), photoPoll.getSource());
                v.getContext().startActivity(intent);
            }
        }
    }

    private final class ChoiceButtonClick implements View.OnClickListener {

        /**
         * The button this listener belongs to; after a vote that succeeds while the card still
         * shows the poll, or a user_blocked error, it is marked selected.
         */
        private final ChoiceButton button;

        ChoiceButtonClick(ChoiceButton button) {
            this.button = button;
        }

        @Override
        public void onClick(View v) {

            // The tag is the PollOption set by setPollOption. Both buttons are disabled right away
            // so that no second vote can be sent while the request is pending.
            vote((PollOption) v.getTag());

            choice1Button.root.setEnabled(false);
            choice2Button.root.setEnabled(false);
        }

        void vote(final PollOption option) {
            // The poll at voting time, compared by reference in the callback.
            final PhotoPoll votedPoll = photoPoll;
            new PhotoPollsVoteRequest(option.getOptionId(), photoPoll.getSource(), new NetworkActionCallback<OptionWrapper>() {
                // This runs after the network call finishes. By then the holder may have been
                // rebound to another poll, so the results are shown only while it still holds
                // the voted one.
                @Override
                public void onNetworkActionDone(ResponseWrapper<OptionWrapper> response) {

                    APIError responseError = response.error;

                    if (responseError == null && response.result != null) {

                        // Percentages come from the server's option list, index 0 for the left
                        // option and 1 for the right.
                        int firstChoicePercent = response.result.getOptions().get(0).getVotePercent();
                        int secondChoicePercent = response.result.getOptions().get(1).getVotePercent();

                        if (photoPoll == votedPoll) {
                            animateTo(firstChoicePercent, secondChoicePercent);
                            button.setSelected(true);
                        }

                        // Sent whether or not the card still shows the poll, using the voted
                        // poll's id rather than the field.
                        WallItemBroadcastReceiver.notifyPollChanged(
                                itemView.getContext(),
                                votedPoll.getId(),
                                response.result.getOptions()
                        );
                        // Success returns early, so no toast is shown.
                        return;
                    } else if (photoPoll == votedPoll && responseError != null
                            && responseError.getErrorId().equalsIgnoreCase("user_blocked")){

                        // For a user_blocked error, the percentages are computed locally as if the
                        // vote had counted. Example: with 9 votes split 4 left and 5 right, voting
                        // option 0 gives 5 and 5 over percentCount 0.1, so 50 and 50 percent.
                        int voteCount = photoPoll.getVotesCount();
                        int v1Count = photoPoll.getLeft().getVoteCount();
                        int v2Count = photoPoll.getRight().getVoteCount();
                        double percentCount = (voteCount + 1) / 100F;
                        if (option.getOptionNum() == 0) {
                            ++v1Count;
                        } else {
                            ++v2Count;
                        }

                        // A zero count stays 0 without dividing.
                        int firstChoicePercent = v1Count != 0 ? (int) Math.round(v1Count / percentCount) : v1Count;
                        int secondChoicePercent = v2Count != 0 ? (int) Math.round(v2Count / percentCount) : v2Count;

                        animateTo(firstChoicePercent, secondChoicePercent);
                        button.setSelected(true);
                    } else if (photoPoll == votedPoll) {
                        // Any other failure re-enables both buttons, but only while the card still
                        // shows the voted poll.
                        choice1Button.root.setEnabled(true);
                        choice2Button.root.setEnabled(true);
                    }

                    // Reached on every path other than success, including user_blocked and a
                    // rebound card.
                    showErrorMessage(response.error);
                }
            }).execute();
        }

        /**
         * An error whose isDefaultError is true shows nothing, and any other error shows its own
         * message. A null error, which here means the result was missing, shows the generic
         * message.
         */
        private void showErrorMessage(APIError errors) {

            if (errors != null) {

                if (!errors.isDefaultError()) {
                    Toast.makeText(
                            itemView.getContext(),
                            errors.getErrorMessageResource(),
                            Toast.LENGTH_SHORT
                    ).show();
                }
            } else {
                Toast.makeText(
                        itemView.getContext(),
                        R.string.errors_generic_error,
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    /**
     * Counts the percent label from its current value up or down to a target. The start is read at
     * construction, so a label cleared by reset starts at 0.
     */
    private final class PercentTextAnimation extends Animation {

        private final int to;
        private final int from;
        private final AppCompatTextView textView;


        PercentTextAnimation(AppCompatTextView textView, int to, int duration) {

            this.setDuration(duration);
            this.setInterpolator(new DecelerateInterpolator());
            this.to = to;
            this.textView = textView;
            this.from = getStartValue();
        }

        private int getStartValue() {

            String startValue = textView.getText().toString();

            if (TextUtils.isEmpty(startValue)) {
                return 0;
            }

            // The text is expected to be a number, optionally with a percent sign. Anything else
            // is logged and treated as 0.
            try {
                return Integer.parseInt(startValue.replace("%", ""));
            } catch (NumberFormatException e) {
                Logger.d("PercentTextAnimation", "error parsing number", e);
                return 0;
            }
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {

            // interpolatedTime already has the decelerate curve applied, and the cast truncates.
            // Example: from 0 to 60 at 0.5 gives 30%.
            int animatedValue = (int) (from + (to - from) * interpolatedTime);
            textView.setText(animatedValue + "%");
            super.applyTransformation(interpolatedTime, t);
        }
    }

    /**
     * Groups the views of one choice. root is the clickable button, like is the icon at child 0,
     * percent is the text at child 1, and pillar is the result bar passed in beside it.
     */
    private final class ChoiceButton {

        private AppCompatTextView percent;
        private ViewGroup root;
        private ImageView like;
        private View pillar;

        ChoiceButton(ViewGroup root, View pillar) {

            this.root = root;
            root.setOnClickListener(new ChoiceButtonClick(this));
            this.like = (ImageView) root.getChildAt(0);
            this.percent = (AppCompatTextView) root.getChildAt(1);
            this.pillar = pillar;
            // The pivot at the value returned for 300 anchors the scaling there. Scale 0 hides the
            // bar until results are set.
            this.pillar.setPivotY(DimenUtils.pixelToDp(300));
            this.pillar.setScaleY(0);
        }

        public ViewPropertyAnimator animate() {

            return root.animate();
        }

        public void reset() {
            // Start position: moved down by the value returned for 250 and out sideways. Choice 2
            // takes the opposite sign of choice 1, and right-to-left contexts flip both.
            root.setTranslationY(DimenUtils.pixelToDp(250));
            root.setTranslationX((
                    root.getId() == R.id.choice2Button ? 1 : -1)
                    * getChoiceButtonStartTranslationXForCurrentLocale());
            percent.setText("");
            like.setTranslationY(-DimenUtils.pixelToDp(4));
            pillar.setScaleY(0);
            pillar.setSelected(false);
        }

        private int getChoiceButtonStartTranslationXForCurrentLocale() {
            int distance = DimenUtils.pixelToDp(50);
            return BidiFormatter.getInstance().isRtlContext() ? -distance : distance;
        }

        /**
         * Keeps the root, icon and pillar selected states together, switching the icon between the
         * active and inactive like drawables.
         */
        public void setSelected(boolean selected) {

            root.setSelected(selected);
            like.setImageResource(selected ? R.drawable.ic_like_active : R.drawable.ic_like_inactive);
            pillar.setSelected(selected);
        }

        void setPollOption(PollOption option) {
            setSelected(option.getVoted());
            root.setTag(option);
        }
    }

    /**
     * The context must be an OnResultSubscriptionActivity. The clicked view id picks the share
     * target, and any other id does nothing.
     */
    private final class ShareClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            SharePhotopollConfiguration slidingPanelConfig = new SharePhotopollConfiguration(
                    (OnResultSubscriptionActivity) getContext(),
                    photoPoll
            );

            if (view.getId() == R.id.shareOnFacebook) {
                slidingPanelConfig.facebookShare();
            } else if (view.getId() == R.id.shareOnTwitter) {
                slidingPanelConfig.twitterShare();
            } else if (view.getId() == R.id.shareOnVk) {
                slidingPanelConfig.vkShare();
            } else if (view.getId() == R.id.shareMoreCard) {
                slidingPanelConfig.launchShareIntent();
            }
        }
    }

    /**
     * Opens the profile of the poll's answer user, read at click time from the bound poll.
     */
    private final class AvatarClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            new OpenUserProfileAction(photoPoll.getAnswerUserId()).execute(getContext());
        }
    }

    /**
     * Opens the popup menu anchored at the clicked report button.
     */
    private final class ActionButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showQuickAction(view);
        }
    }
}
