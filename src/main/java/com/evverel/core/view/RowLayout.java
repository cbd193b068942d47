package com.evverel.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Layout which arranges its children one after another in rows, starting a new row when a child
 * doesn't fit in the available width.
 * <p>
 * If {@link R.styleable#RowLayout_centered} attr is set to true, each row is centered horizontally in the container.</p>
 */
public class RowLayout extends ViewGroup {

    /**
     * With zero spacing defaults, items touch unless the horizontalSpacing attribute is set.
     */
    private static final int DEFAULT_HORIZONTAL_SPACING = 0;
    private static final int DEFAULT_VERTICAL_SPACING = 0;
    /**
     * A rowItemCount of 0 leaves horizontalSpacing as configured; any positive count replaces it
     * in onMeasure.
     */
    private static final int DEFAULT_ROW_COUNT = 0;

    private final boolean centered;
    private final boolean autoHorizontalSpacing;
    private final int verticalSpacing;
    private int horizontalSpacing;
    private int rowItemCount;
    /**
     * Computed in onMeasure and only read by onLayout when autoHorizontalSpacing is on.
     */
    private int autoHorizontalSpacingWidth = 0;

    /**
     * Used to temporarily store row measurements from the measurement traversal (onMeasure() call.)
     * Used in subsequent onLayout() calls to set children to proper positional location based on previous
     * measurement traversal.
     */
    private List<RowMeasurement> currentRows = Collections.emptyList();

    public RowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RowLayout);
        centered = a.getBoolean(R.styleable.RowLayout_centered, false);
        autoHorizontalSpacing = a.getBoolean(R.styleable.RowLayout_autoHorizontalSpacing, false);
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.RowLayout_horizontalSpacing,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HORIZONTAL_SPACING,
                        resources.getDisplayMetrics()));
        verticalSpacing = a.getDimensionPixelSize(R.styleable.RowLayout_verticalSpacing,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_VERTICAL_SPACING,
                        resources.getDisplayMetrics()));
        rowItemCount = a.getInteger(R.styleable.RowLayout_rowItemCount, DEFAULT_ROW_COUNT);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //Remove padding from MeasureSpec size
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec) - getHorizontalPadding();
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - getVerticalPadding();

        // Spacing is solved so rowItemCount items as wide as the first child fill the content
        // width, e.g. (300 - 3 * 80) / (3 - 1) = 30 px. The first child is measured here so its
        // width comes from this pass.
        if (rowItemCount > 0 && getChildCount() > 0) {
            View firstChild = getChildAt(0);
            LayoutParams firstParams = firstChild.getLayoutParams();
            firstChild.measure(
                    createChildMeasureSpec(firstParams.width, measuredWidth, widthMode),
                    createChildMeasureSpec(firstParams.height, measuredHeight, heightMode));
            horizontalSpacing = (measuredWidth - rowItemCount * firstChild.getMeasuredWidth()) / (rowItemCount - 1);
        }
        List<RowMeasurement> rows = new ArrayList<>();
        // There is always at least one row, even with no visible children; onLayout depends on
        // this when it calls next() without checking.
        RowMeasurement currRow = new RowMeasurement(measuredWidth, widthMode);
        rows.add(currRow);

        for (View child : getLayoutChildren()) {
            LayoutParams layoutParams = child.getLayoutParams();
            child.measure(
                    createChildMeasureSpec(layoutParams.width, measuredWidth, widthMode),
                    createChildMeasureSpec(layoutParams.height, measuredHeight, heightMode));

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //Start a new row when the child doesn't fit in the current one
            if (currRow.wouldExceedMax(childWidth)) {
                currRow = new RowMeasurement(measuredWidth, widthMode);
                rows.add(currRow);
            }
            currRow.addChildDimensions(childWidth, childHeight);
        }

        int totalHeight = 0;
        int totalWidth = 0;
        int maxChildCount = 0;
        int maxWidthWithoutSpacing = 0;

        for (int i = 0; i < rows.size(); i++) {
            RowMeasurement currentRow = rows.get(i);
            totalHeight += currentRow.getHeight();
            // Vertical spacing goes only between rows, so n rows add n - 1 gaps.
            if (i < rows.size() - 1) {
                totalHeight += verticalSpacing;
            }

            totalWidth = Math.max(totalWidth, currentRow.getWidth());
            maxChildCount = Math.max(maxChildCount, currentRow.getChildCount());
            maxWidthWithoutSpacing = Math.max(maxWidthWithoutSpacing, currentRow.getWidthWithoutSpacing());
        }

        // The content width comes from this pass (spec size when EXACTLY, else the widest row)
        // because setMeasuredDimension is called further down. Example: 300 px of content, widest items
        // summing to 240 and at most 4 per row give (300 - 240) / 3 = 20 px gaps. The widest row
        // and the fullest row may be different rows.
        int freeSpace = (widthMode == MeasureSpec.EXACTLY ? measuredWidth : totalWidth) - maxWidthWithoutSpacing;
        if (maxChildCount > 1) {
            // With one item per row or fewer, the previous auto spacing value is kept.
            autoHorizontalSpacingWidth = freeSpace / (maxChildCount - 1);
        }

        // Only EXACTLY takes the spec size; AT_MOST and UNSPECIFIED wrap the widest row plus
        // padding.
        int resolvedWidth =
                widthMode == MeasureSpec.EXACTLY ?
                        MeasureSpec.getSize(widthMeasureSpec) :
                        totalWidth + getHorizontalPadding();
        int resolvedHeight =
                heightMode == MeasureSpec.EXACTLY ?
                        MeasureSpec.getSize(heightMeasureSpec) :
                        totalHeight + getVerticalPadding();
        setMeasuredDimension(resolvedWidth, resolvedHeight);
        // Stored read-only so onLayout walks the same rows this pass produced.
        currentRows = Collections.unmodifiableList(rows);
    }

    /**
     * Calculates appropriate MeasureSpec for the child based on its layout params values and parent size constraints
     */
    private int createChildMeasureSpec(int childLayoutParam, int parentSize, int parentMode) {

        if (childLayoutParam == LayoutParams.MATCH_PARENT) {
            // MATCH_PARENT gets the parent's size after padding, not the full spec size.
            return MeasureSpec.makeMeasureSpec(parentSize, MeasureSpec.EXACTLY);
        }
        if (childLayoutParam == LayoutParams.WRAP_CONTENT) {
            //In case we have parent in UNSPECIFIED mode, the child should be in the same mode
            int maxChildSize = parentSize;
            int mode = parentMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;
            return MeasureSpec.makeMeasureSpec(maxChildSize, mode);
        }
        // Any other value is an explicit pixel size and is imposed exactly, whatever the parent
        // mode.
        return MeasureSpec.makeMeasureSpec(childLayoutParam, MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Row breaks are worked out again from x positions here rather than taken from the stored
        // rows. They line up with the measured rows only while the spacing added below equals the
        // spacing used in measurement.
        int rightEdge = getMeasuredWidth() - getPaddingEnd();
        int xPos = getPaddingStart();
        int yPos = getPaddingTop();

        Iterator<RowMeasurement> rowIterator = currentRows.iterator();
        // Must follow onMeasure: before the first measure currentRows is empty and next() throws.
        RowMeasurement currentRow = rowIterator.next();
        if (centered) {
            // Centering offset for a row, e.g. content 300 and row 240 move it right by 30.
            xPos += (getContentWidth() - currentRow.getWidth()) / 2;
        }
        for (View child : getLayoutChildren()) {
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            //If child won't fit in current row, position it in a new row.
            if (xPos + childWidth > rightEdge) {
                xPos = getPaddingStart();
                yPos += currentRow.height + verticalSpacing;
                // When the measured rows run out, the last row's height and offset keep being
                // used.
                if (rowIterator.hasNext()) {
                    currentRow = rowIterator.next();
                    if (centered) {
                        xPos += (getContentWidth() - currentRow.getWidth()) / 2;
                    }
                }
            }

            child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
            // Auto spacing, when enabled, replaces horizontalSpacing only for positioning.
            // Measurement always uses horizontalSpacing.
            xPos += childWidth + (autoHorizontalSpacing ? autoHorizontalSpacingWidth : horizontalSpacing);
        }
    }

    private int getContentWidth() {
        return getWidth() - getPaddingStart() - getPaddingEnd();
    }

    /**
     * Gets all views that are not {@link #GONE}.
     */
    private List<View> getLayoutChildren() {
        // Measure and layout both use this filter, so GONE children take no space and do not break
        // rows.
        List<View> children = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * @return sum of top and bottom paddings.
     */
    protected int getVerticalPadding() {
        return getPaddingTop() + getPaddingBottom();
    }

    /**
     * @return sum Start and end paddings.
     */
    protected int getHorizontalPadding() {
        return getPaddingStart() + getPaddingEnd();
    }

    /**
     * Represents row measurement - calculated width/height based on child measurements.
     * Relevant for the first layout traversal
     */
    private final class RowMeasurement {
        private int height;
        private int width;
        private int childCount = 0;
        private final int maxWidth;
        private final int widthMode;

        RowMeasurement(int maxSize, int widthMode) {
            this.maxWidth = maxSize;
            this.widthMode = widthMode;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Gets actual width without spacing included =
         * combined width of items minus space between them
         */
        public int getWidthWithoutSpacing() {
            // Example: width 260, 3 children, spacing 10 gives 260 - 20 = 240.
            return width - horizontalSpacing * (childCount - 1);
        }

        public int getChildCount() {
            return childCount;
        }

        boolean wouldExceedMax(int childWidth) {
            //In UNSPECIFIED mode items are never wrapped and are just arranged one after another
            boolean isLimited = widthMode != MeasureSpec.UNSPECIFIED;
            // A child wider than maxWidth on an empty row still reports exceeding, so it starts a
            // new row.
            return isLimited && getNewWidth(childWidth) > maxWidth;
        }

        void addChildDimensions(int childWidth, int childHeight) {
            width = getNewWidth(childWidth);
            height = Math.max(height, childHeight);
            childCount++;
        }

        private int getNewWidth(int childWidth) {
            // A width of 0 marks an empty row, so the first child adds no leading spacing. A
            // zero-width first child leaves the row still counted as empty.
            return width == 0 ? childWidth : width + horizontalSpacing + childWidth;
        }
    }
}
