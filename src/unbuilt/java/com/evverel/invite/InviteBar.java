/*
 * A bottom banner view that invites the user to bring in friends. Its text and invite type depend
 * on app configuration. On construction it inflates its layout, tints the button and picks one of
 * three invite modes. The button hides the bar, asks the injected InviteManager to send the
 * invite, and tracks the action. show posts a delayed slide-up. remove hides the bar at once and
 * cancels a pending show. A host can call onDispatchTouchEvent so that a tap released outside the
 * bar slides it away. Every visibility change is gated on at least one of three configuration
 * flags being on.
 */
package com.evverel.invite;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.advertisements.free.AdsFreeModeHelper;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.animator.SimpleAnimationListener;
import com.evverel.core.stats.PageViewScreenMapping;
import com.evverel.core.stats.bi.trackers.ActionTrackerBI;
import com.evverel.friends.FriendsFragment;
import com.evverel.util.OnSingleClickListener;
import com.evverel.util.theme.ThemeUtils;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

@SuppressWarnings("ConstantConditions")
public class InviteBar extends LinearLayout {
    private Button actionButton;
    private AppCompatTextView title;
    private AppCompatTextView message;
    /**
     * These dependencies are resolved from Koin on first getValue, not when the view is built.
     */
    private Lazy<InviteManager> inviteManagerLazy = KoinJavaComponent.inject(InviteManager.class);
    private Lazy<ActionTrackerBI> actionTrackerBILazy = KoinJavaComponent.inject(ActionTrackerBI.class);
    private Lazy<AdsFreeModeHelper> adsFreeModeHelperLazy = KoinJavaComponent.inject(AdsFreeModeHelper.class);
    /**
     * Kept as one instance so that removeCallbacks in remove can cancel the exact runnable that
     * show posted.
     */
    private Runnable showRunnable = this::startShowAnimation;

    public InviteBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public InviteBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.invite_bar, this);
        title = findViewById(R.id.inviteBarTitle);
        message = findViewById(R.id.inviteBarMessage);
        actionButton = view.findViewById(R.id.inviteBarActionButton);
        Drawable actionButtonBackground = actionButton.getBackground();
        ThemeUtils.applyThemeColorFilter(context, actionButtonBackground);
        initInviteBar();
    }

    public void initInviteBar() {
        final InviteType inviteType;
        // Priority is rewarded invites, then ads-free mode, then a plain friend invite. The chosen
        // type is captured by the click listener below.
        if (isRewardedInvitesEnabled()) {
            inviteType = InviteType.INVITE_FOR_COINS_FRIENDS;
            title.setText(getContext().getString(R.string.share_s_invite_banner_title));
            int coinsAmount = AppConfiguration.instance().getRewardedInvitesCoinsAmount();
            // The format receives two arguments: the configured coin amount and a fixed string.
            message.setText(getContext().getString(R.string.share_s_invite_banner_rewarded_coins_description, coinsAmount, "\uD83D\uDD25"));
        } else if (isAdsFreeModeEnabled()) {
            inviteType = InviteType.ADS_FREE_MODE;
            title.setText(getContext().getString(R.string.search_s_remove_ads));
            message.setText(String.format(getContext().getString(R.string.search_s_invite_friends_for_ads_free), getContext().getString(R.string.search_s_invite_more_friends)));
        } else {
            inviteType = InviteType.ADD_FRIEND;
            title.setText(getContext().getString(R.string.share_s_invite_banner_title));
            message.setText(getContext().getString(R.string.share_s_invite_banner_description));
        }
        actionButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hiding starts first, which also disables the bar, before the invite request
                // begins.
                startHideAnimation();
                // The view's context is cast to Activity, so the bar must be inflated with an
                // activity context.
                inviteManagerLazy.getValue().sendInvite((Activity) getContext(), inviteType);
                trackActionInviteToBI(inviteType);
            }
        });
    }

    private void trackActionInviteToBI(InviteType inviteType) {
        actionTrackerBILazy
                .getValue()
                .trackActionInvite(PageViewScreenMapping
                        .getInstance()
                        .get(FriendsFragment.class.getSimpleName()), inviteType);

    }

    /**
     * Does nothing when every invite flag is off. It is also the end step of the hide animation.
     */
    public void remove() {
        if (isInviteBarEnable()) {
            setVisibility(View.GONE);
            removeCallbacks(showRunnable);
            clearAnimation();
        }
    }

    public void show() {
        if (isInviteBarEnable()) {
            // The slide-up starts one second later, unless remove cancels it first.
            postDelayed(showRunnable, 1000);
        }
    }

    /**
     * Always returns false, so the event is never consumed and still reaches the rest of the
     * screen.
     */
    public boolean onDispatchTouchEvent(MotionEvent ev) {
        // Only a release (ACTION_UP) outside a shown, enabled bar hides it. Because
        // startHideAnimation disables the bar, further taps during the hide are ignored.
        if (getVisibility() == VISIBLE && isEnabled() && isInviteBarEnable() && !isInviteBarTouch(ev) && ev.getAction() == MotionEvent.ACTION_UP) {
            startHideAnimation();
        }
        return false;
    }

    private boolean isInviteBarTouch(MotionEvent ev) {
        int[] location = new int[2];
        this.getLocationOnScreen(location);

        // The edges are excluded, so a touch exactly on a border counts as outside. The measured
        // size is used, so the result depends on the bar having been measured.
        return ev.getY() > location[1] && ev.getY() < location[1] + getMeasuredHeight() && ev.getX() > location[0]
                && ev.getX() < location[0] + getMeasuredWidth();
    }

    private boolean isInviteBarEnable() {
        // True when any one of the three invite modes is available.
        return isAdsFreeModeEnabled() || isInviteEnabled() || isRewardedInvitesEnabled();
    }

    private boolean isInviteEnabled() {
        return AppConfiguration.instance().isInviteFriendsEnabled();
    }

    private boolean isRewardedInvitesEnabled() {
        return AppConfiguration.instance().isRewardedInvitesEnabled();
    }

    private boolean isAdsFreeModeEnabled() {
        // Ads-free mode is offered only if it is configured and not already active for the user.
        return AppConfiguration.instance().isAdsFreeModeEnabled()
                && !adsFreeModeHelperLazy.getValue().isAdsFreeModeActive();
    }

    private void startShowAnimation() {
        // The animation is started before the view becomes visible and enabled, and enabling it
        // again lets outside taps hide it.
        startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up));
        setVisibility(VISIBLE);
        setEnabled(true);
    }

    private void startHideAnimation() {
        // Disabled at the start of the animation so onDispatchTouchEvent cannot start a second
        // hide while this one runs.
        setEnabled(false);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_down);
        animation.setAnimationListener(new SimpleAnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the slide-down ends, remove makes the view GONE and clears the animation.
                remove();
            }
        });
        startAnimation(animation);
    }
}
