/*
 * Binds the item_rank_coins layout: a TableLayout root with two Space views and eight text views
 * beneath it. Either inflate overload inflates without attaching, optionally adds the result to
 * the given parent, and calls bind. bind looks up the ten children by id in a fixed order and
 * passes them to the private constructor; any failed lookup throws a NullPointerException naming
 * that id, so no partly filled binding ever exists.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemRankCoinsBinding implements ViewBinding {
  /**
   * bind casts the given view to TableLayout only after every lookup has passed, so a root of
   * another type fails at that point with a ClassCastException.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * A Space draws nothing; keeping a reference still gives access to its size, layout params and
   * visibility.
   */
  @NonNull
  public final Space incomeSpacing;

  @NonNull
  public final AppCompatTextView lastWeekLabelTextView;

  @NonNull
  public final Space middleSpacing;

  @NonNull
  public final EmojiAppCompatTextView textViewCurrentCountryRank;

  @NonNull
  public final AppCompatTextView textViewCurrentFriendRank;

  @NonNull
  public final AppCompatTextView textViewLastWeekCountryRank;

  @NonNull
  public final AppCompatTextView textViewLastWeekFriendRank;

  @NonNull
  public final AppCompatTextView todayLabelTextView;

  @NonNull
  public final EmojiAppCompatTextView tvTodayIncome;

  @NonNull
  public final EmojiAppCompatTextView tvWeeklyIncome;

  /**
   * Private: instances come only from bind, after all ten lookups have returned non-null views.
   */
  private ItemRankCoinsBinding(@NonNull TableLayout rootView, @NonNull Space incomeSpacing,
      @NonNull AppCompatTextView lastWeekLabelTextView, @NonNull Space middleSpacing,
      @NonNull EmojiAppCompatTextView textViewCurrentCountryRank,
      @NonNull AppCompatTextView textViewCurrentFriendRank,
      @NonNull AppCompatTextView textViewLastWeekCountryRank,
      @NonNull AppCompatTextView textViewLastWeekFriendRank,
      @NonNull AppCompatTextView todayLabelTextView,
      @NonNull EmojiAppCompatTextView tvTodayIncome,
      @NonNull EmojiAppCompatTextView tvWeeklyIncome) {
    this.rootView = rootView;
    this.incomeSpacing = incomeSpacing;
    this.lastWeekLabelTextView = lastWeekLabelTextView;
    this.middleSpacing = middleSpacing;
    this.textViewCurrentCountryRank = textViewCurrentCountryRank;
    this.textViewCurrentFriendRank = textViewCurrentFriendRank;
    this.textViewLastWeekCountryRank = textViewLastWeekCountryRank;
    this.textViewLastWeekFriendRank = textViewLastWeekFriendRank;
    this.todayLabelTextView = todayLabelTextView;
    this.tvTodayIncome = tvTodayIncome;
    this.tvWeeklyIncome = tvWeeklyIncome;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never attaches here, so bind always gets
    // the TableLayout root, not the parent.
    View root = inflater.inflate(R.layout.item_rank_coins, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankCoinsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order; with both middleSpacing and tvWeeklyIncome missing, id holds
    // R.id.middleSpacing at the break, so only that one is reported.
    missingId: {
      id = R.id.incomeSpacing;
      Space incomeSpacing = ViewBindings.findChildViewById(rootView, id);
      if (incomeSpacing == null) {
        break missingId;
      }

      id = R.id.lastWeekLabelTextView;
      AppCompatTextView lastWeekLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastWeekLabelTextView == null) {
        break missingId;
      }

      id = R.id.middleSpacing;
      Space middleSpacing = ViewBindings.findChildViewById(rootView, id);
      if (middleSpacing == null) {
        break missingId;
      }

      id = R.id.textViewCurrentCountryRank;
      // Matching is by id alone; the result is cast on assignment, so a view with this id but of
      // an unrelated class throws ClassCastException rather than breaking out.
      EmojiAppCompatTextView textViewCurrentCountryRank = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentCountryRank == null) {
        break missingId;
      }

      id = R.id.textViewCurrentFriendRank;
      AppCompatTextView textViewCurrentFriendRank = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentFriendRank == null) {
        break missingId;
      }

      id = R.id.textViewLastWeekCountryRank;
      AppCompatTextView textViewLastWeekCountryRank = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastWeekCountryRank == null) {
        break missingId;
      }

      id = R.id.textViewLastWeekFriendRank;
      AppCompatTextView textViewLastWeekFriendRank = ViewBindings.findChildViewById(rootView, id);
      if (textViewLastWeekFriendRank == null) {
        break missingId;
      }

      id = R.id.todayLabelTextView;
      AppCompatTextView todayLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (todayLabelTextView == null) {
        break missingId;
      }

      id = R.id.tvTodayIncome;
      EmojiAppCompatTextView tvTodayIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayIncome == null) {
        break missingId;
      }

      id = R.id.tvWeeklyIncome;
      EmojiAppCompatTextView tvWeeklyIncome = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyIncome == null) {
        break missingId;
      }

      // Arguments mirror the constructor's order; several share the AppCompatTextView or
      // EmojiAppCompatTextView type, so a swap would still compile and put views in the wrong
      // fields.
      return new ItemRankCoinsBinding((TableLayout) rootView, incomeSpacing, lastWeekLabelTextView,
          middleSpacing, textViewCurrentCountryRank, textViewCurrentFriendRank,
          textViewLastWeekCountryRank, textViewLastWeekFriendRank, todayLabelTextView, tvTodayIncome,
          tvWeeklyIncome);
    }
    // Only reached by a break, so id is the failing lookup's id; getResourceName renders it as a
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
