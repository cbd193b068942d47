/*
 * RecyclerView that scales horizontal fling speed by a multiplier, reports each child's visible
 * percentage to view holders implementing ItemPercentageReporter on every scroll, and can snap a
 * child to the centre once a drag ends. Visibility is measured from vertical edges only: the first
 * and last children get a partial percentage and all children between them get 100. Snapping uses
 * one SnapScrollListener, attached through setSnapEnabled and re-attached or removed with the
 * window, which remembers the last horizontal delta to pick the target child.
 */
package com.evverel.core.view.videorecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class VideoRecyclerView extends RecyclerView {

  private static final float DEFAULT_VELOCITY_MULTIPLIER_X = 1.0f;

  // Scales the horizontal fling velocity (smaller values - slower fling)
  private float velocityXMultiplier = DEFAULT_VELOCITY_MULTIPLIER_X;

  private final SnapScrollListener snapScrollListener;
  /**
   * Kept so onAttachedToWindow can re-add the listener after a detach.
   */
  private boolean snapEnabled = false;

  public VideoRecyclerView(Context context) {
    super(context);
    snapScrollListener = new SnapScrollListener();
  }

  public VideoRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    snapScrollListener = new SnapScrollListener();
  }

  public VideoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    snapScrollListener = new SnapScrollListener();
  }

  public void setVelocityXMultiplier(float velocityXMultiplier) {
    this.velocityXMultiplier = velocityXMultiplier;
  }

  public void setSnapEnabled(boolean snapEnabled) {
    // Removing first keeps the listener from being registered twice when snap is enabled
    // repeatedly.
    removeOnScrollListener(snapScrollListener);
    if (snapEnabled) {
      addOnScrollListener(snapScrollListener);
    }
    this.snapEnabled = snapEnabled;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    removeOnScrollListener(snapScrollListener);
    if (snapEnabled) {
      addOnScrollListener(snapScrollListener);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (snapEnabled) {
      removeOnScrollListener(snapScrollListener);
    }
    super.onDetachedFromWindow();
  }

  @Override
  public void onScrolled(int dx, int dy) {
    // Runs the visibility report on each scroll step, passing the deltas on to the holders.
    reportChildVisibility(dx, dy);
  }

  @Override
  public boolean fling(int velocityX, int velocityY) {
    // Example: a multiplier of 0.5 turns 3001 into 1500, since the int cast truncates toward zero;
    // the vertical velocity passes unchanged.
    return super.fling((int) (velocityX * velocityXMultiplier), velocityY);
  }

  public void reportChildVisibility(final int dx, final int dy) {
    int childrenCount = getChildCount();
    if (childrenCount > 0) {
      View firstChild = getChildAt(0);
      // Example: height 200 with top at -50 gives floor(150 * 100 / 200) = 75 percent; a child
      // whose top is at or below 0 counts as fully visible.
      int firstChildVisibility = firstChild.getTop() < 0
          ? (int) Math.floor((float) (firstChild.getHeight()
          + firstChild.getTop()) * 100f / firstChild.getHeight())
          : 100;
      ViewHolder firstHolder = getChildViewHolder(firstChild);
      reportItemVisiblePercent(firstHolder,
          firstChildVisibility, dx, dy);
      // With a single child the first and last child are the same view, so its holder is told
      // twice, first with the top-based then with the bottom-based percent.
      View lastChild = getChildAt(childrenCount - 1);
      // Example: height 200 with the bottom 60 px past getHeight() gives floor(140 * 100 / 200) =
      // 70 percent.
      int lastChildVisibility = lastChild.getBottom() > getHeight()
          ? (int) Math.floor((float) (lastChild.getHeight()
          + getHeight() - lastChild.getBottom()) * 100f / lastChild.getHeight())
          : 100;
      ViewHolder lastHolder = getChildViewHolder(lastChild);
      reportItemVisiblePercent(lastHolder, lastChildVisibility, dx, dy);
      // Runs only with three or more children; everything between the first and last child is
      // reported as 100.
      for (int index = 1; index < childrenCount - 1; index++) {
        ViewHolder holder = getChildViewHolder(getChildAt(index));
        reportItemVisiblePercent(holder, 100, dx, dy);
      }
    }
  }

  private void reportItemVisiblePercent(final ViewHolder holder,
                                        final int visiblePercent,
                                        final int dx, final int dy) {
    // Holders that don't implement ItemPercentageReporter get no callback.
    if (holder instanceof ItemPercentageReporter) {
      ((ItemPercentageReporter) holder).onItemPercentChanged(visiblePercent, dx, dy);
    }
  }

  private final class SnapScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set on DRAGGING and cleared after the snap, so scrolls that never enter DRAGGING don't snap.
     */
    private boolean wasDragging;
    /**
     * Horizontal delta of the latest scroll step; its sign picks the direction in
     * calculatePositionAndScroll, with zero taking the same branch as a negative delta.
     */
    private int lastDx;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        // The flag stays set through any fling after the drag, so a fling that ends by itself
        // snaps too.
        wasDragging = true;
      }
      if (newState == RecyclerView.SCROLL_STATE_IDLE && wasDragging) {
        // wasDragging is cleared after this call, so the settle scroll it starts ends without
        // another snap.
        calculatePositionAndScroll();
        wasDragging = false;
      }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      lastDx = dx;
    }

    private void calculatePositionAndScroll() {
      int expectedPosition = -1;
      final int childCount = getChildCount();
      View currentView = null;
      //direction of scroll and view which has to be selected
      for (int i = 0; i < childCount; i++) {
        View child = getChildAt(i);
        int childCentre;
        // childCentre holds the left edge when lastDx > 0, otherwise the right edge.
        if (lastDx > 0) {
          childCentre = child.getLeft();
        } else {
          childCentre = child.getRight();
        }
        boolean condition;
        // With lastDx > 0 the target is the first child in layout order whose left edge is past
        // the middle; otherwise the first whose right edge is before it.
        if (lastDx > 0) {
          condition = childCentre > getWidth() / 2;
        } else {
          condition = childCentre < getWidth() / 2;
        }
        if (condition) {
          expectedPosition = i;
          currentView = child;
        }
        // Stops at the first match; with no match nothing scrolls.
        if (expectedPosition != -1) {
          break;
        }
      }

      //getting new position and calculating distance
      if (expectedPosition != -1) {
        assert currentView != null;
        // Distance from the child's centre to the view's centre; e.g. width 1080, child left 600
        // and width 400 gives 600 + 200 - 540 = 260 px.
        int newX = currentView.getLeft() + currentView.getWidth() / 2 - getWidth() / 2;
        smoothScrollBy(newX, 0);
      }
    }
  }

}
