/*
 * Shows the answer background tooltip under an anchor view, at most once per configured period,
 * and closes it on the next finger lift anywhere. showAnswerBackgroundTooltip checks the enable
 * flag and the last show time kept in LocalStorage, queues the tooltip build on the anchor and
 * records the new show time. The queued task stores the tooltip, its anchor and its id in
 * currentlyDisplayedTooltip, which is the state the other methods share. The host must forward
 * touches to dispatchTouchEvent: on ACTION_UP it hides the tooltip, tells each registered
 * TooltipCloseListener whether the lift landed on the anchor, then clears that state.
 */
package com.evverel.core.view.tooltips;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.DimenUtils;

import it.sephiroth.android.library.xtooltip.ClosePolicy;
import it.sephiroth.android.library.xtooltip.Tooltip;
import it.sephiroth.android.library.xtooltip.Tooltip.Gravity;

import java.util.ArrayList;
import java.util.List;

public class ToolTipsShowResolver {

  /**
   * Id stored with the tooltip so hideAnswerBackgroundTooltip can tell this tooltip apart from any
   * other one shown here.
   */
  private static final int ANSWER_BACKGROUND = 110;

  private AppConfiguration appConfiguration;
  private LocalStorage localStorage;
  /**
   * Null until a queued show task runs, and set back to null only in onCurrentTooltipClosed; the
   * hide methods leave it set.
   */
  private TooltipItem currentlyDisplayedTooltip;
  /**
   * Iterated directly in onCurrentTooltipClosed, so a listener must not add or remove listeners
   * from inside onTooltipClosed.
   */
  private List<TooltipCloseListener> tooltipCloseListeners;

  public ToolTipsShowResolver(final AppConfiguration appConfiguration,
                              final LocalStorage localStorage) {
    this.appConfiguration = appConfiguration;
    this.localStorage = localStorage;
    this.tooltipCloseListeners = new ArrayList<>();
  }

  /**
   * Duplicates are not filtered, so adding the same listener twice makes it run twice per close.
   */
  public void addTooltipCloseListener(final TooltipCloseListener listener) {
    tooltipCloseListeners.add(listener);
  }

  /**
   * Removes only the first matching entry; an absent listener is ignored.
   */
  public void removeTooltipCloseListener(final TooltipCloseListener listener) {
    tooltipCloseListeners.remove(listener);
  }

  public void showAnswerBackgroundTooltip(final Context context,
                                          final View backgroundView,
                                          final String message) {
    if (shouldShowAnswerBackgroundTooltip()) {
      // The show time is recorded as soon as the show is queued, while the tooltip itself appears
      // only when the posted task runs.
      showBottomTooltip(context, ANSWER_BACKGROUND, backgroundView, message, 0);
      localStorage.setAnswerBackgroundTooltipShowTime();
    }
  }

  public boolean shouldShowAnswerBackgroundTooltip() {
    // Example: last shown at 1000 with a period of 500 gives 1500, so the tooltip is due only once
    // the clock is past 1500; both values must be in the milliseconds of System.currentTimeMillis.
    final long nextShowTime = localStorage.getAnswerBackgroundTooltipShowTime() +
        appConfiguration.getAnswerBackgroundUpdateTooltipPeriod();
    final boolean shouldShowPeriodically = nextShowTime < System.currentTimeMillis();
    final boolean shouldShow = appConfiguration.isAnswerBackgroundUpdateTooltipEnabled() &&
        shouldShowPeriodically;
    return shouldShow;
  }

  /**
   * Hides the view only; the item stays set, so isDisplayingTooltip keeps returning true and
   * listeners are still told on the next ACTION_UP.
   */
  public void hideCurrentlyDisplayedTooltip() {
    if (currentlyDisplayedTooltip != null && currentlyDisplayedTooltip.tooltipView.isShowing()) {
      currentlyDisplayedTooltip.tooltipView.hide();
    }
  }

  public void hideAnswerBackgroundTooltip() {
    if (currentlyDisplayedTooltip != null &&
        currentlyDisplayedTooltip.tooltipId == ANSWER_BACKGROUND &&
        currentlyDisplayedTooltip.tooltipView.isShowing()) {
      currentlyDisplayedTooltip.tooltipView.hide();
    }
  }

  private void showBottomTooltip(final Context context,
                                 final int id,
                                 final View anchorView,
                                 final String tooltipText,
                                 final int tooltipYOffset) {
    showTooltip(context, id, anchorView, tooltipText, Gravity.BOTTOM, tooltipYOffset);
  }

  private void showTopTooltip(final Context context,
                              final int id,
                              final View anchorView,
                              final String tooltipText,
                              final int tooltipYOffset) {
    showTooltip(context, id, anchorView, tooltipText, Gravity.TOP, tooltipYOffset);
  }

  private void showTooltip(final Context context,
                           final int id,
                           final View anchorView,
                           final String tooltipText,
                           final Gravity gravity,
                           final int tooltipYOffset) {
    // The build runs later on the anchor's UI queue rather than during this call, so
    // isDisplayingTooltip stays false until it has run.
    anchorView.post(() -> {
      // Width is capped at two thirds of the screen with the multiply done first, e.g. 1080 px
      // gives 720; the close policy turns off closing on taps inside and outside, leaving closing
      // to dispatchTouchEvent.
      Tooltip tooltip = new Tooltip.Builder(context)
          .anchor(anchorView, 0, tooltipYOffset, false)
          .text(tooltipText)
          .maxWidth(DimenUtils.getScreenWidth() * 2 / 3)
          .arrow(true)
          .overlay(false)
          .closePolicy(new ClosePolicy.Builder().inside(false).outside(false).build())
          .styleId(R.style.ToolTipLayoutStyle)
          .create();
      // Overwrites any earlier item; the previous tooltip is not hidden here.
      currentlyDisplayedTooltip = new TooltipItem(tooltip, anchorView, id);
      tooltip.show(anchorView, gravity, true);
    });
  }

  public boolean isDisplayingTooltip() {
    return currentlyDisplayedTooltip != null;
  }

  private void onCurrentTooltipClosed(final boolean isTooltipAnchorTouch) {
    for (final TooltipCloseListener listener : tooltipCloseListeners) {
      // Listeners receive the closing tooltip before the field is cleared below.
      listener.onTooltipClosed(currentlyDisplayedTooltip.tooltipView, isTooltipAnchorTouch);
    }
    currentlyDisplayedTooltip = null;
  }

  /**
   * Returns true to consume touches outside the anchor while a tooltip is tracked, and false for
   * touches on the anchor or when none is tracked; only ACTION_UP closes, so DOWN and MOVE outside
   * the anchor are swallowed while the tooltip stays.
   */
  public boolean dispatchTouchEvent(final MotionEvent event) {
    if (isDisplayingTooltip()) {
      final boolean isTooltipAnchorTouch =
          isTooltipAnchorTouch(event, currentlyDisplayedTooltip.anchor);
      if (event.getAction() == MotionEvent.ACTION_UP) {
        currentlyDisplayedTooltip.tooltipView.hide();
        onCurrentTooltipClosed(isTooltipAnchorTouch);
      }
      return !isTooltipAnchorTouch;
    }
    return false;
  }

  private boolean isTooltipAnchorTouch(final MotionEvent event, final View anchorView) {
    final int[] coordinates = new int[2];
    anchorView.getLocationOnScreen(coordinates);
    // Bounds are strict, so a touch exactly on an edge counts as outside; e.g. an anchor at (100,
    // 200) measured 300 by 50 accepts x strictly between 100 and 400 and y strictly between 200
    // and 250.
    final boolean consumed = event.getY() > coordinates[1] &&
        event.getY() < coordinates[1] + anchorView.getMeasuredHeight() &&
        event.getX() > coordinates[0] &&
        event.getX() < coordinates[0] + anchorView.getMeasuredWidth();
    return consumed;
  }

  /**
   * isTooltipAnchorTouch is true when the closing ACTION_UP landed inside the anchor's bounds.
   */
  public interface TooltipCloseListener {
    void onTooltipClosed(final Tooltip tooltip, final boolean isTooltipAnchorTouch);
  }

  /**
   * Pairs the tooltip with its anchor, used for hit testing, and its id, used by
   * hideAnswerBackgroundTooltip.
   */
  private static class TooltipItem {
    final Tooltip tooltipView;
    final View anchor;
    final int tooltipId;

    TooltipItem(final Tooltip tooltipView,
                final View anchor,
                final int tooltipId) {
      this.tooltipView = tooltipView;
      this.anchor = anchor;
      this.tooltipId = tooltipId;
    }
  }

}
