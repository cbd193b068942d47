/*
 * Supplies a pager with three fixed notification pages (all, likes, others), each a
 * NotificationListFragment built with a different filter object, plus matching custom tab headers.
 * Pager index and page slot are the same here, with no remapping. getActiveFragment finds an
 * already created page through the tag FragmentPagerAdapter assigns, returning null for pages the
 * pager has not instantiated yet.
 */
package com.evverel.features.communication.inbox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.features.communication.notifications.ui.NotificationListFragment;
import com.evverel.network.request.inboxfilter.AllNotificationFilter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.OtherFilter;

public class NotificationsPagerAdapter extends FragmentPagerAdapter {

    private static final int POSITION_ALL = 0;
    private static final int POSITION_LIKES = 1;
    private static final int POSITION_OTHERS = 2;

    private static final int COUNT = 3;

    private final Context context;
    private final FragmentManager manager;

    public NotificationsPagerAdapter(final Context context, final FragmentManager fm) {
        super(fm);
        this.context = context;
        this.manager = fm;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    @NonNull
    public Fragment getItem(final int position) {
        switch (position) {
            case POSITION_ALL:
                return NotificationListFragment.newInstance(new AllNotificationFilter());
            case POSITION_LIKES:
                return NotificationListFragment.newInstance(new LikeFilter());
            case POSITION_OTHERS:
                return NotificationListFragment.newInstance(new OtherFilter());
            default:
                // Reached only for indexes outside 0 to 2, which getCount does not report to the
                // pager.
                throw new IllegalArgumentException("Unsupported index provided");
        }
    }

    @Nullable
    public Fragment getActiveFragment(final ViewPager pager, final int position) {
        // The tag combines the pager's view id and the page index, matching the name
        // FragmentPagerAdapter gives fragments when getItemId is not overridden.
        final String tag = makeFragmentName(pager.getId(), position);
        return manager.findFragmentByTag(tag);
    }

    public View getTabView(int position) {
        return getItemForPosition(position);
    }

    private static String makeFragmentName(final int viewId, final int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    private View getItemForPosition(final int position) {
        // Uses the same tab layout and title view id as the inbox pager's tabs, inflated with a
        // null parent for the TabLayout to attach.
        @NonNull View view = LayoutInflater.from(context).inflate(R.layout.inbox_custom_tab, null);
        @NonNull AppCompatTextView textView = view.findViewById(R.id.customInboxTabTitle);
        textView.setText(getTabTitle(position));
        // The all page is first, so its header starts selected.
        if (position == 0) {
            view.setSelected(true);
        }
        return view;
    }

    private String getTabTitle(int position) {
        switch (position) {
            case POSITION_ALL:
                return context.getString(R.string.notifications_all);
            case POSITION_LIKES:
                // The symbol is passed as a format argument, so the string resource decides where
                // it appears in the title.
                return context.getString(R.string.single_view_likes_tab_name, "❤️");
            case POSITION_OTHERS:
                return context.getString(R.string.notifications_others_title2, "✨");
            default:
                // Unknown positions get an empty title instead of throwing.
                return "";
        }
    }
}
