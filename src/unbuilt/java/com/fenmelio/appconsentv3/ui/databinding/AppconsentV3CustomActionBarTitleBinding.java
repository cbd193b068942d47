/*
 * Binds the custom action bar title layout: a LinearLayoutCompat root with one required text
 * child. Inflation goes through inflate, which inflates the layout and optionally attaches it. It
 * then calls bind, which finds the child and builds the immutable holder or throws naming the
 * absent ID.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3CustomActionBarTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Public and final, so callers read it directly after binding rather than looking it up again.
   */
  @NonNull
  public final AppCompatTextView textTitle;

  private AppconsentV3CustomActionBarTitleBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3CustomActionBarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3CustomActionBarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false even when attaching, so the parent only provides layout
    // parameters and addView does the attaching.
    View root = inflater.inflate(R.layout.appconsent_v3_custom_action_bar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3CustomActionBarTitleBinding bind(@NonNull View rootView) {
    // Leaves the block and reports the missing view when a required child is absent.
    int id;
    missingId: {
      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayoutCompat, otherwise it throws
      // ClassCastException.
      return new AppconsentV3CustomActionBarTitleBinding((LinearLayoutCompat) rootView, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
