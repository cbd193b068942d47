/*
 * Supplies the pages and custom tab views of the inbox pager: All, chats, shoutouts and personal
 * questions. The shoutouts page is dropped when its filter is disabled. getCorrectPosition maps
 * pager positions to content indexes, so getItem and getTabView agree on which page sits at each
 * position. getActiveFragment finds a page that already exists by the tag FragmentPagerAdapter
 * gives it, instead of creating a new one.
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
import com.evverel.communication.inbox.ui.fragment.InboxAllFragment;
import com.evverel.communication.inbox.ui.fragment.QuestionsListFragment;
import com.evverel.communication.notifications.ui.NotificationListFragment;
import com.evverel.network.request.inboxfilter.AnswerFilter;

public class InboxPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final FragmentManager manager;
    /**
     * Decides between three and four pages and whether position 2 is moved on to the
     * personal-questions content.
     */
    private final boolean shoutoutFilterEnabled;

    public InboxPagerAdapter(final Context context, final FragmentManager fm, boolean shoutoutFilterEnabled) {
        super(fm);
        this.context = context;
        this.manager = fm;
        this.shoutoutFilterEnabled = shoutoutFilterEnabled;
    }

    @Override
    public int getCount() {
        return shoutoutFilterEnabled ? 4 : 3;
    }

    @Override
    public Fragment getItem(final int position) {
        // Content indexes are 0 All, 1 answers chat, 2 shoutouts, 3 personal questions. With
        // shoutouts off, position 2 shows index 3.
        int correctPosition = getCorrectPosition(position);
        switch (correctPosition) {
            case 0:
                return new InboxAllFragment();
            case 1:
                return NotificationListFragment.newInstance(new AnswerFilter());
            case 2:
                return QuestionsListFragment.newInstance(QuestionsListFragment.Mode.SHOUTOUTS);
            case 3:
                return QuestionsListFragment.newInstance(QuestionsListFragment.Mode.PERSONAL_QUESTIONS);
            default:
                // Only reached for an index outside 0 to 3, which the page count and mapping do
                // not produce.
                throw new IllegalArgumentException("Unsupported index provided");
        }
    }

    private int getCorrectPosition(int position) {
        // Only position 2 is moved, and only when shoutouts are off. Example: three pages map 0,
        // 1, 2 to 0, 1, 3, so the shoutouts tab is skipped.
        return !shoutoutFilterEnabled && position == 2 ? position + 1 : position;
    }

    /**
     * Uses the raw pager position, because FragmentPagerAdapter tags fragments by position through
     * its default item id, not by content index.
     */
    public Fragment getActiveFragment(final ViewPager viewPager, final int position) {
        final String name = makeFragmentName(viewPager.getId(), position);
        return manager.findFragmentByTag(name);
    }

    public View getTabView(int position) {
        return getItemForPosition(getCorrectPosition(position));
    }

    private static String makeFragmentName(final int viewId, final int index) {
        // Follows the tag format FragmentPagerAdapter uses for the fragments it adds, so
        // findFragmentByTag can find them.
        return "android:switcher:" + viewId + ":" + index;
    }

    /**
     * Takes a content index, not a pager position. Only index 0 starts selected, matching the
     * first page shown.
     */
    private View getItemForPosition(int position) {
        View customTabView = LayoutInflater.from(context).inflate(R.layout.inbox_custom_tab, null);
        ((AppCompatTextView) customTabView.findViewById(R.id.customInboxTabTitle)).setText(getTabTitle(position));
        if (position == 0) { // Select first object
            customTabView.setSelected(true);
        }
        return customTabView;
    }

    private String getTabTitle(int position) {
        switch (position) {
            case 0: //All
                return context.getString(R.string.notifications_all);
            case 1: // Chat
                // Each title except All gets a fixed prefix character and two spaces before the
                // string resource.
                return "\ud83d\udcac  " + context.getString(R.string.notifications_answer_chat_header);
            case 2: // Shoutouts
                return "\ud83d\udc4b  " + context.getString(R.string.main_questions_page_title);
            case 3: // Personal Question
                return "\u2753  " + context.getString(R.string.inbox_question_personal);
            default:
                // An unknown index gives an empty title rather than an error.
                return "";
        }
    }

}
