/*
 * Wraps the item_secret_answer_price layout, whose only bound view is its root AppCompatTextView.
 * bind does no child lookups, and getRoot and coinPriceTitle return that same view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ItemSecretAnswerPriceBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView coinPriceTitle;

  private ItemSecretAnswerPriceBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView coinPriceTitle) {
    this.rootView = rootView;
    this.coinPriceTitle = coinPriceTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSecretAnswerPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSecretAnswerPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_secret_answer_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSecretAnswerPriceBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this check is what rejects a null root: casting null
    // below would succeed and pass null into the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // coinPriceTitle is the root itself, not a child; the cast throws ClassCastException if the
    // inflated root is not an AppCompatTextView.
    AppCompatTextView coinPriceTitle = (AppCompatTextView) rootView;

    return new ItemSecretAnswerPriceBinding((AppCompatTextView) rootView, coinPriceTitle);
  }
}
