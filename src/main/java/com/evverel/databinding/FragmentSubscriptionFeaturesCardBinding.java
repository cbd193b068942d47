/*
 * Wraps the subscription features card, a LinearLayout root containing a title, a description and
 * a logo image, in an object with one typed field per child. The inflate overloads inflate the
 * card layout and hand its root to bind, and bind can also be called on an existing tree. bind
 * resolves the description, then the logo, then the title. It throws on the first one missing, so
 * every returned binding has all three set.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class FragmentSubscriptionFeaturesCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiAppCompatTextView subscriptionFeaturesDescription;

  @NonNull
  public final ImageView subscriptionFeaturesLogoIcon;

  @NonNull
  public final EmojiAppCompatTextView subscriptionFeaturesTitle;

  private FragmentSubscriptionFeaturesCardBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView subscriptionFeaturesDescription,
      @NonNull ImageView subscriptionFeaturesLogoIcon,
      @NonNull EmojiAppCompatTextView subscriptionFeaturesTitle) {
    this.rootView = rootView;
    this.subscriptionFeaturesDescription = subscriptionFeaturesDescription;
    this.subscriptionFeaturesLogoIcon = subscriptionFeaturesLogoIcon;
    this.subscriptionFeaturesTitle = subscriptionFeaturesTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionFeaturesCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the card is created detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionFeaturesCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than to the inflater, so root is always the card's
    // own LinearLayout and not the parent.
    View root = inflater.inflate(R.layout.fragment_subscription_features_card, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, since it is used directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionFeaturesCardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. Because id was set
    // just before the failing lookup, it identifies exactly which child was absent.
    missingId: {
      id = R.id.subscriptionFeaturesDescription;
      EmojiAppCompatTextView subscriptionFeaturesDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFeaturesDescription == null) {
        break missingId;
      }

      id = R.id.subscriptionFeaturesLogoIcon;
      ImageView subscriptionFeaturesLogoIcon = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFeaturesLogoIcon == null) {
        break missingId;
      }

      id = R.id.subscriptionFeaturesTitle;
      EmojiAppCompatTextView subscriptionFeaturesTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionFeaturesTitle == null) {
        break missingId;
      }

      // rootView must really be a LinearLayout, or this cast fails with ClassCastException.
      return new FragmentSubscriptionFeaturesCardBinding((LinearLayout) rootView,
          subscriptionFeaturesDescription, subscriptionFeaturesLogoIcon, subscriptionFeaturesTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
