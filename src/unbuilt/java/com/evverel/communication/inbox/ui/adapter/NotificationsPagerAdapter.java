/*
 * Supplies the three fixed pages and custom tab views of the notifications pager. Each page is a
 * NotificationListFragment with a different filter: all, likes and others. getActiveFragment finds
 * a page that already exists by the tag FragmentPagerAdapter gives it. Pager positions and tab
 * positions are the same, with no remapping.
 */
package com.evverel.communication.inbox.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.communication.notifications.ui.NotificationListFragment;
import com.evverel.network.request.inboxfilter.AllNotificationFilter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.OtherFilter;

public class NotificationsPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final FragmentManager manager;

    public NotificationsPagerAdapter(final Context context, final FragmentManager fm) {
        super(fm);
        this.context = context;
        this.manager = fm;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(final int position) {
        switch (position) {
            case 0:
                return NotificationListFragment.newInstance(new AllNotificationFilter());
            case 1:
                return NotificationListFragment.newInstance(new LikeFilter());
            case 2:
                return NotificationListFragment.newInstance(new OtherFilter());
            default:
                // Only reached for a position other than 0 to 2, which getCount does not produce.
                throw new IllegalArgumentException("Unsupported index provided");
        }
    }

    /**
     * Finds an already-created page by position. The result is null if the pager has not created
     * that page yet.
     */
    public Fragment getActiveFragment(final ViewPager viewPager, final int position) {
        final String name = makeFragmentName(viewPager.getId(), position);
        return manager.findFragmentByTag(name);
    }

    public View getTabView(int position) {
        return getItemForPosition(position);
    }

    private static String makeFragmentName(final int viewId, final int index) {
        // Follows the tag format FragmentPagerAdapter uses for the fragments it adds, so
        // findFragmentByTag can find them.
        return "android:switcher:" + viewId + ":" + index;
    }

    private View getItemForPosition(int position) {
        View customTabView = LayoutInflater.from(context).inflate(R.layout.inbox_custom_tab, null);
        ((AppCompatTextView) customTabView.findViewById(R.id.customInboxTabTitle)).setText(getTabTitle(position));
        // Only the first tab starts selected, matching the first page shown.
        if (position == 0) { // Select first object
            customTabView.setSelected(true);
        }
        return customTabView;
    }

    private String getTabTitle(int position) {
        switch (position) {
            case 0:
                return context.getString(R.string.notifications_all);
            case 1:
                // These string resources are format patterns. A fixed symbol fills their
                // placeholder, so it appears inside the translated title.
                return context.getString(R.string.single_view_likes_tab_name, "\u2764\ufe0f");
            case 2:
                return context.getString(R.string.notifications_others_title2, "\u2728");
            default:
                // An unknown position gives an empty title rather than an error.
                return "";
        }
    }
}
