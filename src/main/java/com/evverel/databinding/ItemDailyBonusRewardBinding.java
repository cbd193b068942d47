/*
 * Binds the item_daily_bonus_reward layout, whose root is a SquareFrameLayout, to typed fields for
 * its child views. Either inflate overload produces the root view and passes it to bind. bind
 * looks up the children by ID in a fixed order and throws, naming the first one absent. The root
 * is exposed twice, through getRoot and through dailyBonusRewardRoot, and both refer to the same
 * object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.SquareFrameLayout;
import com.evverel.features.dailybonus.DailyBonusBlurredShadowView;

public final class ItemDailyBonusRewardBinding implements ViewBinding {
  @NonNull
  private final SquareFrameLayout rootView;

  @NonNull
  public final View dailyBonusRewardBackground;

  @NonNull
  public final DailyBonusBlurredShadowView dailyBonusRewardBlur;

  @NonNull
  public final AppCompatTextView dailyBonusRewardCoinsCount;

  @NonNull
  public final FrameLayout dailyBonusRewardMaskCollected;

  @NonNull
  public final View dailyBonusRewardMaskMissed;

  /**
   * Same object as rootView: bind fills it by casting the root instead of looking it up, so it has
   * no ID that could be missing.
   */
  @NonNull
  public final SquareFrameLayout dailyBonusRewardRoot;

  @NonNull
  public final AppCompatTextView dailyBonusRewardTitle;

  private ItemDailyBonusRewardBinding(@NonNull SquareFrameLayout rootView,
      @NonNull View dailyBonusRewardBackground,
      @NonNull DailyBonusBlurredShadowView dailyBonusRewardBlur,
      @NonNull AppCompatTextView dailyBonusRewardCoinsCount,
      @NonNull FrameLayout dailyBonusRewardMaskCollected, @NonNull View dailyBonusRewardMaskMissed,
      @NonNull SquareFrameLayout dailyBonusRewardRoot,
      @NonNull AppCompatTextView dailyBonusRewardTitle) {
    this.rootView = rootView;
    this.dailyBonusRewardBackground = dailyBonusRewardBackground;
    this.dailyBonusRewardBlur = dailyBonusRewardBlur;
    this.dailyBonusRewardCoinsCount = dailyBonusRewardCoinsCount;
    this.dailyBonusRewardMaskCollected = dailyBonusRewardMaskCollected;
    this.dailyBonusRewardMaskMissed = dailyBonusRewardMaskMissed;
    this.dailyBonusRewardRoot = dailyBonusRewardRoot;
    this.dailyBonusRewardTitle = dailyBonusRewardTitle;
  }

  @Override
  @NonNull
  public SquareFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyBonusRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDailyBonusRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root rather than the parent; the
    // parent is still passed so the root gets matching layout params.
    View root = inflater.inflate(R.layout.item_daily_bonus_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyBonusRewardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dailyBonusRewardBackground;
      View dailyBonusRewardBackground = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusRewardBackground == null) {
        break missingId;
      }

      id = R.id.dailyBonusRewardBlur;
      DailyBonusBlurredShadowView dailyBonusRewardBlur = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusRewardBlur == null) {
        break missingId;
      }

      id = R.id.dailyBonusRewardCoinsCount;
      AppCompatTextView dailyBonusRewardCoinsCount = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusRewardCoinsCount == null) {
        break missingId;
      }

      id = R.id.dailyBonusRewardMaskCollected;
      FrameLayout dailyBonusRewardMaskCollected = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusRewardMaskCollected == null) {
        break missingId;
      }

      id = R.id.dailyBonusRewardMaskMissed;
      View dailyBonusRewardMaskMissed = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusRewardMaskMissed == null) {
        break missingId;
      }

      // The cast happens before the title lookup, so a root that is not a SquareFrameLayout fails
      // here with ClassCastException even when the title view is also missing, and the
      // missing-view message is never built.
      SquareFrameLayout dailyBonusRewardRoot = (SquareFrameLayout) rootView;

      id = R.id.dailyBonusRewardTitle;
      AppCompatTextView dailyBonusRewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusRewardTitle == null) {
        break missingId;
      }

      // The first argument repeats the cast already made for dailyBonusRewardRoot, so both fields
      // end up pointing at the passed view.
      return new ItemDailyBonusRewardBinding((SquareFrameLayout) rootView,
          dailyBonusRewardBackground, dailyBonusRewardBlur, dailyBonusRewardCoinsCount,
          dailyBonusRewardMaskCollected, dailyBonusRewardMaskMissed, dailyBonusRewardRoot,
          dailyBonusRewardTitle);
    }
    // id still holds the last ID tried; if, say, the blur and title views are both missing, the
    // break comes at the blur lookup and the message names the blur view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
