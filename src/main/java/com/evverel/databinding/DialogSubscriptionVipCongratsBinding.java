/*
 * Gives typed access to the dialog_subscription_vip_congrats layout: a LinearLayout root and six
 * child views (close button, profile picture, action button, header, title and footer). Both
 * inflate overloads lead to bind, which finds every child once and throws if any is absent. So a
 * constructed instance always holds non-null references. Callers inflate or bind first, then read
 * the fields and hand getRoot to the dialog or parent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class DialogSubscriptionVipCongratsBinding implements ViewBinding {
  /**
   * This is the same view bind received. It is exposed only through getRoot, with its concrete
   * LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final NetworkImageView imageViewProfilePicture;

  @NonNull
  public final Button vipCongratsActionBtn;

  @NonNull
  public final AppCompatTextView vipCongratsFooter;

  @NonNull
  public final AppCompatTextView vipCongratsHeader;

  @NonNull
  public final AppCompatTextView vipCongratsTitle;

  /**
   * The constructor is private, so bind is the only way to build an instance, and bind has already
   * checked every argument.
   */
  private DialogSubscriptionVipCongratsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeBtn, @NonNull NetworkImageView imageViewProfilePicture,
      @NonNull Button vipCongratsActionBtn, @NonNull AppCompatTextView vipCongratsFooter,
      @NonNull AppCompatTextView vipCongratsHeader, @NonNull AppCompatTextView vipCongratsTitle) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.imageViewProfilePicture = imageViewProfilePicture;
    this.vipCongratsActionBtn = vipCongratsActionBtn;
    this.vipCongratsFooter = vipCongratsFooter;
    this.vipCongratsHeader = vipCongratsHeader;
    this.vipCongratsTitle = vipCongratsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionVipCongratsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params and nothing gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionVipCongratsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. A parent, if given, only supplies layout params, and
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_subscription_vip_congrats, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionVipCongratsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing required view.
    int id;
    // Views are looked up in field order, and id always holds the last one tried. If closeBtn is
    // found but imageViewProfilePicture is not, the exception names imageViewProfilePicture and
    // the later IDs are never searched.
    missingId: {
      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.imageViewProfilePicture;
      NetworkImageView imageViewProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfilePicture == null) {
        break missingId;
      }

      id = R.id.vipCongratsActionBtn;
      Button vipCongratsActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (vipCongratsActionBtn == null) {
        break missingId;
      }

      id = R.id.vipCongratsFooter;
      AppCompatTextView vipCongratsFooter = ViewBindings.findChildViewById(rootView, id);
      if (vipCongratsFooter == null) {
        break missingId;
      }

      id = R.id.vipCongratsHeader;
      AppCompatTextView vipCongratsHeader = ViewBindings.findChildViewById(rootView, id);
      if (vipCongratsHeader == null) {
        break missingId;
      }

      id = R.id.vipCongratsTitle;
      AppCompatTextView vipCongratsTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipCongratsTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type fails
      // here with ClassCastException.
      return new DialogSubscriptionVipCongratsBinding((LinearLayout) rootView, closeBtn,
          imageViewProfilePicture, vipCongratsActionBtn, vipCongratsFooter, vipCongratsHeader,
          vipCongratsTitle);
    }
    // This is reached only through a break. The numeric ID is turned into its resource name so the
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
