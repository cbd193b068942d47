/*
 * Gives typed access to the three children of an answer-empty layout. `inflate` builds the view
 * tree from the layout resource and hands its root to `bind`. `bind` finds each child by ID and
 * stops at the first one absent, throwing with that ID's resource name. The constructor is
 * private, so every instance comes from `bind` with all fields set once and non-null.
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
import com.evverel.features.answer.view.SharableView;

public final class ItemAnswerEmptyViewHolderBinding implements ViewBinding {
  /**
   * Exposed only through `getRoot`, typed as `LinearLayout`. `bind` casts the given root to that
   * type after all lookups succeed, so a root of another class throws `ClassCastException` at that
   * point.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SharableView sharableView;

  @NonNull
  public final AppCompatTextView tvBody;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemAnswerEmptyViewHolderBinding(@NonNull LinearLayout rootView,
      @NonNull SharableView sharableView, @NonNull AppCompatTextView tvBody,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.sharableView = sharableView;
    this.tvBody = tvBody;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerEmptyViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the inflated root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerEmptyViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, passing the parent only so its layout params apply to the
    // root. Attaching happens separately below so that `bind` receives the inflated root;
    // inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.item_answer_empty_view_holder, parent, false);
    // A true `attachToParent` needs a non-null parent, because `addView` is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerEmptyViewHolderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.sharableView;
      SharableView sharableView = ViewBindings.findChildViewById(rootView, id);
      if (sharableView == null) {
        break missingId;
      }

      id = R.id.tvBody;
      AppCompatTextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemAnswerEmptyViewHolderBinding((LinearLayout) rootView, sharableView, tvBody,
          tvTitle);
    }
    // `getResourceName` turns the numeric ID into its full package:type/entry name, so a missing
    // `tvBody` is reported by that name rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
