/*
 * Builds the four pages of the inbox pager: a questions list first, then three inbox lists built
 * with answer, like and other filters. Each position indexes the two drawable arrays to style its
 * custom tab view, and selects which fragment getItem creates. getActiveFragment finds an
 * already-added page again by the tag FragmentPagerAdapter gives its fragments, so callers can
 * reach the live fragment instead of a new one.
 */
package com.evverel.inbox.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.inbox.notifications.ui.InboxListFragment;
import com.evverel.inbox.questions.QuestionsListFragment;
import com.evverel.network.request.inboxfilter.AnswerFilter;
import com.evverel.network.request.inboxfilter.LikeFilter;
import com.evverel.network.request.inboxfilter.OtherFilter;

class InboxPagerAdapter extends FragmentPagerAdapter {
    /**
     * Positions 0 to 3 index both drawable arrays and the getItem switch, so all three must stay
     * in the same order and getCount must stay at 4.
     */
    private static final int QUESTIONS_POSITION = 0;
    private static final int ANSWERS_POSITION = 1;
    private static final int LIKES_POSITION = 2;
    private static final int OTHER_POSITION = 3;
    private static final int[] TAB_BACKGROUNDS =
            {
            R.drawable.selector_inbox_questions_tab,
            R.drawable.selector_inbox_answers_tab,
            R.drawable.selector_inbox_likes_tab,
            R.drawable.selector_inbox_other_tab
    };

    private static final int[] TAB_IMAGES =
            {
                    R.drawable.selector_inbox_questions_tab_icon,
                    R.drawable.selector_inbox_answers_tab_icon,
                    R.drawable.selector_inbox_likes_tab_icon,
                    R.drawable.selector_inbox_other_tab_icon
            };
    private final Context context;
    private final FragmentManager manager;

    /**
     * The manager is kept as well as passed to the superclass because getActiveFragment looks
     * fragments up in it.
     */
    public InboxPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.manager = fragmentManager;
    }

    @Override
    public Fragment getItem(int position) {
        // Every call creates a fresh fragment; FragmentPagerAdapter calls this only when no
        // fragment with the page's tag is already added.
        switch (position) {
            case QUESTIONS_POSITION:
                return new QuestionsListFragment();
            case ANSWERS_POSITION:
                return InboxListFragment.newInstance(new AnswerFilter());
            case LIKES_POSITION:
                return InboxListFragment.newInstance(new LikeFilter());
            case OTHER_POSITION:
                return InboxListFragment.newInstance(new OtherFilter());
            default:
                throw new IllegalArgumentException("Unsupported index provided");
        }
    }

    Fragment getActiveFragment(ViewPager container, int position) {
        // The tag repeats the "android:switcher:viewId:itemId" pattern FragmentPagerAdapter uses,
        // with the position as item id. The lookup returns null while the page has not been added
        // yet.
        String name = makeFragmentName(container.getId(), position);
        return manager.findFragmentByTag(name);
    }

    @Override
    public int getCount() {
        return 4;
    }

    public View getTabView(int position) {
        return getItemForPosition(position);
    }

    private static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    private View getItemForPosition(int position) {
        // Inflated with no parent, so the caller attaches the view, such as to a tab.
        View view = LayoutInflater.from(context).inflate(R.layout.inbox_custom_tab, null);
        view.setBackgroundResource(TAB_BACKGROUNDS[position]);
        ImageView imageView = (ImageView) view.findViewById(R.id.custom_tab_image);
        imageView.setImageResource(TAB_IMAGES[position]);

        // Only the questions tab starts selected, matching the pager's first page at position 0; a
        // position outside 0..3 fails on the array lookups above.
        if (position == QUESTIONS_POSITION) {
            view.setSelected(true);
        }
        return view;
    }
}
