/*
 * Wraps the vendors display card layout, exposing its root and its single text child as typed
 * fields. Inflation and binding share one path: each inflate overload inflates the layout, then
 * bind looks up the required child and either returns the holder or throws.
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

public final class AppconsentV3CardDisplayVendorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textVendors;

  private AppconsentV3CardDisplayVendorsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textVendors) {
    this.rootView = rootView;
    this.textVendors = textVendors;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3CardDisplayVendorsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no parent layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * Adds the view by hand after inflating with attachment off, so the binding's root is always the
   * inflated layout itself. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static AppconsentV3CardDisplayVendorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appconsent_v3_card_display_vendors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3CardDisplayVendorsBinding bind(@NonNull View rootView) {
    // Leaves the block and reports the missing view when a required child is absent.
    int id;
    missingId: {
      id = R.id.text_vendors;
      AppCompatTextView textVendors = ViewBindings.findChildViewById(rootView, id);
      if (textVendors == null) {
        break missingId;
      }

      return new AppconsentV3CardDisplayVendorsBinding((LinearLayoutCompat) rootView, textVendors);
    }
    // getResourceName turns the int ID into text of the form package:type/entry, so the message
    // ends with something like ":id/text_vendors".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
