/*
 * Fragment pager for the four inbox tabs: position 0 is the questions list, and positions 1 to 3
 * are InboxListFragment with the answer, like and other filters. getCount comes from TAB_IMAGES,
 * and both drawable arrays are indexed by the same position that getItem switches on, so all three
 * must stay in the same order. getActiveFragment finds a page that is already added by rebuilding
 * the tag FragmentPagerAdapter gives it, "android:switcher:" + pager id + ":" + position, with the
 * default item id being the position.
 */
package com.evverel.inbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.network.request.inboxfilter.AnswerFilter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.OtherFilter;

class InboxPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final FragmentManager manager;

    public InboxPagerAdapter(Context context, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.manager = fragmentManager;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built on each call, and FragmentPagerAdapter only calls this when no
        // fragment with the page's tag exists yet. Positions outside 0 to 3 throw.
        switch (position) {
            case 0:
                return new QuestionsListFragment();
            case 1:
                return InboxListFragment.newInstance(new AnswerFilter());
            case 2:
                return InboxListFragment.newInstance(new LikeFilter());
            case 3:
                return InboxListFragment.newInstance(new OtherFilter());
            default:
                throw new IllegalArgumentException("Unsupported index provided");
        }
    }

    /**
     * Returns null when the pager has not yet created the page at that position.
     */
    Fragment getActiveFragment(@NonNull ViewPager container, int position) {
        String name = makeFragmentName(container.getId(), position);
        return manager.findFragmentByTag(name);
    }

    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    private static final int[] TAB_BACKGROUNDS = {
            R.drawable.tab_questions,
            R.drawable.tab_answers,
            R.drawable.tab_likes,
            R.drawable.tab_other
    };

    private static final int[] TAB_IMAGES = {
            R.drawable.ic_inbox_questions,
            R.drawable.ic_inbox_answers,
            R.drawable.ic_inbox_likes,
            R.drawable.ic_inbox_other
    };

    public View getTabView(int position) {
        return getItemForPosition(position);
    }

    private View getItemForPosition(int position) {
        // Inflated without a parent because the tab layout attaches the returned view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_inbox_tabs, null);
        itemView.setBackgroundResource(TAB_BACKGROUNDS[position]);
        ImageView view = itemView.findViewById(R.id.inbox_tabs_indicator);
        view.setImageResource(TAB_IMAGES[position]);
        // Only the first tab starts selected, matching the pager's initial page.
        if (position == 0) itemView.setSelected(true);
        return itemView;
    }


    @Override

    public int getCount() {
        // Four tabs. Growing this array without extending getItem's switch would make getItem
        // throw.
        return TAB_IMAGES.length;
    }
}
