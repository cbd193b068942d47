/*
 * Holds the views of the birthday entry content: day, month and year inputs with their wrapping
 * input layouts, a button and a terms text view. inflate loads the layout, adds it to a parent
 * when asked, and delegates to bind. bind finds each child by ID in a fixed order and builds the
 * holder only when all eight are present. Callers read the public final fields directly, and
 * getRoot() returns the LinearLayout root.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityBirthdayOpenFunnelContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each date part binds both its editable field and its enclosing TextInputLayout, so the two are
   * reached through separate fields.
   */
  @NonNull
  public final TextInputEditText birthdayDayInput;

  @NonNull
  public final TextInputLayout birthdayDayInputLayout;

  @NonNull
  public final TextInputEditText birthdayMonthInput;

  @NonNull
  public final TextInputLayout birthdayMonthInputLayout;

  @NonNull
  public final TextInputEditText birthdayYearInput;

  @NonNull
  public final TextInputLayout birthdayYearInputLayout;

  @NonNull
  public final Button btnEnjoyEvverel;

  @NonNull
  public final AppCompatTextView tvTermsPrivacyBlock;

  private ActivityBirthdayOpenFunnelContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText birthdayDayInput, @NonNull TextInputLayout birthdayDayInputLayout,
      @NonNull TextInputEditText birthdayMonthInput,
      @NonNull TextInputLayout birthdayMonthInputLayout,
      @NonNull TextInputEditText birthdayYearInput, @NonNull TextInputLayout birthdayYearInputLayout,
      @NonNull Button btnEnjoyEvverel, @NonNull AppCompatTextView tvTermsPrivacyBlock) {
    this.rootView = rootView;
    this.birthdayDayInput = birthdayDayInput;
    this.birthdayDayInputLayout = birthdayDayInputLayout;
    this.birthdayMonthInput = birthdayMonthInput;
    this.birthdayMonthInputLayout = birthdayMonthInputLayout;
    this.birthdayYearInput = birthdayYearInput;
    this.birthdayYearInputLayout = birthdayYearInputLayout;
    this.btnEnjoyEvverel = btnEnjoyEvverel;
    this.tvTermsPrivacyBlock = tvTermsPrivacyBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBirthdayOpenFunnelContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBirthdayOpenFunnelContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent only supplies layout params, and attaching is done
    // below. A null parent with attachToParent true makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_birthday_open_funnel_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBirthdayOpenFunnelContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups follow the constructor's parameter order and stop at the first gap. If both the day
    // and month inputs are missing, the message names only birthdayDayInput, because the first
    // break ends the block.
    missingId: {
      id = R.id.birthdayDayInput;
      // The found view is returned as the declared type, so a view with this ID but another class
      // throws ClassCastException instead of taking the missing-ID path.
      TextInputEditText birthdayDayInput = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDayInput == null) {
        break missingId;
      }

      id = R.id.birthdayDayInputLayout;
      TextInputLayout birthdayDayInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayDayInputLayout == null) {
        break missingId;
      }

      id = R.id.birthdayMonthInput;
      TextInputEditText birthdayMonthInput = ViewBindings.findChildViewById(rootView, id);
      if (birthdayMonthInput == null) {
        break missingId;
      }

      id = R.id.birthdayMonthInputLayout;
      TextInputLayout birthdayMonthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayMonthInputLayout == null) {
        break missingId;
      }

      id = R.id.birthdayYearInput;
      TextInputEditText birthdayYearInput = ViewBindings.findChildViewById(rootView, id);
      if (birthdayYearInput == null) {
        break missingId;
      }

      id = R.id.birthdayYearInputLayout;
      TextInputLayout birthdayYearInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayYearInputLayout == null) {
        break missingId;
      }

      id = R.id.btnEnjoyEvverel;
      Button btnEnjoyEvverel = ViewBindings.findChildViewById(rootView, id);
      if (btnEnjoyEvverel == null) {
        break missingId;
      }

      id = R.id.tvTermsPrivacyBlock;
      AppCompatTextView tvTermsPrivacyBlock = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsPrivacyBlock == null) {
        break missingId;
      }

      // All eight lookups succeeded. Casting the root to LinearLayout throws ClassCastException if
      // the layout root is another type.
      return new ActivityBirthdayOpenFunnelContentBinding((LinearLayout) rootView,
          birthdayDayInput, birthdayDayInputLayout, birthdayMonthInput, birthdayMonthInputLayout,
          birthdayYearInput, birthdayYearInputLayout, btnEnjoyEvverel, tvTermsPrivacyBlock);
    }
    // id holds the ID whose lookup broke out of the block, and its resource name is added to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
