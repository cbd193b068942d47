package com.evverel.core.view.videorecyclerview;

/**
 * Implement this interface for {@link androidx.recyclerview.widget.RecyclerView.ViewHolder}
 * in case you need to know if an item is visible in the list
 */
public interface ItemPercentageReporter {

    /**
     * Percent ranges from 0 to 100; dx and dy are the scroll deltas that caused the report.
     */
    void onItemPercentChanged(int visiblePercent, int dx, int dy);

}
