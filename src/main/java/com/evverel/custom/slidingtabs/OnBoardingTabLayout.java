/*
 * Shows a horizontally scrolling row of icon tabs, one per ViewPager page, and keeps the row's
 * scroll position and selection in step with the pager. setViewPager clears the strip, registers
 * an inner listener on the pager and inflates one icon tab per adapter page, hiding the first tab.
 * The inner listener moves the strip as pages scroll, marks the selected tab and forwards each
 * event to the listener given to setOnPageChangeListener, which falls back to a no-op listener.
 */
package com.evverel.custom.slidingtabs;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.evverel.R;

public class OnBoardingTabLayout extends HorizontalScrollView {

    private final SlidingTabStrip mTabStrip;
    /**
     * Never null: a no-op listener stands in when none or null is set, so forwarding needs no
     * checks.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener =
            new EmptyScrollListener();
    private ViewPager mViewPager;

    public OnBoardingTabLayout(Context context) {
        this(context, null);
    }

    public OnBoardingTabLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnBoardingTabLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        disableScrollBar();
        // Filling the viewport stretches the strip to the full width even when the tabs are
        // narrower.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        mTabStrip.setGravity(Gravity.CENTER);
        addView(mTabStrip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTabStrip.setSelectedIndicatorColors(0);
    }

    public void disableScrollBar() {
        setHorizontalScrollBarEnabled(false);
    }

    public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = (listener == null) ? new EmptyScrollListener() : listener;
    }

    public void setViewPager(final ViewPager viewPager) {
        if (viewPager == null) {
            throw new IllegalArgumentException("Invalid ViewPager instance!");
        } else {
            prepareViewPager(viewPager);
        }
    }

    private void prepareViewPager(final ViewPager viewPager) {
        // Clearing first means a second setViewPager call replaces the tabs rather than adding
        // another set.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // This replaces any listener already set on the pager through the same method.
        viewPager.setOnPageChangeListener(new InternalViewPagerListener());
        populateTabStrip();
    }

    private void populateTabStrip() {
        // The adapter must be set on the pager before setViewPager. It must also have no more
        // pages than the icon array has entries, since each page indexes that array.
        final PagerAdapter ADAPTER = mViewPager.getAdapter();
        for (int i = 0; i < ADAPTER.getCount(); i++) {
            final View TAB_ITEM_VIEW = LayoutInflater.from(getContext())
                    .inflate(R.layout.on_boarding_tab_item, mTabStrip, false);
            final ImageView ICON_IMAGE_VIEW = (ImageView) TAB_ITEM_VIEW.
                    findViewById(R.id.on_boarding_tab_icon);
            ICON_IMAGE_VIEW.setImageDrawable(
                    getContext().getResources().getDrawable(getIconResourceArray()[i]));
            // The first page gets no visible tab, but the tab stays in the strip so child indices
            // still match page positions.
            if (i == 0) {
                TAB_ITEM_VIEW.setVisibility(GONE);
            }
            mTabStrip.addView(TAB_ITEM_VIEW);
        }
    }

    public Integer[] getIconResourceArray() {
        return OnBoardingTabIcons.getIconResourceArray();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Aligns the strip with the pager's current page once the view is attached. Before
        // setViewPager there is nothing to align.
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(final int tabIndex, final int positionOffset) {
        final int TAB_STRIP_CHILD_COUNT = mTabStrip.getChildCount();
        // An empty strip or an out-of-range index leaves the scroll position unchanged.
        if (TAB_STRIP_CHILD_COUNT == 0 || tabIndex < 0 || tabIndex >= TAB_STRIP_CHILD_COUNT) {
            return;
        }

        final View SELECTED_CHILD = mTabStrip.getChildAt(tabIndex);
        if (SELECTED_CHILD != null) {
            // Starts from the plain left edge of the tab; the offset is added below whenever the
            // condition holds.
            int targetScrollX = SELECTED_CHILD.getLeft();

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child or are mid-scroll, make sure we obey the offset
                targetScrollX += positionOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    private void invalidateTabStrip(final int position) {
        deselectAllTabItems();
        // Page 0 leaves every tab deselected, matching its hidden tab.
        if (position > 0) {
            selectTabAt(position);
        }
    }

    private void selectTabAt(final int position) {
        mTabStrip.getChildAt(position).setSelected(true);
        // Both the tab and its icon are marked, so state selectors on either can react.
        mTabStrip.getChildAt(position).findViewById(R.id.on_boarding_tab_icon).setSelected(true);
    }

    private void deselectAllTabItems() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(false);
            mTabStrip.getChildAt(i).findViewById(R.id.on_boarding_tab_icon).setSelected(false);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Latest scroll state reported by the pager, read by onPageSelected.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int TAB_STRIP_CHILD_COUNT = mTabStrip.getChildCount();
            if (TAB_STRIP_CHILD_COUNT == 0 || position < 0 || position >= TAB_STRIP_CHILD_COUNT) {
                return;
            }

            mTabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = mTabStrip.getChildAt(position);
            // Converts the fraction scrolled toward the next page into pixels of the current tab.
            // At offset 0.5 with a 200-pixel tab, the strip scrolls to the tab's left edge plus
            // 100.
            final int EXTRA_OFFSET = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth()) : 0;

            scrollToTab(position, EXTRA_OFFSET);

            mViewPagerPageChangeListener.onPageScrolled(position, positionOffset,
                    positionOffsetPixels);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            mScrollState = state;
            mViewPagerPageChangeListener.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(final int position) {
            // This method moves the strip only when the pager is idle. During a drag or settle,
            // onPageScrolled already tracks the position.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            invalidateTabStrip(position);

            mViewPagerPageChangeListener.onPageSelected(position);
        }
    }

    /**
     * No-op listener that inherits empty methods from SimpleOnPageChangeListener.
     */
    private class EmptyScrollListener extends ViewPager.SimpleOnPageChangeListener {

    }
}
