/*
 * Binds the dialog_copy_link_share_profile layout: a close image, an action button, footer, header
 * and link texts, and a NetworkImageView for the profile picture. Callers either inflate the
 * layout through one of the two inflate overloads or pass an existing root to bind. Both routes
 * end in bind, which resolves the six child views in the order the fields are listed and fails on
 * the first absent one. The resulting object only holds references and makes no changes to the
 * views.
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

public final class DialogCopyLinkShareProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView closeBtn;

  @NonNull
  public final Button copyLinkShareActionBtn;

  @NonNull
  public final AppCompatTextView copyLinkShareFooter;

  @NonNull
  public final AppCompatTextView copyLinkShareHeader;

  @NonNull
  public final AppCompatTextView copyLinkShareLink;

  /**
   * Typed as NetworkImageView, so the view declared under this ID must be that class or a subclass
   * for the assignment inside bind to succeed.
   */
  @NonNull
  public final NetworkImageView imageViewProfilePicture;

  private DialogCopyLinkShareProfileBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeBtn, @NonNull Button copyLinkShareActionBtn,
      @NonNull AppCompatTextView copyLinkShareFooter,
      @NonNull AppCompatTextView copyLinkShareHeader,
      @NonNull AppCompatTextView copyLinkShareLink,
      @NonNull NetworkImageView imageViewProfilePicture) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.copyLinkShareActionBtn = copyLinkShareActionBtn;
    this.copyLinkShareFooter = copyLinkShareFooter;
    this.copyLinkShareHeader = copyLinkShareHeader;
    this.copyLinkShareLink = copyLinkShareLink;
    this.imageViewProfilePicture = imageViewProfilePicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyLinkShareProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached tree: no parent is given, so the root gets no parent layout params and
    // is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCopyLinkShareProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_copy_link_share_profile, parent, false);
    // The view was inflated with attach set to false, so this line is what places it in parent;
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCopyLinkShareProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each of the six lookups searches only below rootView; a null result jumps past the return to
    // the exception code, with id holding the ID that failed.
    missingId: {
      id = R.id.closeBtn;
      AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.copyLinkShareActionBtn;
      Button copyLinkShareActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkShareActionBtn == null) {
        break missingId;
      }

      id = R.id.copyLinkShareFooter;
      AppCompatTextView copyLinkShareFooter = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkShareFooter == null) {
        break missingId;
      }

      id = R.id.copyLinkShareHeader;
      AppCompatTextView copyLinkShareHeader = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkShareHeader == null) {
        break missingId;
      }

      id = R.id.copyLinkShareLink;
      AppCompatTextView copyLinkShareLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLinkShareLink == null) {
        break missingId;
      }

      id = R.id.imageViewProfilePicture;
      NetworkImageView imageViewProfilePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageViewProfilePicture == null) {
        break missingId;
      }

      return new DialogCopyLinkShareProfileBinding((LinearLayout) rootView, closeBtn,
          copyLinkShareActionBtn, copyLinkShareFooter, copyLinkShareHeader, copyLinkShareLink,
          imageViewProfilePicture);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the
    // NullPointerException message shows the ID as written in the layout rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
