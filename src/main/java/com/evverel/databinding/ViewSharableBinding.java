/*
 * Binds the view_sharable layout to typed fields so callers reach its three share cards and four
 * share buttons without their own lookups. Both inflate overloads end in bind, which finds each
 * required child by id in a fixed order and passes them, with the root, to the private
 * constructor. If a child is not found, bind throws a NullPointerException naming that id. The
 * root LinearLayout also serves as shareActionBlock, so those two fields hold the same object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ViewSharableBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, typed as LinearLayout so callers get layout-specific
   * methods without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardViewFacebook;

  @NonNull
  public final CardView cardViewTwitter;

  @NonNull
  public final CardView cardViewVK;

  @NonNull
  public final ImageButton ibShareFacebook;

  @NonNull
  public final ImageButton ibShareMore;

  @NonNull
  public final ImageButton ibShareTwitter;

  @NonNull
  public final ImageButton ibShareVK;

  /**
   * Same object as rootView: bind casts the root itself instead of searching below it for this
   * view.
   */
  @NonNull
  public final LinearLayout shareActionBlock;

  private ViewSharableBinding(@NonNull LinearLayout rootView, @NonNull CardView cardViewFacebook,
      @NonNull CardView cardViewTwitter, @NonNull CardView cardViewVK,
      @NonNull ImageButton ibShareFacebook, @NonNull ImageButton ibShareMore,
      @NonNull ImageButton ibShareTwitter, @NonNull ImageButton ibShareVK,
      @NonNull LinearLayout shareActionBlock) {
    this.rootView = rootView;
    this.cardViewFacebook = cardViewFacebook;
    this.cardViewTwitter = cardViewTwitter;
    this.cardViewVK = cardViewVK;
    this.ibShareFacebook = ibShareFacebook;
    this.ibShareMore = ibShareMore;
    this.ibShareTwitter = ibShareTwitter;
    this.ibShareVK = ibShareVK;
    this.shareActionBlock = shareActionBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSharableBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSharableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to build layout params, and the addView below
    // does the attaching. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_sharable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSharableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Only the first missing id is reported. For example, if cardViewFacebook is found but
    // cardViewTwitter is not, id still holds R.id.cardViewTwitter when the block exits.
    missingId: {
      id = R.id.cardViewFacebook;
      CardView cardViewFacebook = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFacebook == null) {
        break missingId;
      }

      id = R.id.cardViewTwitter;
      CardView cardViewTwitter = ViewBindings.findChildViewById(rootView, id);
      if (cardViewTwitter == null) {
        break missingId;
      }

      id = R.id.cardViewVK;
      CardView cardViewVK = ViewBindings.findChildViewById(rootView, id);
      if (cardViewVK == null) {
        break missingId;
      }

      id = R.id.ibShareFacebook;
      ImageButton ibShareFacebook = ViewBindings.findChildViewById(rootView, id);
      if (ibShareFacebook == null) {
        break missingId;
      }

      id = R.id.ibShareMore;
      ImageButton ibShareMore = ViewBindings.findChildViewById(rootView, id);
      if (ibShareMore == null) {
        break missingId;
      }

      id = R.id.ibShareTwitter;
      ImageButton ibShareTwitter = ViewBindings.findChildViewById(rootView, id);
      if (ibShareTwitter == null) {
        break missingId;
      }

      id = R.id.ibShareVK;
      ImageButton ibShareVK = ViewBindings.findChildViewById(rootView, id);
      if (ibShareVK == null) {
        break missingId;
      }

      // The root plays this role, so it is cast rather than looked up. A root of another type
      // throws ClassCastException here.
      LinearLayout shareActionBlock = (LinearLayout) rootView;

      return new ViewSharableBinding((LinearLayout) rootView, cardViewFacebook, cardViewTwitter,
          cardViewVK, ibShareFacebook, ibShareMore, ibShareTwitter, ibShareVK, shareActionBlock);
    }
    // getResourceName turns the saved numeric id into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
