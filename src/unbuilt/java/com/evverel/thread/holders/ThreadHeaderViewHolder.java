/*
 * Header row of an answer thread that extends the thread question item with several additions:
 * follow, unfollow and favorite controls for the question's author, a ThreadViewMenu of counters,
 * and tooltips. applyData binds the question through the superclass. It then hides the user block
 * for the own profile or, for an active author, stores the user and sets up the follow icons. A
 * tap on follow or unfollow disables all three controls and runs a FollowAction, whose
 * SubmitCallback routes the result to onFollowSubmitted. That method animates between states and
 * re-enables the controls when the animation ends or the call fails. The user field is shared by
 * the follow setup, the favorite listener and showTooltips.
 */
package com.evverel.thread.holders;

import android.animation.Animator;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.evverel.R;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.adapter.clickactions.FollowAction;
import com.evverel.core.animator.SimpleAnimatorListener;
import com.evverel.core.view.mediaholders.MediaHolder;
import com.evverel.core.view.tooltips.ToolTipsShowResolver;
import com.evverel.friends.FavoriteNetworkButton;
import com.evverel.model.domain.user.User;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.thread.AnswerThreadActivity;
import com.evverel.util.DimenUtils;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.TypefaceUtils;
import com.evverel.wall.QuestionListItemConfig;
import com.evverel.wall.WallQuestionItem;

public class ThreadHeaderViewHolder extends ThreadItemViewHolder {

    /**
     * Horizontal offset for the unfollow icon as it slides out. The favorite button moves an
     * eighth of it the other way, e.g. 96 gives -12, with integer division truncating toward zero.
     */
    private final int FOLLOW_MOVEMENT_DISTANCE = DimenUtils.pixelToDp(36);
    private final int FAVORITE_MOVEMENT_DISTANCE = -FOLLOW_MOVEMENT_DISTANCE / 8;

    private final View userInfoRootView;
    private final ImageView followView;
    private final ImageView unFollowView;
    private final FavoriteNetworkButton favoriteButton;
    private final ThreadViewMenu threadViewMenu;

    private ThreadHeaderListener threadHeaderListener;
    private ToolTipsShowResolver toolTipsShowResolver;
    private User user;

    public ThreadHeaderViewHolder(View itemView,
                                  MediaHolder mediaHolder,
                                  QuestionListItemConfig questionListItemConfig,
                                  boolean userStatusVisible,
                                  ThreadHeaderListener threadHeaderListener,
                                  AnswerThreadActivity.ThreadMode mode,
                                  ToolTipsShowResolver toolTipsShowResolver) {

        super(itemView, mediaHolder, questionListItemConfig, userStatusVisible);
        this.toolTipsShowResolver = toolTipsShowResolver;
        favoriteButton = itemView.findViewById(R.id.thread_header_icon_follow_favorite);
        followView = itemView.findViewById(R.id.thread_header_icon_follow);
        unFollowView = itemView.findViewById(R.id.thread_header_icon_un_follow);
        userInfoRootView = itemView.findViewById(R.id.thread_header_user_info_root_view);

        // When the favorite state changes, the button is rebuilt, the changed user replaces the
        // stored one and the tooltips are re-evaluated for it.
        favoriteButton.setListener(user -> {
            setupFavoriteButton(user);
            this.user = user;
            showTooltips();
        });

        this.threadHeaderListener = threadHeaderListener;
        // The menu shares this holder's rootView, listener, mode and tooltip resolver, and
        // getThreadViewMenu exposes it.
        threadViewMenu = new ThreadViewMenu(rootView, threadHeaderListener, mode, toolTipsShowResolver);
    }

    @Override
    public void applyData(WallQuestionItem wallQuestionItem) {
        super.applyData(wallQuestionItem);
        // getQuestionUser() must not be null here, since applyUserToRootView dereferences it
        // directly.
        applyUserToRootView(wallQuestionItem.getQuestionUser());
    }

    @Override
    protected CharSequence getQuestionText(WallQuestion wallQuestion) {
        // Builds the single-line body with links, mentions and the author styled, joined by a
        // two-space separator, then shrinks the text after the body.
        CharSequence questionText = LinkBuilderHelper.getInstance(2131100114, TypefaceUtils.FontStyle.BOLD)
                .applyUrlsMentionsAndAuthorName(getContext(), wallQuestion.getSingleLineBody(), wallQuestion.getAuthorName(), wallQuestion.getAuthor(), "  ", 2131100161);
        setFontSizeToQuestionAuthorName(questionText, wallQuestion);
        return questionText;
    }

    private void setFontSizeToQuestionAuthorName(CharSequence questionText, WallQuestion wallQuestion) {
        // Only a Spannable can take the span, and the step is skipped when either the author name
        // or the author is empty. The span runs from the body's length to the end, e.g. a
        // 20-character body in a 31-character text gets 11sp on characters 20 to 30.
        if (questionText instanceof Spannable
                && !TextUtils.isEmpty(wallQuestion.getAuthorName())
                && !TextUtils.isEmpty(wallQuestion.getAuthor())) {
            int authorFontSize = (int) DimenUtils.spToPixels(11L);
            int start = wallQuestion.getSingleLineBody().length();
            ((Spannable) questionText).setSpan(new AbsoluteSizeSpan(authorFontSize), start, questionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    protected PopupMenu getActionMenu(View anchorView) {
        // Reuses the superclass menu and only retitles its remove entry; findItem must find that
        // entry in the inflated menu.
        PopupMenu menu = super.getActionMenu(anchorView);
        MenuItem menuItem = menu.getMenu().findItem(R.id.popup_question_menu_remove);
        menuItem.setTitle(anchorView.getContext().getString(2131888771));
        return menu;
    }

    @Override
    protected void showItemRemovingPrompt(WallQuestion wallQuestion) {
        // Removal here goes to the listener as a thread deletion, instead of the superclass
        // prompt.
        threadHeaderListener.onDeleteThreadAction();
    }

    private boolean isFavoritesEnabled() {
        return AppConfiguration.instance().isFavoritesListEnabled();
    }

    private void setupFavoriteButton(User user) {
        if (isFavoritesEnabled()) {
            favoriteButton.setupFavoritesButton(user);
        }
    }

    /**
     * On success the icons animate to the user's new state. If the user is now followed and
     * favorites are on, the favorite flag is cleared and the button rebuilt, so a fresh follow
     * starts unfavorited.
     */
    private void onFollowSubmitted(User user, boolean isSuccess) {
        if (isSuccess) {
            refreshFollowIcon(user);
            if (user.isFriend() && isFavoritesEnabled()) {
                user.setFavorite(false);
                favoriteButton.setupFavoritesButton(user);
            }
        } else {
            // In case that call to API failed re-enable button
            setFriendActionsEnabled(true);
        }
    }

    /**
     * For self profile we do not want to show user info
     */
    private void applyUserToRootView(User questionUser) {
        if (questionUser.isSelfProfile()) {
            userInfoRootView.setVisibility(View.GONE);
        } else {
            userInfoRootView.setVisibility(View.VISIBLE);
            applyUserToFollowView(questionUser);
        }
    }

    private void applyUserToFollowView(User questionUser) {
        // Inactive authors get no follow setup and leave user unchanged, so showTooltips can still
        // see a user stored by an earlier bind.
        if (questionUser.isActive()) {
            user = questionUser;
            setUpFollowIcon(questionUser);
            setupFavoriteButton(user);
        }
    }

    // the user should be set as a favorite only if he is following the user profile as well
    public void showTooltips() {
        // Menu tooltips always run first. The follow or favorite tooltip comes after only when a
        // user is stored, and at most one of the two is shown.
        threadViewMenu.showTooltips();

        if (user != null) {
            if (!user.isFriend()) {
                showFollowToolTip(user);
            } else if (!user.isFavorite() && isFavoritesEnabled()) {
                showFavoriteToolTip(user);
            }
        }
    }

    private void showFavoriteToolTip(User user) {
        String tip = getContext().getString(2131886194);
        toolTipsShowResolver.showFavoriteToolTip(getContext(), user, favoriteButton, tip);
    }

    private void showFollowToolTip(User user) {
        String tip = getContext().getString(2131886195);
        toolTipsShowResolver.showFollowToolTip(getContext(), user, followView, tip);
    }

    private void animateToFollowState() {
        // The follow icon shrinks and fades out over 300 ms, and only when that ends is it hidden
        // and the controls re-enabled. The unfollow icon, plus the favorite button when enabled,
        // starts from alpha 0 and slides back to translationX 0, undoing the offsets from
        // animating out.
        followView.animate()
                .alpha(0f)
                .scaleX(0f).scaleY(0f)
                .setDuration(300)
                .setListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        followView.setVisibility(View.GONE);
                        setFriendActionsEnabled(true);
                    }
                });
        prepareViewForShowing(unFollowView);
        unFollowView.animate().alpha(1f).translationX(0).setDuration(300);

        if (isFavoritesEnabled()) {
            prepareViewForShowing(favoriteButton);
            favoriteButton.animate().alpha(1f).translationX(0).setDuration(300);
        }
    }

    private void animateToUnFollowState() {
        // The follow icon grows back from alpha 0. Only its end listener hides the unfollow and
        // favorite views and re-enables the controls, so they stay disabled for the whole 300 ms.
        prepareViewForShowing(followView);
        followView.animate()
                .alpha(1f)
                .scaleX(1f).scaleY(1f)
                .setDuration(300)
                .setListener(new SimpleAnimatorListener() {

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        favoriteButton.setVisibility(View.GONE);
                        unFollowView.setVisibility(View.GONE);
                        setFriendActionsEnabled(true);
                    }
                });

        // With favorites on, the two views slide apart by the movement distances while fading;
        // otherwise the unfollow icon only fades.
        if (isFavoritesEnabled()) {
            unFollowView.animate().alpha(0).translationX(FOLLOW_MOVEMENT_DISTANCE).setDuration(300);
            favoriteButton.animate().alpha(0).translationX(FAVORITE_MOVEMENT_DISTANCE).setDuration(300);
        } else {
            unFollowView.animate().alpha(0).setDuration(300);
        }
    }

    /**
     * Setting alpha 0 before making the view visible keeps it from flashing at full opacity before
     * its fade-in starts.
     */
    private void prepareViewForShowing(View view) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The three controls are toggled as a group, so no second follow request can start while one
     * is pending or an animation runs.
     */
    private void setFriendActionsEnabled(boolean isEnabled) {
        followView.setEnabled(isEnabled);
        favoriteButton.setEnabled(isEnabled);
        unFollowView.setEnabled(isEnabled);
    }

    private void setUpFollowIcon(User questionUser) {
        if (questionUser.isFriend()) {
            // Logged in user is following current user
            followView.setVisibility(View.GONE);
            unFollowView.setVisibility(View.VISIBLE);

        } else {
            // Logged in user is NOT following current user
            followView.setVisibility(View.VISIBLE);
            unFollowView.setVisibility(View.GONE);
        }

        // One FollowAction and callback are built per setup for this user, and a single click
        // listener on both icons uses them.
        final FollowAction action = new FollowAction(questionUser);
        action.withSubmitCallback(new SubmitCallback(questionUser));

        // Controls are disabled before the request and come back only through an animation end or
        // a failed submit.
        View.OnClickListener onClickListener = view -> {
            setFriendActionsEnabled(false);
            action.execute(getContext());
        };

        if (!isFavoritesEnabled()) {
            // Without the favorite button the follow icon's margins are cleared; the cast requires
            // the icon's layout params to be FrameLayout ones.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) followView.getLayoutParams();
            params.setMargins(0, 0, 0, 0); //substitute parameters for left, top, right, bottom
            followView.setLayoutParams(params);
        }

        followView.setOnClickListener(onClickListener);
        unFollowView.setOnClickListener(onClickListener);
    }

    private void refreshFollowIcon(User questionAuthor) {
        if (questionAuthor.isFriend()) {
            // The favorite tooltip is shown right after a successful follow, when favorites
            // are enabled.
            if (isFavoritesEnabled()) {
                showFavoriteToolTip(questionAuthor);
            }
            animateToFollowState();
        } else {
            animateToUnFollowState();
        }
    }

    /**
     * Returns false, so media in the header is drawn without padding and rounding.
     */
    @Override
    protected boolean mediaNeedPaddingsAndRounding() {
        return false;
    }

    public ThreadViewMenu getThreadViewMenu() {
        return threadViewMenu;
    }

    /**
     * Combines thread deletion with the menu's click callbacks, so one object serves both this
     * holder and ThreadViewMenu.
     */
    public interface ThreadHeaderListener extends OnThreadDeleteListener, ThreadViewMenu.OnThreadMenuListener {
    }

    public interface OnThreadDeleteListener {
        void onDeleteThreadAction();
    }

    private class SubmitCallback implements FollowAction.OnSubmitDoneCallback {

        /**
         * Holds the user the action was built for, so the result applies to that user rather than
         * whatever the holder stores when the callback fires.
         */
        private final User user;

        SubmitCallback(User user) {
            this.user = user;
        }

        @Override
        public void onSubmitDone(boolean isSuccess) {
            onFollowSubmitted(user, isSuccess);
        }
    }
}
