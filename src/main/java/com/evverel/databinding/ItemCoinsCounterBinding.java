/*
 * Gives typed access to the single coins_counter text view in the item_coins_counter layout, built
 * either by inflating that layout or by binding an existing view whose root must be a
 * LinearLayout.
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

public final class ItemCoinsCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView coinsCounter;

  private ItemCoinsCounterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView coinsCounter) {
    this.rootView = rootView;
    this.coinsCounter = coinsCounter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinsCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinsCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when a parent is given, so the return value is always the
    // layout root; the parent only supplies layout params, and the add happens on the next line if
    // requested.
    View root = inflater.inflate(R.layout.item_coins_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinsCounterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coins_counter;
      AppCompatTextView coinsCounter = ViewBindings.findChildViewById(rootView, id);
      if (coinsCounter == null) {
        break missingId;
      }

      return new ItemCoinsCounterBinding((LinearLayout) rootView, coinsCounter);
    }
    // Reached only when coins_counter is absent; the ID's resource name goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
