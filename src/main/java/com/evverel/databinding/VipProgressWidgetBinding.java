/*
 * Binds the vip_progress_widget layout, whose root is a FrameLayout, to typed fields for a
 * circular progress view, goal and value texts, and a status container. inflate builds the view
 * tree and hands it to bind, which resolves the four children in order and passes them to the
 * private constructor. The first child not found makes bind throw a NullPointerException naming
 * that id. The binding keeps only final references and adds no state or listeners.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.features.vipprogress.view.VipCircularProgressView;

public final class VipProgressWidgetBinding implements ViewBinding {
  /**
   * Typed as FrameLayout so getRoot returns the concrete root type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VipCircularProgressView vipProgressCircularProgressView;

  @NonNull
  public final AppCompatTextView vipProgressGoal;

  @NonNull
  public final FrameLayout vipProgressStatusContainer;

  @NonNull
  public final AppCompatTextView vipProgressValue;

  private VipProgressWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull VipCircularProgressView vipProgressCircularProgressView,
      @NonNull AppCompatTextView vipProgressGoal,
      @NonNull FrameLayout vipProgressStatusContainer,
      @NonNull AppCompatTextView vipProgressValue) {
    this.rootView = rootView;
    this.vipProgressCircularProgressView = vipProgressCircularProgressView;
    this.vipProgressGoal = vipProgressGoal;
    this.vipProgressStatusContainer = vipProgressStatusContainer;
    this.vipProgressValue = vipProgressValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipProgressWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipProgressWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so parent only supplies layout params, and the explicit
    // addView attaches. That addView throws a NullPointerException when attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.vip_progress_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipProgressWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if the first three lookups succeed and vipProgressValue is missing, id ends as
    // R.id.vipProgressValue and that name goes into the exception.
    missingId: {
      id = R.id.vipProgressCircularProgressView;
      VipCircularProgressView vipProgressCircularProgressView = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressCircularProgressView == null) {
        break missingId;
      }

      id = R.id.vipProgressGoal;
      AppCompatTextView vipProgressGoal = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressGoal == null) {
        break missingId;
      }

      id = R.id.vipProgressStatusContainer;
      FrameLayout vipProgressStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressStatusContainer == null) {
        break missingId;
      }

      id = R.id.vipProgressValue;
      AppCompatTextView vipProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (vipProgressValue == null) {
        break missingId;
      }

      // Reached only after all four lookups returned views. The cast assumes a FrameLayout root
      // and throws ClassCastException otherwise.
      return new VipProgressWidgetBinding((FrameLayout) rootView, vipProgressCircularProgressView,
          vipProgressGoal, vipProgressStatusContainer, vipProgressValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
