/*
 * Holds typed references to the views of the widget_secret_unlock_layout resource: a FrameLayout
 * root with a lock container, a LockedToggle, a text view, a preview image and a progress bar.
 * Both inflate overloads build the view tree and hand it to bind. bind can also be called directly
 * on a tree inflated elsewhere; it finds each child by id and passes all of them to the private
 * constructor. Callers then reach the views through the public final fields and getRoot.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.animatedToggle.LockedToggle;

/**
 * Instances are created only through bind, so every field is non-null once an instance exists.
 */
public final class WidgetSecretUnlockLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout secretWidgetLockContainer;

  @NonNull
  public final LockedToggle secretWidgetLockedToggle;

  @NonNull
  public final AppCompatTextView secretWidgetMonkeyView;

  @NonNull
  public final ImageView secretWidgetPreviewImage;

  @NonNull
  public final ProgressBar secretWidgetProgress;

  private WidgetSecretUnlockLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout secretWidgetLockContainer, @NonNull LockedToggle secretWidgetLockedToggle,
      @NonNull AppCompatTextView secretWidgetMonkeyView, @NonNull ImageView secretWidgetPreviewImage,
      @NonNull ProgressBar secretWidgetProgress) {
    this.rootView = rootView;
    this.secretWidgetLockContainer = secretWidgetLockContainer;
    this.secretWidgetLockedToggle = secretWidgetLockedToggle;
    this.secretWidgetMonkeyView = secretWidgetMonkeyView;
    this.secretWidgetPreviewImage = secretWidgetPreviewImage;
    this.secretWidgetProgress = secretWidgetProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSecretUnlockLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSecretUnlockLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets it build layout params
    // for the root from that container, and addView attaches the root by hand when asked.
    View root = inflater.inflate(R.layout.widget_secret_unlock_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSecretUnlockLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so when a view is missing the break leaves
    // id holding that view's id. Lookups stop at the first missing view, in the order shown.
    missingId: {
      id = R.id.secretWidgetLockContainer;
      LinearLayout secretWidgetLockContainer = ViewBindings.findChildViewById(rootView, id);
      if (secretWidgetLockContainer == null) {
        break missingId;
      }

      id = R.id.secretWidgetLockedToggle;
      LockedToggle secretWidgetLockedToggle = ViewBindings.findChildViewById(rootView, id);
      if (secretWidgetLockedToggle == null) {
        break missingId;
      }

      id = R.id.secretWidgetMonkeyView;
      AppCompatTextView secretWidgetMonkeyView = ViewBindings.findChildViewById(rootView, id);
      if (secretWidgetMonkeyView == null) {
        break missingId;
      }

      id = R.id.secretWidgetPreviewImage;
      ImageView secretWidgetPreviewImage = ViewBindings.findChildViewById(rootView, id);
      if (secretWidgetPreviewImage == null) {
        break missingId;
      }

      id = R.id.secretWidgetProgress;
      ProgressBar secretWidgetProgress = ViewBindings.findChildViewById(rootView, id);
      if (secretWidgetProgress == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast requires the layout's root to be a
      // FrameLayout.
      return new WidgetSecretUnlockLayoutBinding((FrameLayout) rootView, secretWidgetLockContainer,
          secretWidgetLockedToggle, secretWidgetMonkeyView, secretWidgetPreviewImage,
          secretWidgetProgress);
    }
    // The numeric id is turned into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
