/*
 * Binds the item_anonymous_likes_count layout, a LinearLayout root holding one AppCompatTextView
 * for the message. Both inflate overloads end in bind, which builds the binding only when that
 * text view is found and otherwise throws naming its id.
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

public final class ItemAnonymousLikesCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textViewAnonymousMessage;

  /**
   * Private; reached only from bind once the text view lookup has succeeded.
   */
  private ItemAnonymousLikesCountBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textViewAnonymousMessage) {
    this.rootView = rootView;
    this.textViewAnonymousMessage = textViewAnonymousMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnonymousLikesCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnonymousLikesCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params at inflation; a true attachToParent with a null parent
    // makes the following addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_anonymous_likes_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnonymousLikesCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Typed by this assignment, so a view with this id that is not an AppCompatTextView throws
      // ClassCastException before the null check.
      AppCompatTextView textViewAnonymousMessage = ViewBindings.findChildViewById(rootView, R.id.textViewAnonymousMessage);
      if (textViewAnonymousMessage == null) {
        id = R.id.textViewAnonymousMessage;
        break missingId;
      }
      // Casting the root here means a root of any other class throws ClassCastException even with
      // the child present.
      return new ItemAnonymousLikesCountBinding((LinearLayout) rootView, textViewAnonymousMessage
          );
    }
    // Only a missing text view reaches this line; its id is resolved to a resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
