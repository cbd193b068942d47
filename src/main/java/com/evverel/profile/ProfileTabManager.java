/*
 * Builds and refreshes custom views for a profile TabLayout with positional tabs: 0 is the
 * following count, 1 the followers count, 2 a mood prompt and an optional 3 the coins count.
 * setupTabs inflates a text view per tab, gives it text and a top icon through applyContent and
 * installs it as the tab's custom view. updateTabs and updateCoinsTab later cast those same custom
 * views back to AppCompatTextView and change only their text, so they need setupTabs to have run
 * first.
 */
package com.evverel.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.util.CounterShortener;
import com.evverel.util.DimenUtils;
import com.google.android.material.tabs.TabLayout;

class ProfileTabManager {
    private final Context context;
    private final TabLayout tabLayout;
    private final LayoutInflater inflater;

    ProfileTabManager(TabLayout tabLayout) {
        this.context = tabLayout.getContext();
        this.tabLayout = tabLayout;
        this.inflater = LayoutInflater.from(context);
    }

    void setupTabs() {
        // An empty layout is left untouched; otherwise tabs 0 to 2 are expected to exist, and only
        // tab 3 is checked.
        if (tabLayout.getTabCount() > 0) {
            AppCompatTextView followingTab = (AppCompatTextView) inflater.inflate(R.layout.profile_tab_item, null);
            applyContent(followingTab, "0", R.drawable.ic_nav_tab_follows_on);
            followingTab.setSelected(true);
            tabLayout.getTabAt(0).setCustomView(followingTab);

            AppCompatTextView followersTab = (AppCompatTextView) inflater.inflate(R.layout.profile_tab_item_last, null);
            applyContent(followersTab, "0", R.drawable.ic_nav_tab_fans_on);
            tabLayout.getTabAt(1).setCustomView(followersTab);

            AppCompatTextView moodTab = (AppCompatTextView) inflater.inflate(R.layout.profile_tab_item_description, null);
            applyContent(moodTab, context.getString(R.string.profile_tab_set_mood), R.drawable.ic_set_your_mood);
            tabLayout.getTabAt(2).setCustomView(moodTab);

            // The coins view is inflated even without tab 3, and is then not attached.
            AppCompatTextView coinsTab = (AppCompatTextView) inflater.inflate(2131558784, null);
            applyContent(coinsTab, "0", R.drawable.coin_default);
            if (tabLayout.getTabAt(3) != null) {
                tabLayout.getTabAt(3).setCustomView(coinsTab);
                // Logs a statistic on each touch-down and returns false, leaving the touch
                // unconsumed so normal tab selection still happens.
                coinsTab.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            StatisticsManager.instance().addInstantEvent(StatisticEventType.COINS_CLICK_PROFILE);
                        }
                        return false;
                    }
                });
            }
        }
    }


    /**
     * The top slot of the compound drawables puts the icon above the text, 3dp apart after
     * conversion to pixels.
     */
    private void applyContent(AppCompatTextView textView, String text, final int drawableRes) {
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        textView.setCompoundDrawablePadding(DimenUtils.dipsToIntPixels(3));
    }

    /**
     * Shortens each count with CounterShortener.format; the mood tab keeps its setupTabs text, and
     * the coins tab is set only if it exists.
     */
    void updateTabs(int following, int followers, int coins) {
        if (tabLayout.getTabCount() > 0) {
            ((AppCompatTextView) tabLayout.getTabAt(0).getCustomView()).setText(String.valueOf(CounterShortener.format(following)));
            ((AppCompatTextView) tabLayout.getTabAt(1).getCustomView()).setText(String.valueOf(CounterShortener.format(followers)));
            if (tabLayout.getTabAt(3) != null) {
                ((AppCompatTextView) tabLayout.getTabAt(3).getCustomView()).setText(String.valueOf(CounterShortener.format(coins)));
            }
        }
    }

    void updateCoinsTab(int coins) {
        if (tabLayout.getTabAt(3) != null) {
            ((AppCompatTextView) tabLayout.getTabAt(3).getCustomView()).setText(String.valueOf(CounterShortener.format(coins)));
        }
    }

}
