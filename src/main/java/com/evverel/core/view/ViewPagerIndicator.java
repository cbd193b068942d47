/*
 * A row of dot indicators for a ViewPager: one dot per page plus a themed active dot, added last
 * so it is drawn on top, which slides and hops as the pager scrolls. setViewPager must be called
 * before the view is attached, because onAttachedToWindow registers the page listener and adapter
 * observer and builds the dots; detaching removes both. The adapter observer rebuilds the dots
 * when the page count no longer matches the child count minus the active dot. Sizes come from
 * styled attributes, falling back to 9, 4 and 4 passed through DimenUtils.pixelToDp.
 */
package com.evverel.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.evverel.util.DimenUtils;
import com.evverel.util.theme.ThemeUtils;

public class ViewPagerIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPagerDataSetObserver internalDataSetObserver;

    private ViewPager viewPager;

    /**
     * These defaults are replaced in resolveAttributeSet, where each value is also cut to a whole
     * number by the int cast.
     */
    private float indicatorDimensions = DimenUtils.pixelToDp(9);
    private float indicatorSpace = DimenUtils.pixelToDp(4);
    private float indicatorJumpHeight = DimenUtils.pixelToDp(4);

    private View activeIndicator;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        resolveAttributeSet(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resolveAttributeSet(context, attrs, defStyleAttr);
    }

    private void resolveAttributeSet(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator, defStyleAttr, 0);
        // Indexes 0, 1 and 2 of the styleable feed size, jump height and spacing in that order,
        // and the current field value is used when an attribute is absent.
        indicatorDimensions = (int) typedArray.getDimension(0, indicatorDimensions);
        indicatorJumpHeight = (int) typedArray.getDimension(1, indicatorJumpHeight);
        indicatorSpace = (int) typedArray.getDimension(2, indicatorSpace);
        typedArray.recycle();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            if (internalDataSetObserver == null) {
                internalDataSetObserver = new ViewPagerDataSetObserver();
            }
            viewPager.addOnPageChangeListener(this);
            // The pager must already have an adapter, since getAdapter is used without a null
            // check here, in createIndicators and in the observer.
            viewPager.getAdapter().registerDataSetObserver(internalDataSetObserver);
            createIndicators();
        }
    }

    private void createIndicators() {
        // Old dots are removed first so a rebuild does not stack new dots on top of the old ones.
        removeAllViewsInLayout();
        if (viewPager != null) {
            int numberOfPages = viewPager.getAdapter().getCount();
            // With zero or one page no dots are added and the row stays empty.
            if (numberOfPages > 1) {
                for (int i = 0; i < numberOfPages; i++) {
                    addIndicator(i);
                }
                // Position -1 marks the active dot; Math.max gives it margin 0, so it starts over
                // the first page dot.
                addIndicator(-1);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only if a matching register happened; nulling the observer makes the next
        // attach create a fresh one.
        if (viewPager != null && internalDataSetObserver != null) {
            viewPager.removeOnPageChangeListener(this);
            viewPager.getAdapter().unregisterDataSetObserver(internalDataSetObserver);
            internalDataSetObserver = null;
        }
    }

    private void addIndicator(int position) {
        View indicator = createIndicator();

        if (position == -1) {
            Drawable background = indicator.getBackground();
            ThemeUtils.applyThemeColorFilter(getContext(), background);
            indicator.setBackground(background);
            activeIndicator = indicator;
        }

        // Each dot is offset by one step of size plus spacing; with size 9 and spacing 4, dot 2
        // gets a left margin of 26.
        addView(indicator, createIndicatorParams(Math.max(0, position) * (int) (indicatorSpace + indicatorDimensions)));
    }

    private LayoutParams createIndicatorParams(int startMargin) {
        LayoutParams params = new LayoutParams((int) indicatorDimensions, (int) indicatorDimensions);
        params.leftMargin = startMargin;
        return params;
    }

    private View createIndicator() {
        View indicator = new View(getContext());
        indicator.setBackgroundResource(R.drawable.viewpager_indicator);
        return indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activeIndicator != null) {
            // The active dot moves one step per page plus the fraction scrolled; with a step of
            // 13, position 1 and offset 0.25, x is 16.25.
            float xTranslation = (indicatorDimensions + indicatorSpace) * position + (indicatorDimensions + indicatorSpace) * positionOffset;
            float yTranslation;
            // The hop rises linearly to minus the jump height at offset 0.5 and falls back to 0 at
            // offset 1; with jump 4, offsets 0.25 and 0.75 both give -2.
            if (positionOffset < 0.5f) {
                yTranslation = -indicatorJumpHeight * (positionOffset / 0.5f);
            } else {
                yTranslation = -indicatorJumpHeight + (indicatorJumpHeight * ((positionOffset - 0.5f) / 0.5f));
            }
            activeIndicator.setTranslationX(xTranslation);
            activeIndicator.setTranslationY(yTranslation);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Nothing to do
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }

    private class ViewPagerDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }
            // The children include the active dot, so in sync the page count equals the child
            // count minus one; 3 pages with 4 children skips the rebuild.
            if (viewPager.getAdapter().getCount() == getChildCount() - 1) {
                return;
            }
            createIndicators();
        }
    }
}
