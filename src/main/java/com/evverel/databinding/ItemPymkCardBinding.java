/*
 * Wraps the item_pymk_card layout: a FrameLayout root holding a close ImageView, a
 * LinkConsumableTextView header and three included sub-layouts, each wrapped in its own
 * ItemPersonYouMayKnowBinding. inflate inflates the layout and delegates to bind. bind looks up
 * the five children in order and, for each included root, calls ItemPersonYouMayKnowBinding.bind
 * on it at once, so any exception from that nested call propagates out of this bind. A direct
 * child that is absent stops the build with a NullPointerException naming its id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;

public final class ItemPymkCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closePymk;

  @NonNull
  public final LinkConsumableTextView pymkSectionHeader;

  /**
   * Holds the nested binding built from the included view, not the view itself.
   */
  @NonNull
  public final ItemPersonYouMayKnowBinding suggestedUser1;

  @NonNull
  public final ItemPersonYouMayKnowBinding suggestedUser2;

  @NonNull
  public final ItemPersonYouMayKnowBinding suggestedUser3;

  private ItemPymkCardBinding(@NonNull FrameLayout rootView, @NonNull ImageView closePymk,
      @NonNull LinkConsumableTextView pymkSectionHeader,
      @NonNull ItemPersonYouMayKnowBinding suggestedUser1,
      @NonNull ItemPersonYouMayKnowBinding suggestedUser2,
      @NonNull ItemPersonYouMayKnowBinding suggestedUser3) {
    this.rootView = rootView;
    this.closePymk = closePymk;
    this.pymkSectionHeader = pymkSectionHeader;
    this.suggestedUser1 = suggestedUser1;
    this.suggestedUser2 = suggestedUser2;
    this.suggestedUser3 = suggestedUser3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPymkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPymkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pymk_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPymkCardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closePymk;
      ImageView closePymk = ViewBindings.findChildViewById(rootView, id);
      if (closePymk == null) {
        break missingId;
      }

      id = R.id.pymkSectionHeader;
      LinkConsumableTextView pymkSectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (pymkSectionHeader == null) {
        break missingId;
      }

      id = R.id.suggestedUser1;
      // The included layout is looked up as a plain View because only its root is needed here; its
      // typed children come from the nested bind.
      View suggestedUser1 = ViewBindings.findChildViewById(rootView, id);
      if (suggestedUser1 == null) {
        break missingId;
      }
      // The nested bind runs before suggestedUser2 is looked up, so a failure inside it stops the
      // build before any later id is examined.
      ItemPersonYouMayKnowBinding binding_suggestedUser1 = ItemPersonYouMayKnowBinding.bind(suggestedUser1);

      id = R.id.suggestedUser2;
      View suggestedUser2 = ViewBindings.findChildViewById(rootView, id);
      if (suggestedUser2 == null) {
        break missingId;
      }
      ItemPersonYouMayKnowBinding binding_suggestedUser2 = ItemPersonYouMayKnowBinding.bind(suggestedUser2);

      id = R.id.suggestedUser3;
      View suggestedUser3 = ViewBindings.findChildViewById(rootView, id);
      if (suggestedUser3 == null) {
        break missingId;
      }
      ItemPersonYouMayKnowBinding binding_suggestedUser3 = ItemPersonYouMayKnowBinding.bind(suggestedUser3);

      return new ItemPymkCardBinding((FrameLayout) rootView, closePymk, pymkSectionHeader,
          binding_suggestedUser1, binding_suggestedUser2, binding_suggestedUser3);
    }
    // Reached only through a break, so id is the last one assigned: with suggestedUser1 and
    // suggestedUser3 present but suggestedUser2 absent, the message names suggestedUser2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
