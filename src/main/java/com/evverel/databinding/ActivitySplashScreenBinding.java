/*
 * Gives typed access to the activity_splash_screen layout: the logo view and the layout's own
 * root. inflate creates the tree and passes its root to bind, which checks that the logo exists
 * before constructing the instance.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ActivitySplashScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView applicationLogo;

  @NonNull
  public final LinearLayout splashScreenRoot;

  private ActivitySplashScreenBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView applicationLogo, @NonNull LinearLayout splashScreenRoot) {
    this.rootView = rootView;
    this.applicationLogo = applicationLogo;
    this.splashScreenRoot = splashScreenRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.applicationLogo;
      AppCompatImageView applicationLogo = ViewBindings.findChildViewById(rootView, id);
      if (applicationLogo == null) {
        break missingId;
      }

      // No lookup is needed because splashScreenRoot is the root itself. It and rootView refer to
      // the same object, so only the logo can be reported missing.
      LinearLayout splashScreenRoot = (LinearLayout) rootView;

      return new ActivitySplashScreenBinding((LinearLayout) rootView, applicationLogo,
          splashScreenRoot);
    }
    // Reached only by a break, with id still set to the missing view's id. getResourceName turns
    // that id into a package:type/entry name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
