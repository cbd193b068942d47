/*
 * Gives typed access to the views of the appconsent_v3_activity_load layout. Either inflate
 * overload builds the view tree and hands the root to bind, which casts it and stores it twice:
 * once as rootView for getRoot() and once as the public content field.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3ActivityLoadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout content;

  private AppconsentV3ActivityLoadBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3ActivityLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached; the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3ActivityLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which only
    // supplies layout params. If attachToParent is true, parent must be non-null, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.appconsent_v3_activity_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3ActivityLoadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content and the root are the same RelativeLayout object, so a root of any other type fails
    // here with ClassCastException.
    RelativeLayout content = (RelativeLayout) rootView;
    return new AppconsentV3ActivityLoadBinding((RelativeLayout) rootView, content);
  }
}
