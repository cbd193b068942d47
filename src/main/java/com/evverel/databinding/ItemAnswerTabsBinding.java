/*
 * Wraps a tab-strip layout whose root is itself the tab layout, holding two tab items. `inflate`
 * builds it from the layout resource, and `bind` casts the root and looks up both items by ID.
 * `bind` throws with the resource name of the first item absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class ItemAnswerTabsBinding implements ViewBinding {
  /**
   * Refers to the same object as `tabLayoutAnswerDetails`, because `bind` passes the cast root for
   * both.
   */
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout tabLayoutAnswerDetails;

  @NonNull
  public final TabItem tabLikes;

  @NonNull
  public final TabItem tabRewards;

  private ItemAnswerTabsBinding(@NonNull TabLayout rootView,
      @NonNull TabLayout tabLayoutAnswerDetails, @NonNull TabItem tabLikes,
      @NonNull TabItem tabRewards) {
    this.rootView = rootView;
    this.tabLayoutAnswerDetails = tabLayoutAnswerDetails;
    this.tabLikes = tabLikes;
    this.tabRewards = tabRewards;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so `bind` gets the tab layout itself rather than the parent. A
    // true `attachToParent` needs a non-null parent for `addView` below.
    View root = inflater.inflate(R.layout.item_answer_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerTabsBinding bind(@NonNull View rootView) {
    // The root itself is the tab layout; the tab items are looked up among its children.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a `TabLayout` throws
      // `ClassCastException` immediately. No break depends on it, since the root always exists.
      TabLayout tabLayoutAnswerDetails = (TabLayout) rootView;

      // Lookups run `tabLikes` then `tabRewards`; if both are absent, only `tabLikes` is named in
      // the exception.
      id = R.id.tabLikes;
      TabItem tabLikes = ViewBindings.findChildViewById(rootView, id);
      if (tabLikes == null) {
        break missingId;
      }

      id = R.id.tabRewards;
      TabItem tabRewards = ViewBindings.findChildViewById(rootView, id);
      if (tabRewards == null) {
        break missingId;
      }

      return new ItemAnswerTabsBinding((TabLayout) rootView, tabLayoutAnswerDetails, tabLikes,
          tabRewards);
    }
    // Converts the ID left in `id` by the failed lookup into its full package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
