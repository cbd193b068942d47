/*
 * Supplies the inbox pager with its page fragments and custom tab header views, with three or four
 * pages depending on the shoutout filter flag given at construction. getCorrectPosition maps a
 * pager index to a fixed slot (all, chats, shoutouts, personal questions), and both getItem and
 * getTabView go through it so each page and its header agree. With the flag off, pager index 2 is
 * sent to the personal-questions slot and the shoutouts slot is never shown. getActiveFragment
 * finds an already created page by the tag FragmentPagerAdapter gives it, and returns null for
 * pages not yet instantiated.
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
import com.evverel.features.communication.inbox.ui.fragment.InboxAllFragment;
import com.evverel.features.communication.inbox.ui.fragment.QuestionsListFragment;
import com.evverel.features.communication.notifications.ui.NotificationListFragment;
import com.evverel.network.request.inboxfilter.AnswerFilter;

public class InboxPagerAdapter extends FragmentPagerAdapter {

    private static final int POSITION_0 = 0;
    private static final int POSITION_1 = 1;
    private static final int POSITION_2 = 2;
    private static final int POSITION_3 = 3;
    /**
     * Base page count without the shoutouts page; getCount adds one when the filter flag is on.
     */
    private static final int COUNT = 3;


    private final Context context;
    private final FragmentManager manager;
    private final boolean shoutoutFilterEnabled;

    public InboxPagerAdapter(final Context context, final FragmentManager fm, boolean
            shoutoutFilterEnabled) {
        super(fm);
        this.context = context;
        this.manager = fm;
        this.shoutoutFilterEnabled = shoutoutFilterEnabled;
    }

    @Override
    public int getCount() {
        // Flag on gives 4 pages (indexes 0 to 3); flag off gives 3 (indexes 0 to 2).
        return shoutoutFilterEnabled ? COUNT + 1 : COUNT;
    }

    @Override
    @NonNull
    public Fragment getItem(final int position) {
        int correctPosition = getCorrectPosition(position);
        switch (correctPosition) {
            case POSITION_0:
                return new InboxAllFragment();
            case POSITION_1:
                return NotificationListFragment.newInstance(new AnswerFilter());
            case POSITION_2:
                return QuestionsListFragment.newInstance(QuestionsListFragment.Mode.SHOUTOUTS);
            case POSITION_3:
                return QuestionsListFragment.newInstance(QuestionsListFragment.Mode.PERSONAL_QUESTIONS);
            default:
                throw new IllegalArgumentException("Unsupported index provided");
        }
    }

    private int getCorrectPosition(int position) {
        // Only index 2 with the flag off is shifted: 2 becomes 3, so the third page is personal
        // questions, while 0 and 1 pass through unchanged.
        return !shoutoutFilterEnabled && position == POSITION_2 ? position + 1 : position;
    }

    @Nullable
    public Fragment getActiveFragment(final ViewPager pager, final int position) {
        // Rebuilds the tag format FragmentPagerAdapter uses when getItemId is not overridden, from
        // the raw pager index rather than the mapped slot, because that index is what the pager
        // tagged the fragment with.
        final String tag = makeFragmentName(pager.getId(), position);
        return manager.findFragmentByTag(tag);
    }

    public View getTabView(int position) {
        return getItemForPosition(getCorrectPosition(position));
    }

    private static String makeFragmentName(final int viewId, final int position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    private View getItemForPosition(final int position) {
        // Inflated without a parent; the TabLayout that receives it as a custom view attaches it.
        @NonNull View view = LayoutInflater.from(context).inflate(R.layout.inbox_custom_tab, null);
        @NonNull AppCompatTextView textView = view.findViewById(R.id.customInboxTabTitle);
        textView.setText(getTabTitle(position));
        // Slot 0 is always the first page, so its header starts in the selected state.
        if (position == 0) {
            view.setSelected(true);
        }
        return view;
    }

    private String getTabTitle(int position) {
        switch (position) {
            case POSITION_0:
                return context.getString(R.string.notifications_all);
            case POSITION_1:
                return "\uD83D\uDCAC  " + context.getString(R.string.notifications_answer_chat_header);
            case POSITION_2:
                return "\uD83D\uDC4B  " + context.getString(R.string.main_questions_page_title);
            case POSITION_3:
                return "\u2753  " + context.getString(R.string.inbox_question_personal);
            default:
                return "";
        }
    }
}
