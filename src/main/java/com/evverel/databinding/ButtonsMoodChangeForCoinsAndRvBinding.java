/*
 * Wraps a LinearLayout holding three mood-change text buttons, cancel, pay-for-coins and watch-ad,
 * and exposes each as a typed field. inflate creates the view tree from its layout and hands it to
 * bind. bind resolves the three ids in order and either constructs the binding or throws with the
 * name of the first id it could not find.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ButtonsMoodChangeForCoinsAndRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView moodChangeCancelBtn;

  @NonNull
  public final AppCompatTextView moodChangePayForCoinsBtn;

  @NonNull
  public final AppCompatTextView moodChangeWatchAdBtn;

  private ButtonsMoodChangeForCoinsAndRvBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView moodChangeCancelBtn,
      @NonNull AppCompatTextView moodChangePayForCoinsBtn,
      @NonNull AppCompatTextView moodChangeWatchAdBtn) {
    this.rootView = rootView;
    this.moodChangeCancelBtn = moodChangeCancelBtn;
    this.moodChangePayForCoinsBtn = moodChangePayForCoinsBtn;
    this.moodChangeWatchAdBtn = moodChangeWatchAdBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsMoodChangeForCoinsAndRvBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent and leaves it detached, so layout params declared on the
    // root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonsMoodChangeForCoinsAndRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to supply layout params; the view is attached, if at all, by the
    // following step, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.buttons_mood_change_for_coins_and_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsMoodChangeForCoinsAndRvBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The lookup order is cancel, pay-for-coins, watch-ad; for example, if only the
      // pay-for-coins button is absent, the cancel lookup succeeds, then id holds
      // mood_change_pay_for_coins_btn and the block breaks there.
      id = R.id.mood_change_cancel_btn;
      AppCompatTextView moodChangeCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (moodChangeCancelBtn == null) {
        break missingId;
      }

      id = R.id.mood_change_pay_for_coins_btn;
      AppCompatTextView moodChangePayForCoinsBtn = ViewBindings.findChildViewById(rootView, id);
      if (moodChangePayForCoinsBtn == null) {
        break missingId;
      }

      id = R.id.mood_change_watch_ad_btn;
      AppCompatTextView moodChangeWatchAdBtn = ViewBindings.findChildViewById(rootView, id);
      if (moodChangeWatchAdBtn == null) {
        break missingId;
      }

      // The three found views are passed in the same order as the fields, and rootView is cast to
      // LinearLayout.
      return new ButtonsMoodChangeForCoinsAndRvBinding((LinearLayout) rootView,
          moodChangeCancelBtn, moodChangePayForCoinsBtn, moodChangeWatchAdBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
