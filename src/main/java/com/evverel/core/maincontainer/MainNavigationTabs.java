/*
 * Bottom tab bar view with home, inbox, ask-question, notifications and friends entries, wired to
 * its child views by id once inflation finishes. A tap on a tab container calls the matching
 * NavigationCallback method and then marks that tab's title as selected, so exactly one title is
 * selected at a time. The ask-question icon only calls the callback and leaves the selection
 * unchanged. Inbox and notifications have counter badges capped at "99+". The ask-question icon
 * animation runs only while the window has focus.
 */
package com.evverel.core.maincontainer;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;

public class MainNavigationTabs extends FrameLayout implements View.OnClickListener {

    private AppCompatTextView inboxCounter;
    private AppCompatTextView notificationsCounter;
    private View homeTabContainer;
    private AppCompatTextView homeTabTitle;
    private AppCompatTextView inboxTabTitle;
    private AppCompatTextView notificationsTitle;
    private AppCompatTextView friendsTabTitle;
    private ImageView askQuestionIcon;
    /**
     * A no-op default, so taps before setNavigationCallback is called do nothing instead of
     * throwing.
     */
    private NavigationCallback navigationCallback = new EmptyCallback();

    public MainNavigationTabs(Context context) {
        super(context);
    }

    public MainNavigationTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainNavigationTabs(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parameter is marked non-null because onClick calls the callback without a check.
     */
    public void setNavigationCallback(@NonNull NavigationCallback callback) {
        this.navigationCallback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be looked up before selectHome, because makeSelection touches all four title
        // fields.
        setupViews();
        // The layout editor preview skips the initial selection; in the running app the home tab
        // starts selected.
        if (!isInEditMode()) {
            selectHome();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Only an AnimationDrawable is started or stopped; any other drawable on the icon is
            // left alone. Stopping it on focus loss keeps the animation from running while the
            // window is in the background.
            if (askQuestionIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) askQuestionIcon.getDrawable()).start();
            }
        } else {
            if (askQuestionIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) askQuestionIcon.getDrawable()).stop();
            }
        }
    }

    public void updateInboxCounter(int totalCount) {
        // Each update makes the badge visible again, even after dismissInboxCounter hid it.
        inboxCounter.setVisibility(VISIBLE);
        // Counts above 99 are capped. For example, 150 shows "99+", 99 shows "99", and 0 or a
        // negative count is shown as the number itself.
        if (totalCount > 99) {
            inboxCounter.setText("99+");
        } else {
            inboxCounter.setText(String.valueOf(totalCount));
        }
    }

    public void dismissInboxCounter() {
        inboxCounter.setVisibility(GONE);
    }

    public void updateNotificationsCounter(int totalCount) {
        notificationsCounter.setVisibility(VISIBLE);
        // Same cap as the inbox badge: 100 shows "99+", 42 shows "42".
        if (totalCount > 99) {
            notificationsCounter.setText("99+");
        } else {
            notificationsCounter.setText(String.valueOf(totalCount));
        }
    }

    public void dismissNotificationsCounter() {
        notificationsCounter.setVisibility(GONE);
    }

    public void selectHome() {
        makeSelection(homeTabTitle);
    }

    public void selectInbox() {
        makeSelection(inboxTabTitle);
    }

    public void selectNotifications() {
        makeSelection(notificationsTitle);
    }

    public void selectFriends() {
        makeSelection(friendsTabTitle);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        // Each tab calls the callback before updating the selection. Inbox and notifications
        // always open with selected tab 0. Ids not listed here are ignored.
        if (viewId == R.id.homeTabContainer) {
            navigationCallback.openWall();
            selectHome();
        } else if (viewId == R.id.inboxTabContainer) {
            navigationCallback.openInbox(0);
            selectInbox();
        } else if (viewId == R.id.askQuestionTabIcon) {
            navigationCallback.openAskOptions();
        } else if (viewId == R.id.notificationsTabContainer) {
            navigationCallback.openNotifications(0);
            selectNotifications();
        } else if (viewId == R.id.friendsTabContainer) {
            navigationCallback.openFriends();
            selectFriends();
        }
    }

    private void setupViews() {
        initializeHomeTab();
        initializeInboxTab();
        initializeAskQuestionTab();
        initializeNotificationsTab();
        initializeFriendsTab();
    }

    private void initializeHomeTab() {
        // Only the home container is kept in a field; the other containers just get the click
        // listener.
        homeTabContainer = findViewById(R.id.homeTabContainer);
        homeTabContainer.setOnClickListener(this);
        homeTabTitle = findViewById(R.id.homeTabTitle);
    }

    private void initializeInboxTab() {
        findViewById(R.id.inboxTabContainer).setOnClickListener(this);
        inboxCounter = findViewById(R.id.inboxTabCounter);
        inboxTabTitle = findViewById(R.id.inboxTabText);
    }

    private void initializeAskQuestionTab() {
        askQuestionIcon = findViewById(R.id.askQuestionTabIcon);
        askQuestionIcon.setOnClickListener(this);
        // Sets the icon drawable that onWindowFocusChanged starts and stops.
        askQuestionIcon.setImageResource(R.drawable.ic_open_ask_options);
    }

    /**
     * Returns the live icon view, so outside code sees any drawable or listener later set on it.
     */
    public ImageView getAskQuestionIcon() {
        return askQuestionIcon;
    }

    private void initializeFriendsTab() {
        findViewById(R.id.friendsTabContainer).setOnClickListener(this);
        friendsTabTitle = findViewById(R.id.friendsTabTitle);
    }

    private void initializeNotificationsTab() {
        findViewById(R.id.notificationsTabContainer).setOnClickListener(this);
        notificationsCounter = findViewById(R.id.notificationsTabCounter);
        notificationsTitle = findViewById(R.id.notificationsTabTitle);
    }

    private void makeSelection(View tab) {
        // Clears all four titles before selecting the given one, so the previous selection never
        // stays lit.
        resetViews();
        tab.setSelected(true);
    }

    private void resetViews() {
        homeTabTitle.setSelected(false);
        inboxTabTitle.setSelected(false);
        notificationsTitle.setSelected(false);
        friendsTabTitle.setSelected(false);
    }

    /**
     * Package-private: only classes in this package can supply navigation handling.
     */
    interface NavigationCallback {
        void openWall();

        /**
         * The int argument selects which sub-tab to open; onClick always passes 0.
         */
        void openInbox(int selectedTab);

        void openAskOptions();

        void openNotifications(int selectedTab);

        void openFriends();
    }

    private static class EmptyCallback implements NavigationCallback {

        @Override
        public void openWall() {

        }

        @Override
        public void openInbox(int selectedTab) {

        }

        @Override
        public void openAskOptions() {

        }

        @Override
        public void openNotifications(int selectedTab) {

        }

        @Override
        public void openFriends() {

        }
    }
}
