/*
 * Binds a layout that is inflated straight into a parent the caller supplies, so the binding's
 * root is that parent rather than a view of its own. The views it finds are a CheckBox, its text,
 * an error container and the error text. bind requires all four and otherwise throws with the name
 * of the first missing id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class CheckboxWithErrorBinding implements ViewBinding {
  /**
   * Typed as plain View because it is the parent passed to inflate, whatever its class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout checkBoxErrorView;

  @NonNull
  public final AppCompatTextView checkBoxText;

  @NonNull
  public final AppCompatTextView textViewCheckBoxError;

  private CheckboxWithErrorBinding(@NonNull View rootView, @NonNull CheckBox checkBox,
      @NonNull LinearLayout checkBoxErrorView, @NonNull AppCompatTextView checkBoxText,
      @NonNull AppCompatTextView textViewCheckBoxError) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBoxErrorView = checkBoxErrorView;
    this.checkBoxText = checkBoxText;
    this.textViewCheckBoxError = textViewCheckBoxError;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this overload is offered: the layout is always inflated into parent, which must be
   * non-null and is checked explicitly.
   */
  @NonNull
  public static CheckboxWithErrorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so the lookups that follow
    // search below parent.
    inflater.inflate(R.layout.checkbox_with_error, parent);
    // bind receives parent, so getRoot later returns the caller's own ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static CheckboxWithErrorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBoxErrorView;
      LinearLayout checkBoxErrorView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxErrorView == null) {
        break missingId;
      }

      id = R.id.checkBoxText;
      AppCompatTextView checkBoxText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxText == null) {
        break missingId;
      }

      id = R.id.textViewCheckBoxError;
      AppCompatTextView textViewCheckBoxError = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheckBoxError == null) {
        break missingId;
      }

      // rootView is stored without a cast, so a root of any View type is accepted here.
      return new CheckboxWithErrorBinding(rootView, checkBox, checkBoxErrorView, checkBoxText,
          textViewCheckBoxError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
