/*
 * Watches a ListView's scrolling and asks its listener for more items once the visible rows come
 * within seven rows of the list's end. apply() installs it as the list's scroll listener. reset()
 * removes it and swaps in a no-op listener.
 */
package com.evverel.utils;

import android.widget.AbsListView;
import android.widget.ListView;

public class ListScrollSetup implements AbsListView.OnScrollListener {

	private static final int DEFAULT_BOTTOM_OFFSET = 7;
	
	private final ListView mListView;
	private OnMoreItemsRequestedListener mListener = new EmptyScrollSetup();
	
	public ListScrollSetup(ListView listView, OnMoreItemsRequestedListener l) {
		mListView = listView;
		// A null listener is replaced by a no-op, so onScroll never has to check for null.
		mListener = (l == null) ? new EmptyScrollSetup() : l;
	}

	public ListScrollSetup apply() {
		mListView.setOnScrollListener(this);
		
		return this;
	}
	
	public void reset() {
		mListener = new EmptyScrollSetup();
		mListView.setOnScrollListener(null);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Checked on every onScroll call, so the callback repeats while the end stays near.
		// Example: 40 items, first visible 25 and 8 visible gives 33 >= 33, so it fires. With
		// fewer than seven items the right side is negative, so it always fires.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - DEFAULT_BOTTOM_OFFSET) {
			mListener.onMoreItemsRequested();
		}
	}
	
	private static class EmptyScrollSetup implements OnMoreItemsRequestedListener {

		public EmptyScrollSetup() {
		}
		
		@Override
		public void onMoreItemsRequested() {}
	}
	
	public interface OnMoreItemsRequestedListener {
		
		void onMoreItemsRequested();
	}
}
