/*
 * Wraps the dialog_connect_socials layout so its views can be used as typed fields. inflate turns
 * the resource into a view tree without attaching it, optionally adds it to a parent, and passes
 * the root to bind. bind looks up the body text, close image, connect button and header text under
 * that root in a fixed order. It either returns a binding holding all four or throws, naming the
 * first view it could not find; the fields are final, so a binding keeps the tree it was built
 * from.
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

public final class DialogConnectSocialsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to LinearLayout there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView connectSocialsBody;

  @NonNull
  public final AppCompatImageView connectSocialsCloseBtn;

  @NonNull
  public final Button connectSocialsConnectBtn;

  @NonNull
  public final AppCompatTextView connectSocialsHeader;

  private DialogConnectSocialsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView connectSocialsBody,
      @NonNull AppCompatImageView connectSocialsCloseBtn, @NonNull Button connectSocialsConnectBtn,
      @NonNull AppCompatTextView connectSocialsHeader) {
    this.rootView = rootView;
    this.connectSocialsBody = connectSocialsBody;
    this.connectSocialsCloseBtn = connectSocialsCloseBtn;
    this.connectSocialsConnectBtn = connectSocialsConnectBtn;
    this.connectSocialsHeader = connectSocialsHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectSocialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach fixed to false so the parent only supplies layout params, then adds the
   * view itself when asked; the one-argument overload passes a null parent and attaches nothing.
   */
  @NonNull
  public static DialogConnectSocialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_connect_socials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectSocialsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup returns null and the block is left, id
    // still holds that view's ID; if body and header were both missing, the body's ID is reported
    // because it is checked first.
    missingId: {
      id = R.id.connectSocialsBody;
      AppCompatTextView connectSocialsBody = ViewBindings.findChildViewById(rootView, id);
      if (connectSocialsBody == null) {
        break missingId;
      }

      id = R.id.connectSocialsCloseBtn;
      AppCompatImageView connectSocialsCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectSocialsCloseBtn == null) {
        break missingId;
      }

      id = R.id.connectSocialsConnectBtn;
      Button connectSocialsConnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectSocialsConnectBtn == null) {
        break missingId;
      }

      id = R.id.connectSocialsHeader;
      AppCompatTextView connectSocialsHeader = ViewBindings.findChildViewById(rootView, id);
      if (connectSocialsHeader == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout, otherwise a ClassCastException is
      // thrown here.
      return new DialogConnectSocialsBinding((LinearLayout) rootView, connectSocialsBody,
          connectSocialsCloseBtn, connectSocialsConnectBtn, connectSocialsHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
