/*
 * Draws an inflated header layout just above the list item at adapter position 1, in space
 * reserved for it there. The header is inflated on the first onDrawOver pass, measured to the
 * list's width and its height cached. Until then getItemOffsets reserves nothing, so the posted
 * invalidateItemDecorations makes the list ask for offsets again with the real height.
 */
package com.evverel.answer;

import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;

public class HeaderLikeItemDecoration extends RecyclerView.ItemDecoration {

    private View headerView;
    private int headerHeight;
    private final int HEADER_VIEW_POSITION = 1;

    /**
     * The translation puts the header's bottom edge on the item's top; for example, an item top of
     * 200 and a header 48 tall draw it from 152 to 200. Save and restore keep the shift off later
     * drawing.
     */
    private void drawHeader(Canvas canvas, View bellow, View headerView) {
        canvas.save();
        canvas.translate(0, bellow.getTop() - headerView.getHeight());
        headerView.draw(canvas);
        canvas.restore();
    }

    /**
     * The header is never attached to a parent, so it is measured and laid out by hand: exact list
     * width less padding, and an unspecified height so wrap_content takes its natural size.
     */
    private void fixLayoutSize(View view, ViewGroup parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);

        view.measure(childWidthSpec, childHeightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private View inflateHeaderView(RecyclerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.header_like_item_decoration, parent, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == HEADER_VIEW_POSITION) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        if (headerView == null) {
            headerView = inflateHeaderView(parent);
            fixLayoutSize(headerView, parent);
            headerHeight = headerView.getHeight();
            parent.post(parent::invalidateItemDecorations);
        }


        // This is null when position 1 is not laid out, and then no header is drawn.
        final RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(HEADER_VIEW_POSITION);

        if (holder != null && holder.itemView != null) {
            drawHeader(canvas, holder.itemView, headerView);
        }
    }
}
