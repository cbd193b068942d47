/*
 * Binds the dialog_private_chats_anchor layout to a DialogPrivateChatsAnchorBinding holding its
 * LinearLayout root and five required child views. The inflate overloads create the view tree and
 * hand it to bind. bind fetches each child by id and constructs the binding once all are present;
 * otherwise it throws a NullPointerException carrying the missing view's resource name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class DialogPrivateChatsAnchorBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NetworkImageView avatar;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final TextView name;

  @NonNull
  public final Button sayThanksBtn;

  @NonNull
  public final TextView title;

  private DialogPrivateChatsAnchorBinding(@NonNull LinearLayout rootView,
      @NonNull NetworkImageView avatar, @NonNull AppCompatImageView btnClose,
      @NonNull TextView name, @NonNull Button sayThanksBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnClose = btnClose;
    this.name = name;
    this.sayThanksBtn = sayThanksBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivateChatsAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivateChatsAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view the layout root while still
    // giving it layout params from parent; a true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_private_chats_anchor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivateChatsAnchorBinding bind(@NonNull View rootView) {
    // On an early break, id holds the view that was not found.
    int id;
    // Checks follow the field order, so the exception names the earliest absent view among avatar,
    // btn_close, name, sayThanksBtn and title.
    missingId: {
      id = R.id.avatar;
      NetworkImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btn_close;
      AppCompatImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.sayThanksBtn;
      Button sayThanksBtn = ViewBindings.findChildViewById(rootView, id);
      if (sayThanksBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; a layout whose root is not a
      // LinearLayout fails this cast.
      return new DialogPrivateChatsAnchorBinding((LinearLayout) rootView, avatar, btnClose, name,
          sayThanksBtn, title);
    }
    // The label and this local can share the name missingId because Java keeps labels and
    // variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
