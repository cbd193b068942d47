/*
 * Binds the instagram_share_card layout: a FrameLayout root holding two LinearLayout containers, a
 * main image, a sticker image and a PortraitCardView. Both inflate overloads end in bind, which
 * looks up the five children in a fixed order and builds the binding only when all are found.
 * Otherwise bind throws naming the first missing id, so a layout edit that drops or renames one of
 * these ids fails when the view is bound rather than later when a field is used.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.PortraitCardView;

public final class InstagramShareCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout instagramShareMainContainer;

  @NonNull
  public final AppCompatImageView instagramShareMainImage;

  @NonNull
  public final LinearLayout instagramShareStickerContainer;

  @NonNull
  public final ImageView instagramShareStickerImage;

  @NonNull
  public final PortraitCardView profileShareRootContent;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private InstagramShareCardBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout instagramShareMainContainer,
      @NonNull AppCompatImageView instagramShareMainImage,
      @NonNull LinearLayout instagramShareStickerContainer,
      @NonNull ImageView instagramShareStickerImage,
      @NonNull PortraitCardView profileShareRootContent) {
    this.rootView = rootView;
    this.instagramShareMainContainer = instagramShareMainContainer;
    this.instagramShareMainImage = instagramShareMainImage;
    this.instagramShareStickerContainer = instagramShareStickerContainer;
    this.instagramShareStickerImage = instagramShareStickerImage;
    this.profileShareRootContent = profileShareRootContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstagramShareCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstagramShareCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still applies parent's layout params. The manual addView
    // then needs a non-null parent whenever attachToParent is true, or it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.instagram_share_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstagramShareCardBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks out of this block, while success returns from
    // inside it, so the code after the block runs only on failure. Only the first missing id in
    // lookup order is reported: if both instagramShareMainImage and instagramShareStickerImage are
    // absent, the message names instagramShareMainImage.
    missingId: {
      // The assignment's type drives the generic lookup, so a view of the wrong class under this
      // id throws ClassCastException instead of taking the missing-view path.
      LinearLayout instagramShareMainContainer = ViewBindings.findChildViewById(rootView, R.id.instagramShareMainContainer);
      if (instagramShareMainContainer == null) {
        id = R.id.instagramShareMainContainer;
        break missingId;
      }
      AppCompatImageView instagramShareMainImage = ViewBindings.findChildViewById(rootView, R.id.instagramShareMainImage);
      if (instagramShareMainImage == null) {
        id = R.id.instagramShareMainImage;
        break missingId;
      }
      LinearLayout instagramShareStickerContainer = ViewBindings.findChildViewById(rootView, R.id.instagramShareStickerContainer);
      if (instagramShareStickerContainer == null) {
        id = R.id.instagramShareStickerContainer;
        break missingId;
      }
      ImageView instagramShareStickerImage = ViewBindings.findChildViewById(rootView, R.id.instagramShareStickerImage);
      if (instagramShareStickerImage == null) {
        id = R.id.instagramShareStickerImage;
        break missingId;
      }
      // The lookup returns the PortraitCardView itself, typed by this assignment, and needs no
      // other setup before the binding is built.
      PortraitCardView profileShareRootContent = ViewBindings.findChildViewById(rootView, R.id.profileShareRootContent);
      if (profileShareRootContent == null) {
        id = R.id.profileShareRootContent;
        break missingId;
      }
      // The root is cast only after all five lookups succeed, so a root that is not a FrameLayout
      // throws ClassCastException at this point.
      return new InstagramShareCardBinding((FrameLayout) rootView, instagramShareMainContainer,
          instagramShareMainImage, instagramShareStickerContainer, instagramShareStickerImage,
          profileShareRootContent);
    }
    // Resolves the stored id to its package:id/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
