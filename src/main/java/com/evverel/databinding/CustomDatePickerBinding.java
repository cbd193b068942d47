/*
 * Wraps the custom_date_picker layout, whose root is itself the DatePicker. Binding therefore
 * needs no child lookup, and getRoot and spinnerDatePicker return the same object.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class CustomDatePickerBinding implements ViewBinding {
  @NonNull
  private final DatePicker rootView;

  /**
   * This is the same instance as rootView, not a child of it.
   */
  @NonNull
  public final DatePicker spinnerDatePicker;

  private CustomDatePickerBinding(@NonNull DatePicker rootView,
      @NonNull DatePicker spinnerDatePicker) {
    this.rootView = rootView;
    this.spinnerDatePicker = spinnerDatePicker;
  }

  @Override
  @NonNull
  public DatePicker getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_date_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDatePickerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this explicit check turns a null
    // argument into an exception that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DatePicker throws ClassCastException here.
    DatePicker spinnerDatePicker = (DatePicker) rootView;

    return new CustomDatePickerBinding((DatePicker) rootView, spinnerDatePicker);
  }
}
