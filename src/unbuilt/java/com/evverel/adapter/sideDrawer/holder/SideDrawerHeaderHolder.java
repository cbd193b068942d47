/*
 * Header of the side drawer, holding the navigation entries, a collapsible safety-and-more
 * section, a delayed search box and an unread-notification dot. Every navigation click is routed
 * through onClick and forwarded to the SideDrawerCallback as a view id, except the safety toggle,
 * which only expands or collapses its section locally. Focusing the search box hides the
 * navigation and losing focus shows it again and dismisses the keyboard, while finished queries go
 * to the callback's onNewSearchQuery. The dot reflects TabBarNotification at construction and is
 * refreshed on every bind.
 */
package com.evverel.adapter.sideDrawer.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.sideDrawer.SideDrawerCallback;
import com.evverel.custom.DelayedSearchView;
import com.evverel.custom.TabBarNotification;
import com.evverel.models.user.User;

public class SideDrawerHeaderHolder extends BaseViewHolder<User>
        implements View.OnClickListener, DelayedSearchView.OnQueryDoneCallback {

    /**
     * Receives clicked view ids, finished search queries and nothing else from this holder.
     */
    private final SideDrawerCallback mCallback;

    private final View mNavigation;
    private final DelayedSearchView mSearchView;
    private final View mNotificationIndicator;
    private final View mSafetyContainer;
    private final TextView mSafetyAndMoreLabel;

    public SideDrawerHeaderHolder(@NonNull final View itemView, @NonNull final SideDrawerCallback callback) {
        super(itemView);

        mCallback = callback;

        mNavigation = itemView.findViewById(R.id.sideMenuNavigation);

        mNotificationIndicator = itemView.findViewById(R.id.sideNotificationIndicator);
        // Run once here so the dot is right before the first bind; applyData repeats it to pick up
        // later changes.
        setupNotificationIndicator();

        mSafetyContainer = itemView.findViewById(R.id.sideMenuSafetyContainer);
        final View safetyAndMoreToggle = itemView.findViewById(R.id.sideMenuActionSafetyToggle);
        mSafetyAndMoreLabel = (TextView) itemView.findViewById(R.id.sideMenuActionSafetyLabel);

        mSearchView = (DelayedSearchView) itemView.findViewById(R.id.sideMenuSearch);
        // Focus is cleared before the focus listener is attached in setupSearchView, so this call
        // does not hide the navigation or touch the keyboard.
        mSearchView.clearFocus();

        setupNavigationClicks();
        // The toggle shares onClick with the navigation entries but is handled there by id instead
        // of being forwarded.
        safetyAndMoreToggle.setOnClickListener(this);
        setupSearchView();
    }

    private void setupNotificationIndicator() {
        final boolean hasUnreadNotifications = TabBarNotification.INSTANCE.hasUnreadNotifications();
        mNotificationIndicator.setVisibility(hasUnreadNotifications ? View.VISIBLE : View.GONE);
    }

    private void setupNavigationClicks() {
        // Each of these ids reaches the callback unchanged through onClick's forwarding branches.
        itemView.findViewById(R.id.sideMenuActionFeed).setOnClickListener(this);
        itemView.findViewById(R.id.sideMenuActionProfile).setOnClickListener(this);
        itemView.findViewById(R.id.sideMenuActionInbox).setOnClickListener(this);
        itemView.findViewById(R.id.sideMenuActionSettings).setOnClickListener(this);

        itemView.findViewById(R.id.sideMenuActionAbout).setOnClickListener(this);
        itemView.findViewById(R.id.sideMenuActionSafetyCenter).setOnClickListener(this);
        itemView.findViewById(R.id.sideMenuActionContactUs).setOnClickListener(this);
        itemView.findViewById(R.id.sideMenuActionTerms).setOnClickListener(this);
        itemView.findViewById(R.id.sideMenuActionPrivacyPolicy).setOnClickListener(this);
        itemView.findViewById(R.id.sideMenuActionCookiesPolicy).setOnClickListener(this);
    }

    private void setupSearchView() {
        mSearchView.setOnQueryDoneCallback(this);
        mSearchView.setAllowEmptyQuery(true);
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Navigation and search results never compete for space: navigation is gone
                // exactly while the search box has focus.
                mNavigation.setVisibility(hasFocus ? View.GONE : View.VISIBLE);

                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });
    }

    public void setSearchViewText(final String query) {
        // The false flag sets the text without submitting it, so prefilling the box is not meant
        // to trigger a search.
        mSearchView.setQuery(query, false);
    }

    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search view's window token identifies the window whose keyboard is hidden; flags are
        // 0 for the default behaviour.
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }


    @Override
    public void applyData(@NonNull final User item) {
        // The bound user is not used; binding only refreshes the notification dot.
        setupNotificationIndicator();
    }


    @Override
    public void onClick(final View v) {
        // Only the safety toggle id is handled locally; the inbox id and every other id take the
        // same path to the callback.
        switch (v.getId()) {
            case R.id.sideMenuActionInbox:
                mCallback.onItemClicked(v.getId());
                break;
            case R.id.sideMenuActionSafetyToggle:
                toggleSafetyContainerVisibility();
                break;
            default:
                mCallback.onItemClicked(v.getId());
                break;
        }
    }

    @Override
    public void onQueryDone(final String query) {
        mCallback.onNewSearchQuery(query);
    }

    private void toggleSafetyContainerVisibility() {
        // Only GONE counts as collapsed, so the first click from the collapsed state shows the
        // section, sets the up arrow and switches the label to the "less" text; the next click
        // reverses all three.
        final boolean shouldExpand = mSafetyContainer.getVisibility() == View.GONE;

        mSafetyContainer.setVisibility(shouldExpand ? View.VISIBLE : View.GONE);

        final int drawableRight = shouldExpand ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down;
        // The left icon stays the same each time; only the right arrow changes, and 0 means no
        // drawable on the top and bottom sides.
        mSafetyAndMoreLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sidenav_more, 0, drawableRight, 0);

        final int labelResId = shouldExpand ? R.string.less : R.string.main_safety_and_more;
        mSafetyAndMoreLabel.setText(getContext().getString(labelResId));
    }
}
