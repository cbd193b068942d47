/*
 * Binds the side menu language row. inflate builds R.layout.sidemenu_language_item, and bind looks
 * up its single title text view by ID under the LinearLayout root and wraps both.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SidemenuLanguageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView tvSideLanguageTitle;

  private SidemenuLanguageItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView tvSideLanguageTitle) {
    this.rootView = rootView;
    this.tvSideLanguageTitle = tvSideLanguageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SidemenuLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root; parent.addView does so when attachToParent is true, so
   * parent must not be null in that case.
   */
  @NonNull
  public static SidemenuLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sidemenu_language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SidemenuLanguageItemBinding bind(@NonNull View rootView) {
    // With only one required child, no labeled block is needed. A missing view is reported at once
    // by its resource name, for example "com.evverel:id/tvSideLanguageTitle".
    int id = R.id.tvSideLanguageTitle;
    AppCompatTextView tvSideLanguageTitle = ViewBindings.findChildViewById(rootView, id);
    if (tvSideLanguageTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new SidemenuLanguageItemBinding((LinearLayout) rootView, tvSideLanguageTitle);
  }
}
