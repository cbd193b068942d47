/*
 * Wraps the toast_item_sent layout, a LinearLayout root holding one text view, and exposes that
 * text view as tvSentText. The inflate overloads build the view tree and hand it to bind. bind
 * finds the child and either returns a binding or throws naming the absent id, and it can also be
 * called on a tree inflated elsewhere.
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

public final class ToastItemSentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvSentText;

  private ToastItemSentBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvSentText) {
    this.rootView = rootView;
    this.tvSentText = tvSentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastItemSentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastItemSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it. Attaching is done
    // separately below, so with attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.toast_item_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastItemSentBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one ends the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.tvSentText;
      AppCompatTextView tvSentText = ViewBindings.findChildViewById(rootView, id);
      if (tvSentText == null) {
        break missingId;
      }

      return new ToastItemSentBinding((LinearLayout) rootView, tvSentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
