/*
 * A bottom-sheet panel of share targets that drives a ShareConfiguration. On attach it sets up a
 * hidden, non-collapsing BottomSheetBehavior and ties it to the parent's overlay view, which fades
 * with the sheet and closes the panel when tapped. open stores the configuration, shows or hides
 * the Facebook, Twitter and Instagram items, wires one click listener to every item and expands
 * the sheet. Each click closes the panel and then dispatches on the view id. Opening and closing
 * are reported to the page tracker.
 */
package com.evverel.core.view.slidingPanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.page.PageTracker;
import com.evverel.core.stats.page.PageViewInfo;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.instagram.sharestories.profile.InstagramShareStoriesDialogOpenAction;
import com.evverel.features.social.instagram.sharestories.profile.InstagramShareStoriesHelper;
import com.evverel.features.social.share.ShareHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class UniversalSharePanel extends LinearLayout implements PageViewInfo {

    /**
     * Set in onAttachedToWindow and nulled on detach, so isOpened, open and close must only be
     * called while the panel is attached.
     */
    private BottomSheetBehavior<UniversalSharePanel> bottomSheetBehavior;
    /**
     * Null until the first open. getPageName then reports the generic menu name, while the
     * clipboard and share-intent actions need it set.
     */
    private ShareConfiguration shareConfiguration;

    private View shareFacebookItem;
    private View shareInstagramStoryItem;
    private View shareTwitterItem;

    public UniversalSharePanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalSharePanel(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupBehavior();

        // The parent must contain a view with id bottomSheetOverlay, since it is used without a
        // null check.
        final ViewGroup viewParent = (ViewGroup) getParent();
        final View overlayView = viewParent.findViewById(R.id.bottomSheetOverlay);

        overlayView.setOnClickListener(new OverlayClickListener());
        bottomSheetBehavior.setBottomSheetCallback(new DefaultBottomSheetListener(overlayView));
    }

    void setupBehavior() {
        // Adds a BottomSheetBehavior only when the layout params lack one, so an existing behavior
        // is reused. The cast requires the parent to be a CoordinatorLayout.
        if (!isBottomSheetBehavior()) {
            applyBottomSheetBehavior();
        }
        bottomSheetBehavior = BottomSheetBehavior.from(this);
        // Peek height 0, starting hidden, skipCollapsed and hideable make the sheet move only
        // between hidden and expanded.
        bottomSheetBehavior.setPeekHeight(0);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.setSkipCollapsed(true);
        bottomSheetBehavior.setHideable(true);
    }

    private void applyBottomSheetBehavior() {
        ((CoordinatorLayout.LayoutParams) getLayoutParams()).setBehavior(new BottomSheetBehavior<>());
    }

    private boolean isBottomSheetBehavior() {
        return ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior() instanceof BottomSheetBehavior;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        bottomSheetBehavior.setBottomSheetCallback(null);
        bottomSheetBehavior = null;
    }

    private void setupClickListeners(final ShareHelper shareHelper, final ShareConfiguration configuration) {
        // One listener serves all six items and tells them apart by view id.
        final OnClickListener onItemClickListener = getOnItemClickListener(shareHelper, configuration);

        shareFacebookItem.setOnClickListener(onItemClickListener);
        shareInstagramStoryItem.setOnClickListener(onItemClickListener);
        shareTwitterItem.setOnClickListener(onItemClickListener);
        findViewById(R.id.copyLinkItem).setOnClickListener(onItemClickListener);
        findViewById(R.id.moreOptionsItem).setOnClickListener(onItemClickListener);
        findViewById(R.id.shareVkItem).setOnClickListener(onItemClickListener);
    }

    public boolean isOpened() {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void open(final OnResultSubscriptionActivity onResultSubscriptionActivity, final ShareConfiguration configuration) {
        this.shareConfiguration = configuration;
        final ShareHelper shareHelper = new ShareHelper(onResultSubscriptionActivity);
        // initUI must run first: it assigns the item fields that setupClickListeners uses and
        // reads the configuration stored above for the Instagram check.
        initUI();
        setupClickListeners(shareHelper, shareConfiguration);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        PageTracker.getInstance().onPopupAppeared(getPageName());
    }

    private void initUI() {
        shareFacebookItem = findViewById(R.id.shareFacebookItem);
        if (AppConfiguration.instance().isFacebookShareEnabled()) {
            shareFacebookItem.setVisibility(View.VISIBLE);
        } else {
            shareFacebookItem.setVisibility(View.GONE);
        }

        shareTwitterItem = findViewById(R.id.shareTwitterItem);
        if (AppConfiguration.instance().isTwitterSharingEnabled()) {
            shareTwitterItem.setVisibility(View.VISIBLE);
        } else {
            shareTwitterItem.setVisibility(View.GONE);
        }

        shareInstagramStoryItem = findViewById(R.id.shareInstagramItem);
        // The story item appears only when the feature is enabled and a user profile is shared,
        // which includes the ShareOtherUserProfileConfiguration subclass.
        if (InstagramShareStoriesHelper.INSTANCE.isInstagramShareStoriesEnabled(AppConfiguration.instance(), getContext()) &&
                isSharingUserProfile()) {
            shareInstagramStoryItem.setVisibility(View.VISIBLE);
        } else {
            shareInstagramStoryItem.setVisibility(View.GONE);
        }

    }

    private boolean isSharingUserProfile() {
        return shareConfiguration instanceof ShareUserConfiguration;
    }

    @NonNull
    public View.OnClickListener getOnItemClickListener(final ShareHelper shareHelper, final ShareConfiguration configuration) {
        return view -> {
            // Closing first hides the sheet and reports the popup gone before the chosen action
            // runs.
            close();
            if (view.getId() == R.id.shareInstagramItem) {
                // The context is cast to FragmentActivity, so the panel must be hosted in one for
                // this item.
                new InstagramShareStoriesDialogOpenAction("Share_insta_link").execute((FragmentActivity) getContext());
            } else if (view.getId() == R.id.shareFacebookItem) {
                shareHelper.tryToShareOnFacebook(configuration);
            } else if (view.getId() == R.id.shareTwitterItem) {
                shareHelper.tryToShareOnTwitter(configuration);
            } else if (view.getId() == R.id.shareTwitterItem) {
                shareHelper.tryToShareOnTwitter(configuration);
            } else if (view.getId() == R.id.shareVkItem) {
                shareHelper.tryToShareOnVK(configuration);
            } else if (view.getId() == R.id.copyLinkItem) {
                createLinkInClipboard();
            } else if (view.getId() == R.id.moreOptionsItem) {
                triggerShareIntent();
            }
        };
    }

    public void close() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        PageTracker.getInstance().onPopupDisappeared(getPageName());
    }

    public void createLinkInClipboard() {
        shareConfiguration.copyLinkIntoClipboard();
    }

    public void triggerShareIntent() {
        shareConfiguration.launchShareIntent();
    }

    @Override
    public String getPageName() {
        // ShareOtherUserProfileConfiguration is a subclass, so it also reports the profile page
        // name.
        return shareConfiguration instanceof ShareUserConfiguration ? "Share Profile screen" : "Universal Sharing menu";
    }

    private final class OverlayClickListener implements OnClickListener {

        @Override
        public void onClick(final View view) {
            close();
        }
    }
}
