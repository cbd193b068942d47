/*
 * Binds an empty-state panel inside a given root view and sets it up for one of two modes: a
 * find-friends action that opens search, or a row of buttons that share the logged-in user's
 * profile. The constructor rejects NONE, looks up every child view, and attaches an overscroll
 * listener that slides the bottom picture. It then runs the setup for the chosen mode. After that,
 * callers toggle the panel with show, hide and the other setters. All share buttons use one click
 * listener that dispatches by view id to ShareHelper, except the more button, which launches a
 * general share intent.
 */
package com.evverel.core.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.view.slidingPanel.ShareUserConfiguration;
import com.evverel.features.search.SearchActivity;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.share.ShareHelper;
import com.evverel.util.DimenUtils;

public class EmptyStateHolder {

    /**
     * One listener shared by all four share buttons. It is created first in the constructor so
     * that it exists before applyButtonListeners attaches it.
     */
    private final View.OnClickListener shareClick;

    public enum EmptyType {
        NONE, FIND_FRIENDS, SHARE_PROFILE
    }

    private OverScrollNestedScrollView emptyViewScroller;
    private RelativeLayout emptyViewWrapper;
    private EmptyType emptyType;
    private AppCompatTextView emptyViewTitle;
    private AppCompatTextView emptyViewText;
    private AppCompatTextView findFriendsAction;
    private View shareActionBlock;
    private ImageView bottomEmptyPicture;
    private CardView cardViewTwitter;
    private ImageButton buttonFacebook;
    private ImageButton buttonTwitter;
    private ImageButton buttonVK;
    private ImageButton buttonMore;
    private ShareHelper shareHelper;
    private String loggedInUserId;
    private ShareUserConfiguration shareUserConfiguration;

    /**
     * The delegated constructor has already run setupModeSpecificViews while loggedInUserId was
     * still null. For SHARE_PROFILE, this line replaces the configuration built there with one
     * that carries the real id.
     */
    public EmptyStateHolder(View rootView, EmptyType emptyType, String loggedInUserId) {
        this(rootView, emptyType);
        this.loggedInUserId = loggedInUserId;
        if (emptyType == EmptyType.SHARE_PROFILE) {
            shareUserConfiguration = new ShareUserConfiguration(getRoot().getContext(), loggedInUserId);
        }
    }

    /**
     * Order matters here. The type is checked before any lookup. The scroller must be found before
     * setupModeSpecificViews runs, because getRoot() returns it and the SHARE_PROFILE setup reads
     * its context.
     */
    public EmptyStateHolder(View rootView, EmptyType emptyType) {
        shareClick = new ShareClick();
        checkEmptyViewType(emptyType);
        this.emptyType = emptyType;
        emptyViewTitle = rootView.findViewById(R.id.stubTitleTextView);
        emptyViewText = rootView.findViewById(R.id.stubTextView);
        emptyViewScroller = rootView.findViewById(R.id.emptyViewScroller);
        emptyViewScroller.setOnBottomOverScrollListener(new BottomOverScrollCallback());
        emptyViewWrapper = rootView.findViewById(R.id.emptyViewWrapper);
        findFriendsAction = rootView.findViewById(R.id.emptyAction);
        shareActionBlock = rootView.findViewById(R.id.shareActionBlock);
        bottomEmptyPicture = rootView.findViewById(R.id.bottomEmptyPic);
        cardViewTwitter = rootView.findViewById(R.id.cardViewTwitter);
        buttonFacebook = rootView.findViewById(R.id.buttonFacebook);
        buttonTwitter = rootView.findViewById(R.id.buttonTwitter);
        buttonVK = rootView.findViewById(R.id.buttonVK);
        buttonMore = rootView.findViewById(R.id.buttonMore);
        setupModeSpecificViews();
    }

    /**
     * NONE is refused up front, so the switch statements below only ever see the two real modes.
     */
    private void checkEmptyViewType(EmptyType emptyType) {
        if (emptyType == EmptyType.NONE) {
            throw new IllegalArgumentException("Empty view shouldn't be created with type EmptyType.NONE");
        }
    }

    private void setupModeSpecificViews() {
        // Each mode shows its own action view and hides the other one, so exactly one of the two
        // action areas is visible after setup.
        switch (emptyType) {
            case FIND_FRIENDS:
                findFriendsAction.setVisibility(View.VISIBLE);
                findFriendsAction.setOnClickListener(findFriendsClick);
                shareActionBlock.setVisibility(View.GONE);
                setBottomPictureResource(R.drawable.bottom_owl_gray_friends);
                setupFindFriendsActionButton();
                break;
            case SHARE_PROFILE:
                shareActionBlock.setVisibility(View.VISIBLE);
                findFriendsAction.setVisibility(View.GONE);
                shareUserConfiguration = new ShareUserConfiguration(getRoot().getContext(), loggedInUserId);
                // SHARE_PROFILE needs the root view's context to be an
                // OnResultSubscriptionActivity. Any other context makes this cast throw
                // ClassCastException.
                shareHelper = new ShareHelper((OnResultSubscriptionActivity) getRoot().getContext());
                applyButtonVisibility();
                applyButtonColors();
                applyButtonListeners();
                break;
        }
    }

    private void applyButtonVisibility() {
        // Only the Twitter card depends on the remote flag; the Facebook, VK and more buttons stay
        // as laid out.
        if (AppConfiguration.instance().isTwitterSharingEnabled()) {
            cardViewTwitter.setVisibility(View.VISIBLE);
        } else {
            cardViewTwitter.setVisibility(View.GONE);
        }
    }

    private void applyButtonColors() {
        // Each background is tinted with its own color resource, and the more button uses a
        // neutral grey.
        DrawableCompat.setTint(DrawableCompat.wrap(buttonFacebook.getBackground()),
                ContextCompat.getColor(getRoot().getContext(), R.color.facebookNullViewButton));
        DrawableCompat.setTint(DrawableCompat.wrap(buttonTwitter.getBackground()),
                ContextCompat.getColor(getRoot().getContext(), R.color.twitterNullViewButton));
        DrawableCompat.setTint(DrawableCompat.wrap(buttonVK.getBackground()),
                ContextCompat.getColor(getRoot().getContext(), R.color.vkNullViewButton));
        DrawableCompat.setTint(DrawableCompat.wrap(buttonMore.getBackground()),
                ContextCompat.getColor(getRoot().getContext(), R.color.coolGrey));
    }

    private void applyButtonListeners() {
        buttonFacebook.setOnClickListener(shareClick);
        buttonTwitter.setOnClickListener(shareClick);
        buttonVK.setOnClickListener(shareClick);
        buttonMore.setOnClickListener(shareClick);
    }

    /**
     * Dispatches on the clicked view's id. Any other id falls through and does nothing.
     */
    private class ShareClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.buttonFacebook) {
                shareHelper.tryToShareOnFacebook(shareUserConfiguration);
            } else if (v.getId() == R.id.buttonTwitter) {
                shareHelper.tryToShareOnTwitter(shareUserConfiguration);
            } else if (v.getId() == R.id.buttonVK) {
                shareHelper.tryToShareOnVK(shareUserConfiguration);
            } else if (v.getId() == R.id.buttonMore) {
                openProfileShare();
            }
        }
    }

    /**
     * Builds a fresh configuration from loggedInUserId on each tap instead of reusing
     * shareUserConfiguration.
     */
    private void openProfileShare() {
        new ShareUserConfiguration(getRoot().getContext(), loggedInUserId).launchShareIntent();
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * setupModeSpecificViews attaches it.
     */
    private final android.view.View.OnClickListener findFriendsClick = new android.view.View.OnClickListener() {

        public void onClick(View view) {
            SearchActivity.openWithHashtag(getRoot().getContext(), null);
        }
    };

    private final class BottomOverScrollCallback implements OverScrollNestedScrollView.BottomOverScrollListener {

        /**
         * difference / 3 is integer division, so an overscroll of 10 moves the picture up 3
         * pixels. An overscroll of 2 does not move it at all. Math.max caps the upward travel at
         * -pixelToDp(40).
         */
        public void onBottomOverScroll(int difference) {
            float newPicY = bottomEmptyPicture.getTranslationY() - difference / 3;
            bottomEmptyPicture.setTranslationY(Math.max(-DimenUtils.pixelToDp(40), newPicY));
        }

        public void cancelOverScroll() {
            // Releasing the overscroll animates the picture to the fixed resting offset. The
            // overshoot interpolator makes it bounce past that offset briefly.
            bottomEmptyPicture.animate().translationY(DimenUtils.pixelToDp(72)).setInterpolator(new OvershootInterpolator());
        }
    }

    /**
     * The scroller is the outermost view this holder controls. show and hide toggle it, and all
     * context lookups go through it.
     */
    public View getRoot() {
        return emptyViewScroller;
    }

    private void setupFindFriendsActionButton() {
        final Drawable addIcon = AppCompatResources.getDrawable(findFriendsAction.getContext(), R.drawable.ic_profile_follow_silver);
        findFriendsAction.setCompoundDrawablesWithIntrinsicBounds(addIcon, null, null, null);
        findFriendsAction.setText(R.string.misc_messages_find_friends);
    }

    public void hide() {
        emptyViewScroller.setVisibility(View.GONE);
    }

    public void hideActionButtons() {
        // NONE cannot reach here because the constructor rejects it, so each live mode hides only
        // its own action area.
        switch (emptyType) {
            case FIND_FRIENDS:
                findFriendsAction.setVisibility(View.GONE);
                break;
            case SHARE_PROFILE:
                shareActionBlock.setVisibility(View.GONE);
                break;
        }
    }

    public void hideText() {
        emptyViewText.setVisibility(View.GONE);
    }

    /**
     * A resource id of 0 leaves the current title or text unchanged, so a caller can update only
     * one of them.
     */
    public void show(@StringRes int title, @StringRes int text) {
        emptyViewScroller.setVisibility(View.VISIBLE);

        if (title != 0) {
            emptyViewTitle.setText(title);
        }

        if (text != 0) {
            emptyViewText.setText(text);
        }
    }

    public void setHeight(int height) {
        // Sets a minimum height only, so content taller than this still grows the wrapper.
        emptyViewWrapper.setMinimumHeight(height);
    }

    public void setBottomPictureResource(@DrawableRes int resId) {
        bottomEmptyPicture.setImageResource(resId);
    }

}
