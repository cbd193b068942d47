/*
 * Spaces RecyclerView items with a fixed top offset and paints a separator drawable under each
 * visible child, across the list's width inside its padding. An optional first position lets
 * leading rows skip the offset.
 */
package com.evverel.core.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.util.DimenUtils;

public class CardItemDecorator extends RecyclerView.ItemDecoration {

	private final Drawable divider;
	/**
	 * At 0 the check in getItemOffsets is skipped and every item gets the offset.
	 */
	private int firstDecoratedPosition = 0;

	public CardItemDecorator(Context context) {
		divider = ContextCompat.getDrawable(context, R.drawable.card_separator_background);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view,
							   RecyclerView parent, RecyclerView.State state) {
		// With the value 2, positions 0 and 1 get no top offset and positions from 2 on do; a view
		// with no adapter position (-1) is also skipped.
		if (firstDecoratedPosition > 0 && parent.getChildAdapterPosition(view) < firstDecoratedPosition) {
			return;
		}
		outRect.top = DimenUtils.pixelToDp(10);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		final int left = parent.getPaddingStart();
		final int right = parent.getWidth() - parent.getPaddingEnd();

		final int childCount = parent.getChildCount();
		// Separators are drawn under every child, headers included, since this loop does not look
		// at firstDecoratedPosition.
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);

			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

			// The separator starts just below the child's bottom margin and is as tall as the
			// drawable's intrinsic height.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + divider.getIntrinsicHeight();

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}

	/**
	 * Items above this adapter position (header rows) get no top offset.
	 */
	public void setFirstDecoratedPosition(int firstDecoratedPosition) {
		// Any value of 0 or below turns the skip off.
		this.firstDecoratedPosition = firstDecoratedPosition;
	}
}
