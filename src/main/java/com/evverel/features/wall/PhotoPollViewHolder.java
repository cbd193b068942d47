/*
 * Binds a two-option photo poll into a wall card: question text, author avatar, mood, name, badges
 * and time, two image options, two vote buttons with result pillars and percentages, and a vote
 * count. applyPhotoPollData stores the poll in photoPoll, which every click listener and network
 * callback reads, so binding must happen before any click. A vote tap sends a vote request. On
 * success, the buttons and pillars animate to the returned percentages and the change is broadcast
 * to other wall items. The overflow menu offers report for other users' polls and delete, after a
 * confirmation dialog, for the user's own polls.
 */
package com.evverel.features.wall;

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
import com.evverel.core.clickactions.OpenPhotoPollReportAction;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.dialog.DefaultDialogClickListener;
import com.evverel.core.dialog.SimpleDialogType;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.MoodImageView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.core.view.slidingPanel.BaseShareConfiguration;
import com.evverel.core.view.slidingPanel.SharePhotopollConfiguration;
import com.evverel.features.answer.receiver.WallItemBroadcastReceiver;
import com.evverel.features.photopolls.PhotoPollDetailsActivity;
import com.evverel.features.photopolls.PhotoPollMediaPreview;
import com.evverel.features.profile.mood.Mood;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.model.domain.photopolls.OptionWrapper;
import com.evverel.model.domain.photopolls.PhotoPoll;
import com.evverel.model.domain.photopolls.PollOption;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.photopoll.PhotoPollsRemoveRequest;
import com.evverel.network.request.photopoll.PhotoPollsVoteRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.DimenUtils;
import com.evverel.util.image.ImageUtils;
import com.evverel.util.links.LinkBuilderHelper;
import com.evverel.util.log.Logger;

import java.util.ArrayList;

public class PhotoPollViewHolder extends SharableViewHolder<WallItem> {
    /**
     * When true, the author name and verified badge are hidden; the time and online status are
     * still bound.
     */
    private final boolean isProfile;
    /**
     * Compared with the poll's answer user id to decide ownership, which changes both the initial
     * result display and the menu items.
     */
    private final String loggedInUser;

    private LinkConsumableTextView cardQuestionView;
    protected AvatarInitialsView cardAvatarView;
    private ChoiceButton choice1Button;
    private ChoiceButton choice2Button;
    private NetworkImageView choice1;
    private NetworkImageView choice2;
    private AppCompatTextView peopleVoted;
    final AppCompatTextView answerCardHeaderText;
    private final AppCompatTextView time;
    private final ImageView verifiedUser;
    private final EmojiAppCompatTextView answerAuthor;
    private final ImageView onlineStatus;
    protected final MoodImageView emodji;
    protected final View avatarBlock;

    private ImageButton photopollReportAction;

    /**
     * The currently bound poll; listeners and vote callbacks read it at event time, so it always
     * reflects the latest binding.
     */
    private PhotoPoll photoPoll;

    public PhotoPollViewHolder(View itemView, boolean isProfile, String loggedInUser) {
        super(itemView);
        this.isProfile = isProfile;
        this.loggedInUser = loggedInUser;

        // These overridable hooks run before the other views are looked up, so an override must
        // not rely on fields assigned later in this constructor.
        setReportActionContainer(itemView);
        initShareButton(itemView);

        cardQuestionView = itemView.findViewById(R.id.cardQuestionView);
        cardAvatarView = itemView.findViewById(R.id.cardAvatarView);
        cardAvatarView.setPlaceholder(R.drawable.ic_empty_avatar);

        View choice1PillarView = itemView.findViewById(R.id.choice1ResultPillar);
        View choice2PillarView = itemView.findViewById(R.id.choice2ResultPillar);

        // Each ChoiceButton wires its own click listener and puts its pillar at zero height as
        // soon as it is built.
        choice1Button = new ChoiceButton(itemView.findViewById(R.id.choice1Button), choice1PillarView);
        choice2Button = new ChoiceButton(itemView.findViewById(R.id.choice2Button), choice2PillarView);
        choice1 = itemView.findViewById(R.id.choice1);
        choice2 = itemView.findViewById(R.id.choice2);
        peopleVoted = itemView.findViewById(R.id.peopleVoted);
        answerCardHeaderText = itemView.findViewById(R.id.answerCardHeaderText);

        time = itemView.findViewById(R.id.time);

        verifiedUser = itemView.findViewById(R.id.verifiedUser);
        answerAuthor = itemView.findViewById(R.id.answerAuthor);

        AvatarClick avatarClickListener = new AvatarClick();
        answerAuthor.setOnClickListener(avatarClickListener);
        verifiedUser.setOnClickListener(avatarClickListener);

        onlineStatus = itemView.findViewById(R.id.onlineStatus);

        // One listener serves the whole card, the time and both images; it picks an action from
        // the clicked view's id.
        PhotoPollClickListener clickListener = new PhotoPollClickListener();
        itemView.setOnClickListener(clickListener);
        time.setOnClickListener(clickListener);
        choice1.setOnClickListener(clickListener);
        choice2.setOnClickListener(clickListener);

        emodji = itemView.findViewById(R.id.userEmodji);
        cardAvatarView.setOnClickListener(new AvatarClick());

        avatarBlock = itemView.findViewById(R.id.avatarBlock);
    }

    protected void setReportActionContainer(View itemView) {
        photopollReportAction = itemView.findViewById(R.id.answerCardReportAction);
        photopollReportAction.setOnClickListener(new ActionButtonClick());
    }

    protected void hideInnerShareActionButtons() {
        hideShareButton();
        photopollReportAction.setVisibility(View.GONE);
    }

    /**
     * After this, tapping the time falls through to nothing rather than opening the details
     * screen.
     */
    protected void removeTimeClick() {
        time.setOnClickListener(null);
    }

    private boolean isMyPoll(PhotoPoll photoPoll) {
        // Requires a non-null answer user id; a null loggedInUser simply makes every poll foreign.
        return photoPoll.getAnswerUserId().equals(loggedInUser);
    }

    @Override
    public void applyData(final WallItem data) {
        PhotoPoll poll = (PhotoPoll) data.getWallDataItem().getData();
        // The avatar, mood and author setup read the user from the poll, so the wall item's user
        // is copied onto it first.
        poll.setUser(data.getUser());
        applyPhotoPollData(poll);
    }

    public void applyPhotoPollData(PhotoPoll photoPoll) {
        this.photoPoll = photoPoll;
        LinkBuilderHelper.getInstance().applyUrlsAndMentions(cardQuestionView, photoPoll.getSingleLineText());
        setupUserAvatar(photoPoll);
        setUserMood(photoPoll);
        // Options 0 and 1 feed the two images, so a poll needs at least two options or get throws.
        choice1.setImageUrl(getImageUrl(photoPoll.getOptions().get(0)));
        choice2.setImageUrl(getImageUrl(photoPoll.getOptions().get(1)));

        int choice1Perc = photoPoll.getLeft().getVotePercent();
        int choice2Perc = photoPoll.getRight().getVotePercent();

        // Results are shown immediately if the user has voted, or if it is the user's own poll
        // with at least one vote. Otherwise the buttons are put back at their start position so a
        // recycled holder shows no stale results.
        if(photoPoll.haveVoted() || (isMyPoll(photoPoll) && photoPoll.getVotesCount() > 0)) {
            setFinalValues(choice1Perc, choice2Perc);
        } else {
            resetHolder();
        }

        // Buttons stay enabled on an unvoted poll, including the user's own poll.
        choice1Button.root.setEnabled(!photoPoll.haveVoted());
        choice2Button.root.setEnabled(!photoPoll.haveVoted());

        choice1Button.setPollOption(photoPoll.getLeft());
        choice2Button.setPollOption(photoPoll.getRight());

        // Prefixes the count with the Unicode left-to-right mark so its direction does not follow
        // surrounding right-to-left text.
        String addons = "\u200e%s";
        // The plural form is picked by the vote count, and the same count fills the placeholder.
        String votesCount = getContext().getResources().getQuantityString(R.plurals.photopoll_vote_count, photoPoll.getVotesCount(), photoPoll.getVotesCount());

        peopleVoted.setText(String.format(addons, votesCount));

        setupAnswerAuthorAndTime(photoPoll);
        User user = photoPoll.getUser();
        if (user != null) {
            // Sharing is offered when the author allows answer sharing or the profile is the
            // user's own; with a null user the share setup is left untouched.
            setupShareAction(user.hasAllowedAnswerSharing() || user.isSelfProfile());
        }
    }

    private String getImageUrl(PollOption pollOption) {
        // GIF options load the full image URL, and all others load the thumbnail URL.
        if (ImageUtils.isGifExtension(pollOption.getImageUrl())) {
            return pollOption.getImageUrl();
        }
        else {
            return pollOption.getImageThumbUrl();
        }
    }

    private void setupUserAvatar(PhotoPoll photoPoll) {
        cardAvatarView.setUserName(photoPoll.getUser().getFullName());
        cardAvatarView.setImageUrl(photoPoll.getUser().getAvatarThumbUrl());
    }

    private void setUserMood(PhotoPoll photoPoll) {
        // With the avatar hidden, the mood view's visibility is left as it was.
        if (canShowMood()) {
            Mood mood = getMoodsManager().getMoodForShow(photoPoll.getUser().getEmoodjiId());
            // A mood id of 0 means there is nothing to show, so the mood view is hidden.
            if (mood.getId() == 0) {
                emodji.setVisibility(View.GONE);
            } else {
                emodji.setVisibility(View.VISIBLE);
                emodji.setMood(mood);
            }
        }
    }

    private void setupAnswerAuthorAndTime(PhotoPoll photoPoll) {
        if (isProfile) {
            answerAuthor.setVisibility(View.GONE);
        } else {
            answerAuthor.setVisibility(View.VISIBLE);
            answerAuthor.setText(photoPoll.getUser().getFullName());
            answerAuthor.requestLayout();
            // The badge needs a positive verified value and a visible avatar.
            if (photoPoll.getUser().getVerifiedAccount() > 0 && canShowVerifiedBadge())
                verifiedUser.setVisibility(View.VISIBLE);
            else
                verifiedUser.setVisibility(View.GONE);
        }
        time.setText(photoPoll.getPrettyTime());

        boolean isOnline = canShowOnlineStatus() && photoPoll.getUser() != null && photoPoll.getUser().isOnline();

        onlineStatus.setVisibility(isOnline ? View.VISIBLE : View.GONE);
    }

    /**
     * The mood, the online dot and the verified badge all depend on the avatar's visibility, so
     * hiding the avatar suppresses all three.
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

    private void deletePoll(PhotoPoll photoPoll) {
        // Deletion results arrive in a static callback that keeps its own context and poll, not
        // this holder.
        new PhotoPollsRemoveRequest(photoPoll.getId(), new PhotoPollRemovedCallback(getContext(), photoPoll)).execute();
    }

    /**
     * The like icon is zeroed here, but reset then sets its own start offset, so the later value
     * wins.
     */
    private void resetHolder() {
        choice1Button.like.setTranslationY(0);
        choice2Button.like.setTranslationY(0);
        choice1Button.reset();
        choice2Button.reset();
    }

    /**
     * Maps a percentage to a vertical offset. With S=pixelToDp(200) and M=pixelToDp(300), 70%
     * gives an offset of 0.3·S and a pillar scale of 1 − 0.3·S/M. 100% gives offset 0 and scale 1,
     * and 0% gives offset S and scale 1 − S/M.
     */
    private void animateTo(int left, int right) {
        int standardHeight = DimenUtils.pixelToDp(200);
        int maxHeight = DimenUtils.pixelToDp(300);
        float leftTranslationY = standardHeight - (standardHeight * left / 100F);
        float rightTranslationY = standardHeight - (standardHeight * right / 100F);

        choice1Button.pillar.animate().scaleY(1f - leftTranslationY / maxHeight).setInterpolator(new OvershootInterpolator());
        choice2Button.pillar.animate().scaleY(1f - rightTranslationY / maxHeight).setInterpolator(new OvershootInterpolator());

        choice1Button.like.animate().translationY(DimenUtils.pixelToDp(5));
        choice2Button.like.animate().translationY(DimenUtils.pixelToDp(5));

        // Buttons slide horizontally toward their final, locale-dependent positions while rising
        // by the computed offset; the overshoot interpolator makes them bounce past the target and
        // settle.
        choice1Button.animate().translationX(getChoice1ButtonFinalTranslationXForCurrentLocale()).translationY(leftTranslationY).setInterpolator(new OvershootInterpolator());
        choice2Button.animate().translationX(getChoice2ButtonFinalTranslationXForCurrentLocale()).translationY(rightTranslationY).setInterpolator(new OvershootInterpolator());

        // Counts the label from its current text up to the target over 1000 ms.
        choice1Button.percent.startAnimation(new PercentTextAnimation(choice1Button.percent, left, 1000));
        choice2Button.percent.startAnimation(new PercentTextAnimation(choice2Button.percent, right, 1000));
    }

    /**
     * Same geometry as animateTo but applied instantly. It is used when binding a poll whose
     * results are already visible, so list scrolling does not replay the animation.
     */
    private void setFinalValues(int left, int right) {
        int standardHeight = DimenUtils.pixelToDp(200);
        int max = DimenUtils.pixelToDp(300);
        float leftTranslationY = standardHeight - (standardHeight * left / 100F);
        float rightTranslationY = standardHeight - (standardHeight * right / 100F);

        choice1Button.pillar.setScaleY(1f - leftTranslationY / max);
        choice2Button.pillar.setScaleY(1f - rightTranslationY / max);

        choice1Button.like.setTranslationY(DimenUtils.pixelToDp(5));
        choice2Button.like.setTranslationY(DimenUtils.pixelToDp(5));

        choice1Button.root.setTranslationX(getChoice1ButtonFinalTranslationXForCurrentLocale());
        choice1Button.root.setTranslationY(leftTranslationY);
        choice2Button.root.setTranslationX(getChoice2ButtonFinalTranslationXForCurrentLocale());
        choice2Button.root.setTranslationY(rightTranslationY);

        choice1Button.percent.setText(left + "%");
        choice2Button.percent.setText(right + "%");
    }

    /**
     * In left-to-right layouts, choice 1 ends at −40 units and choice 2 at +40; right-to-left
     * mirrors both. The start positions in ChoiceButton.reset are ±50 units, so each button moves
     * 10 units toward the center.
     */
    private int getChoice1ButtonFinalTranslationXForCurrentLocale() {
        int translationValue = DimenUtils.pixelToDp(40);
        boolean isRtl = BidiFormatter.getInstance().isRtlContext();
        return isRtl ? translationValue : -translationValue;
    }

    private int getChoice2ButtonFinalTranslationXForCurrentLocale() {
        int translationValue = DimenUtils.pixelToDp(40);
        boolean isRtl = BidiFormatter.getInstance().isRtlContext();
        return isRtl ? -translationValue : translationValue;
    }

    private void showPollRemovingDialog(final PhotoPoll photoPoll) {
        // The context must be a FragmentActivity or this cast fails. The poll is deleted only on
        // the dialog's second action.
        getDialogManager().showDialog((FragmentActivity) getContext(), SimpleDialogType.PHOTO_POLL_DELETE, new DefaultDialogClickListener() {
            @Override
            public void onSecondAction() {
                deletePoll(photoPoll);
            }
        });
    }

    /**
     * Full image URLs in option order, so preview index 0 and 1 match choice1 and choice2.
     */
    private ArrayList<String> getPollPhotos(PhotoPoll photoPoll) {
        ArrayList<String> imageUrls = new ArrayList<>();

        for(PollOption option : photoPoll.getOptions()) {
            imageUrls.add(option.getImageUrl());
        }

        return imageUrls;
    }

    private void showQuickAction(View anchor) {
        // The popup is themed through a wrapper so it uses the app theme whatever the anchor's
        // context carries.
        Context wrapper = new ContextThemeWrapper(anchor.getContext(), R.style.AppTheme);
        PopupMenu popupMenu = new PopupMenu(wrapper, anchor, Gravity.END);
        popupMenu.getMenuInflater().inflate(R.menu.menu_question_actions, popupMenu.getMenu());

        boolean myPoll = isMyPoll(photoPoll);

        // The menu is shared with question actions, so only report or delete is made visible,
        // chosen by ownership, and the rest are hidden.
        popupMenu.getMenu().findItem(R.id.actionItemReport).setVisible(!myPoll);
        popupMenu.getMenu().findItem(R.id.actionItemDelete).setVisible(myPoll);
        popupMenu.getMenu().findItem(R.id.actionItemReAsk).setVisible(false);
        popupMenu.getMenu().findItem(R.id.actionItemShare).setVisible(false);
        popupMenu.getMenu().findItem(R.id.actionItemThreadDelete).setVisible(false);

        registerQuickActionItemClickListener(popupMenu, photoPoll);
        popupMenu.show();
    }

    private void registerQuickActionItemClickListener(PopupMenu popupMenu, final PhotoPoll photoPoll) {
        // Returns true for every item, so any click is consumed even when no branch matches.
        popupMenu.setOnMenuItemClickListener(item -> {
            if(item.getItemId() == R.id.actionItemReport) {
                reportPoll(photoPoll);
            } else if(item.getItemId() == R.id.actionItemDelete) {
                showPollRemovingDialog(photoPoll);
            }

            return true;
        });
    }

    @Override
    protected BaseShareConfiguration getShareConfiguration() {
        // The context must be an OnResultSubscriptionActivity for this cast to succeed.
        return new SharePhotopollConfiguration((OnResultSubscriptionActivity) getContext(), photoPoll);
    }

    // === Classes
    private final class ChoiceButton {
        /**
         * The button's view group; its tag holds the bound PollOption, and its translation carries
         * the bar animation.
         */
        private ViewGroup root;
        private ImageView like;
        private AppCompatTextView percent;
        private View pillar;

        /**
         * The layout must put the like icon at child 0 and the percent text at child 1, or the
         * casts below fail.
         */
        ChoiceButton(ViewGroup root, View pillar) {
            this.root = root;
            root.setOnClickListener(new ChoiceButtonClick(this));
            like = (ImageView) root.getChildAt(0);
            percent = (AppCompatTextView) root.getChildAt(1);

            this.pillar = pillar;

            // Scaling is pivoted pixelToDp(300) down the pillar, the same value used as the
            // maximum height in the percentage math. A scale of 0 hides the pillar until results
            // are shown.
            pillar.setPivotY(DimenUtils.pixelToDp(300));
            pillar.setScaleY(0f);
        }

        public ViewPropertyAnimator animate() {
            return root.animate();
        }

        public void reset() {
            // Start position: pushed down by pixelToDp(250), and moved outward by 50 units, with
            // choice 2 moving toward the trailing side and choice 1 toward the leading side.
            root.setTranslationY((DimenUtils.pixelToDp(250)));
            root.setTranslationX((root.getId() == R.id.choice2Button ? 1 : -1) * getChoiceButtonStartTranslationXForCurrentLocale());

            // Clearing the text makes the next PercentTextAnimation start counting from 0.
            percent.setText("");
            like.setTranslationY(-DimenUtils.pixelToDp(4));
            pillar.setScaleY(0f);
            pillar.setSelected(false);
        }

        private int getChoiceButtonStartTranslationXForCurrentLocale() {
            int translationValue = DimenUtils.pixelToDp(50);
            boolean isRtl = BidiFormatter.getInstance().isRtlContext();
            return isRtl ? -translationValue : translationValue;
        }

        public void setSelected(boolean selected) {
            root.setSelected(selected);
            // The icon swap is done in code alongside the selected state of the root and the
            // pillar.
            like.setImageResource(selected ? R.drawable.ic_like_active : R.drawable.ic_like_inactive);
            pillar.setSelected(selected);
        }

        void setPollOption(PollOption pollOption) {
            // The tag is what the click handler votes with, so this binding must precede any tap.
            setSelected(pollOption.getVoted());
            root.setTag(pollOption);
        }
    }

    private final class ChoiceButtonClick implements View.OnClickListener {
        private final ChoiceButton button;

        ChoiceButtonClick(ChoiceButton button) {
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // Both buttons are disabled as soon as the request is sent to block a second vote;
            // they are re-enabled only on an error other than the blocked case.
            vote((PollOption) v.getTag());
            choice1Button.root.setEnabled(false);
            choice2Button.root.setEnabled(false);
        }

        void vote(final PollOption pollOption) {
            // Captures the poll at tap time; comparing it with photoPoll in the callback skips
            // view updates if the holder was rebound to another poll meanwhile.
            final PhotoPoll votedPoll = photoPoll;
            new PhotoPollsVoteRequest(pollOption.getOptionId(), photoPoll.getSource(), new NetworkActionCallback<OptionWrapper>() {
                @Override
                public void onNetworkActionDone(ResponseWrapper<OptionWrapper> response) {
                    APIError responseError = response.error;

                    if (responseError == null && response.result != null) {
                        // The returned options must contain at least two entries; 0 is the left
                        // option and 1 the right one.
                        int left = response.result.getOptions().get(0).getVotePercent();
                        int right = response.result.getOptions().get(1).getVotePercent();
                        if (photoPoll == votedPoll) {
                            animateTo(left, right);
                            // Only the tapped button is marked; the other keeps the state set by
                            // setPollOption.
                            button.setSelected(true);
                        }

                        Context context = itemView.getContext();
                        // The broadcast is sent even when the holder has been rebound, so other
                        // views of this poll still update.
                        WallItemBroadcastReceiver.notifyPollChanged(context, votedPoll.getId(), response.result.getOptions());
                    } else {
                        // Only the "user_blocked" error still animates the bars and marks the
                        // option as selected; every other error shows a message and enables the
                        // buttons again so the user can retry.
                        if (photoPoll == votedPoll && responseError != null && responseError.getErrorId().equalsIgnoreCase("user_blocked")) {
                            // Estimate the percentages locally, counting the rejected vote
                            int votesGivenToPoll = photoPoll.getVotesCount();
                            // Example: 9 votes, 4 left and 5 right, voting left. That gives
                            // leftVotes 5 and votesSum (9+1)/100 = 0.1, so both sides get
                            // round(5/0.1) = 50%.
                            int leftVotes = photoPoll.getLeft().getVoteCount();
                            int rightVotes = photoPoll.getRight().getVoteCount();
                            double votesSum = (votesGivenToPoll + 1) / 100.0f;

                            if (pollOption.getOptionNum() == 0) {
                                leftVotes += 1;
                            } else {
                                rightVotes += 1;
                            }

                            // Zero stays zero without dividing; votesSum is never zero because of
                            // the +1.
                            int leftVotesPercent = leftVotes != 0 ? (int) Math.round(leftVotes / votesSum) : leftVotes;
                            int rightVotesPercent = rightVotes != 0 ? (int) Math.round(rightVotes / votesSum) : rightVotes;

                            animateTo(leftVotesPercent, rightVotesPercent);
                            button.setSelected(true);
                        } else if (photoPoll == votedPoll) {
                            choice1Button.root.setEnabled(true);
                            choice2Button.root.setEnabled(true);
                        }

                        // Runs for every error path, including user_blocked, and also when both
                        // error and result are null.
                        showErrorMessage(response.error);
                    }
                }

                private void showErrorMessage(APIError error) {
                    // Default errors are silent. A missing error object with no result shows the
                    // generic message.
                    if (error != null) {
                        if (!error.isDefaultError())
                            Toast.makeText(itemView.getContext(), error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(itemView.getContext(), R.string.errors_generic_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }).execute();
        }
    }

    private final class PhotoPollClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Tapping an image opens the media preview at that option's index; any other
            // registered view opens the poll details with its source.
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

    private final class ActionButtonClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showQuickAction(v);
        }
    }

    private final class AvatarClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Uses the same answer user id as isMyPoll, not the user object's own id.
            new OpenUserProfileAction(photoPoll.getAnswerUserId()).execute(getContext());
        }
    }

    private final class PercentTextAnimation extends Animation {
        private final AppCompatTextView textView;
        private final int to;
        private final int from;

        PercentTextAnimation(AppCompatTextView textView, int result, int duration) {
            setDuration(duration);
            setInterpolator(new DecelerateInterpolator());
            to = result;
            this.textView = textView;
            // The start value is read from the label at construction, so an animation begins from
            // whatever percentage is already shown.
            this.from = getStartValue();
        }

        private int getStartValue() {
            String value = textView.getText().toString();

            if (TextUtils.isEmpty(value))
                return 0;

            try {
                // Strips the percent sign before parsing; unparsable text is logged and treated as
                // 0.
                return Integer.parseInt(value.replace("%", ""));
            } catch (NumberFormatException e) {
                Logger.d("PercentTextAnimation", "error parsing number", e);
            }

            return 0;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear from start to target on the decelerated time, truncated toward zero. From 0
            // to 70, interpolated time 0.5 gives 35%.
            int resultVal = (int) (from + (to - from) * interpolatedTime);
            textView.setText(resultVal + "%");
            super.applyTransformation(interpolatedTime, t);
        }
    }

    /**
     * Static, so it keeps no reference to the holder; it holds only its own context and poll until
     * the response arrives.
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
            if (response.result != null) {
                // On success, other wall items learn of the removal by broadcast; this callback
                // does not touch any view.
                WallItemBroadcastReceiver.notifyPollRemoved(context, photoPoll.getId());
            } else {
                Toast.makeText(context, response.error.getErrorMessageResource(), Toast.LENGTH_SHORT).show();
            }

            // References are dropped after the first response so the callback no longer keeps the
            // Context alive.
            context = null;
            photoPoll = null;
        }
    }
}
