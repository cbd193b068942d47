/*
 * Wraps the single error-message text view of the open-funnel error layout. inflate adds the
 * layout's views directly into the given parent and binds that parent, so getRoot returns the
 * caller's container.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ViewOpenFunnelErrorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView tvErrorMessage;

  private ViewOpenFunnelErrorBinding(@NonNull View rootView,
      @NonNull AppCompatTextView tvErrorMessage) {
    this.rootView = rootView;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This inflate attaches the content to parent and returns parent, so bind searches that
   * container.
   */
  @NonNull
  public static ViewOpenFunnelErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with a message naming it, because the annotation alone does
    // not stop null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_open_funnel_error, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOpenFunnelErrorBinding bind(@NonNull View rootView) {
    // There is only one required view, so a plain null check replaces the labeled block used for
    // layouts with several views. Both paths give the same message format.
    AppCompatTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, R.id.tvErrorMessage);
    if (tvErrorMessage == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvErrorMessage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ViewOpenFunnelErrorBinding(rootView, tvErrorMessage);
  }
}
