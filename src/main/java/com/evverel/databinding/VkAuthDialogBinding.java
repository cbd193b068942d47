/*
 * Binds the vk_auth_dialog layout to a VkWebView field and a ProgressBar field under a
 * RelativeLayout root. inflate passes the inflated tree to bind, which looks up the web view first
 * and then the progress bar. It throws a NullPointerException naming the first id it cannot find,
 * and otherwise builds the binding.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.features.social.vk.VkWebView;

public final class VkAuthDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be a VkWebView in the layout. A view of another class under this id makes the typed
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final VkWebView copyUrl;

  @NonNull
  public final ProgressBar progressVk;

  private VkAuthDialogBinding(@NonNull RelativeLayout rootView, @NonNull VkWebView copyUrl,
      @NonNull ProgressBar progressVk) {
    this.rootView = rootView;
    this.copyUrl = copyUrl;
    this.progressVk = progressVk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VkAuthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VkAuthDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only shapes layout params here; attaching is left to addView below.
    View root = inflater.inflate(R.layout.vk_auth_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VkAuthDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.copyUrl;
      VkWebView copyUrl = ViewBindings.findChildViewById(rootView, id);
      if (copyUrl == null) {
        break missingId;
      }

      // The lookup uses R.id.progress_vk, so a change to that id in the layout must be matched on
      // this line.
      id = R.id.progress_vk;
      ProgressBar progressVk = ViewBindings.findChildViewById(rootView, id);
      if (progressVk == null) {
        break missingId;
      }

      // Both lookups returned non-null views by this point. The root must be a RelativeLayout for
      // the cast to succeed.
      return new VkAuthDialogBinding((RelativeLayout) rootView, copyUrl, progressVk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
