/*
 * Binds the dialog_profile_quick_reply layout to a DialogProfileQuickReplyBinding holding its
 * LinearLayout root and five required child views. Callers inflate through either inflate
 * overload, or call bind on an existing view. bind resolves each child by id in a fixed order. It
 * returns a fully populated binding, or throws a NullPointerException for the first child it
 * cannot find, so no partly filled binding escapes.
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

public final class DialogProfileQuickReplyBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetworkImageView imageViewProfilePicture;

  @NonNull
  public final Button quickReplyActionBtn;

  @NonNull
  public final AppCompatImageView quickReplyCloseBtn;

  @NonNull
  public final AppCompatTextView quickReplyTextLine1;

  @NonNull
  public final AppCompatTextView quickReplyTextLine2;

  /**
   * Only bind calls this, passing views it has already checked for null.
   */
  private DialogProfileQuickReplyBinding(@NonNull LinearLayout rootView,
      @NonNull NetworkImageView imageViewProfilePicture, @NonNull Button quickReplyActionBtn,
      @NonNull AppCompatImageView quickReplyCloseBtn,
      @NonNull AppCompatTextView quickReplyTextLine1,
      @NonNull AppCompatTextView quickReplyTextLine2) {
    this.rootView = rootView;
    this.imageViewProfilePicture = imageViewProfilePicture;
    this.quickReplyActionBtn = quickReplyActionBtn;
    this.quickReplyCloseBtn = quickReplyCloseBtn;
    this.quickReplyTextLine1 = quickReplyTextLine1;
    this.quickReplyTextLine2 = quickReplyTextLine2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfileQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root's own layout_ attributes are ignored and it is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfileQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the explicit addView rather than by the inflater, so that root is the
    // layout itself and not parent; a true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_profile_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfileQuickReplyBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that was not found.
    int id;
    // Each failed lookup breaks out at once: with imageViewProfilePicture present and
    // quickReplyActionBtn missing, the second step breaks and the last three ids are never
    // searched.
    missingId: {
      id = R.id.imageViewProfilePicture;
      NetworkImageView imageViewProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfilePicture == null) {
        break missingId;
      }

      id = R.id.quickReplyActionBtn;
      Button quickReplyActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyActionBtn == null) {
        break missingId;
      }

      id = R.id.quickReplyCloseBtn;
      AppCompatImageView quickReplyCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyCloseBtn == null) {
        break missingId;
      }

      id = R.id.quickReplyTextLine1;
      AppCompatTextView quickReplyTextLine1 = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyTextLine1 == null) {
        break missingId;
      }

      id = R.id.quickReplyTextLine2;
      AppCompatTextView quickReplyTextLine2 = ViewBindings.findChildViewById(rootView, id);
      if (quickReplyTextLine2 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type throws
      // ClassCastException even when every child exists.
      return new DialogProfileQuickReplyBinding((LinearLayout) rootView, imageViewProfilePicture,
          quickReplyActionBtn, quickReplyCloseBtn, quickReplyTextLine1, quickReplyTextLine2);
    }
    // The resource name, such as "com.evverel:id/quickReplyTextLine2", is used instead of the raw
    // integer so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers are not forced to handle a layout that lacks
    // one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
