/*
 * Binds the view tree of R.layout.activity_register, a RelativeLayout with a frame container, a
 * loading view, a toolbar and a sign-up form, and exposes each as a final field. The inflate
 * overloads create the tree and pass its root to bind. bind finds the children in order and turns
 * the toolbar into its own nested binding. It constructs this object only when all four children
 * are found.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.signup.view.FullSignUpForm;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LoadingView loadingView;

  /**
   * Holds a nested binding built from the toolbar view, not the view itself.
   */
  @NonNull
  public final ToolbarOpenFunnelBinding registerToolbar;

  @NonNull
  public final FullSignUpForm registrationFormContent;

  private ActivityRegisterBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull LoadingView loadingView, @NonNull ToolbarOpenFunnelBinding registerToolbar,
      @NonNull FullSignUpForm registrationFormContent) {
    this.rootView = rootView;
    this.container = container;
    this.loadingView = loadingView;
    this.registerToolbar = registerToolbar;
    this.registrationFormContent = registrationFormContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the new root as the value handed to bind. addView
    // attaches it afterwards and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each null breaks out of the block with id still set, sending control to the throw below. A
    // tree missing both the toolbar and the form reports registerToolbar, because it is tried
    // first.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.registerToolbar;
      View registerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (registerToolbar == null) {
        break missingId;
      }
      // Runs right after the toolbar is found, so a failure inside it arises before
      // registrationFormContent is looked up.
      ToolbarOpenFunnelBinding binding_registerToolbar = ToolbarOpenFunnelBinding.bind(registerToolbar);

      id = R.id.registrationFormContent;
      FullSignUpForm registrationFormContent = ViewBindings.findChildViewById(rootView, id);
      if (registrationFormContent == null) {
        break missingId;
      }

      // The RelativeLayout cast is reached only after every lookup succeeds, so a root of another
      // type fails here with a ClassCastException.
      return new ActivityRegisterBinding((RelativeLayout) rootView, container, loadingView,
          binding_registerToolbar, registrationFormContent);
    }
    // getResourceName maps the id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
