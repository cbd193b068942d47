/*
 * Gives typed access to the daily bonus dialog's title, close button, claim button and list.
 * Inflating goes through bind, which resolves the four children in declaration order and builds
 * the binding only when all are present. Otherwise it throws a NullPointerException naming the
 * first missing id. The RecyclerView is handed over as found, with no adapter or layout manager
 * set here.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogDailyBonusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button dailyBonusClaimBtn;

  @NonNull
  public final AppCompatImageView dailyBonusCloseBtn;

  /**
   * The bonus list is only located by bind; callers must attach its adapter and layout manager.
   */
  @NonNull
  public final RecyclerView dailyBonusRecyclerView;

  @NonNull
  public final AppCompatTextView dailyBonusTitle;

  private DialogDailyBonusBinding(@NonNull LinearLayout rootView,
      @NonNull Button dailyBonusClaimBtn, @NonNull AppCompatImageView dailyBonusCloseBtn,
      @NonNull RecyclerView dailyBonusRecyclerView, @NonNull AppCompatTextView dailyBonusTitle) {
    this.rootView = rootView;
    this.dailyBonusClaimBtn = dailyBonusClaimBtn;
    this.dailyBonusCloseBtn = dailyBonusCloseBtn;
    this.dailyBonusRecyclerView = dailyBonusRecyclerView;
    this.dailyBonusTitle = dailyBonusTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDailyBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. A given
    // parent supplies layout params, and attachToParent true requires that parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_daily_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyBonusBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Example: if the claim button exists but dailyBonusCloseBtn does not, id is
      // R.id.dailyBonusCloseBtn at the break and the remaining checks never run.
      id = R.id.dailyBonusClaimBtn;
      Button dailyBonusClaimBtn = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusClaimBtn == null) {
        break missingId;
      }

      id = R.id.dailyBonusCloseBtn;
      AppCompatImageView dailyBonusCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusCloseBtn == null) {
        break missingId;
      }

      id = R.id.dailyBonusRecyclerView;
      RecyclerView dailyBonusRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusRecyclerView == null) {
        break missingId;
      }

      id = R.id.dailyBonusTitle;
      AppCompatTextView dailyBonusTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyBonusTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; anything else fails this cast with ClassCastException.
      return new DialogDailyBonusBinding((LinearLayout) rootView, dailyBonusClaimBtn,
          dailyBonusCloseBtn, dailyBonusRecyclerView, dailyBonusTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
