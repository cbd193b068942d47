/*
 * Binds the label card layout, giving typed access to its root, its text child and a container
 * field. bind finds the required text child, then reuses the root view as the container, so
 * labelContainer and getRoot() return the same object. The inflate overloads inflate the layout
 * and feed it to bind.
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

public final class AppconsentV3CardLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView cardLabelText;

  /**
   * Same instance as rootView, set from it in bind, so changes made through one show on the other.
   */
  @NonNull
  public final LinearLayoutCompat labelContainer;

  private AppconsentV3CardLabelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView cardLabelText, @NonNull LinearLayoutCompat labelContainer) {
    this.rootView = rootView;
    this.cardLabelText = cardLabelText;
    this.labelContainer = labelContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3CardLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3CardLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off, so attachment happens in one place, via addView, and only when
    // requested.
    View root = inflater.inflate(R.layout.appconsent_v3_card_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3CardLabelBinding bind(@NonNull View rootView) {
    // Leaves the block and reports the missing view when a required child is absent.
    int id;
    missingId: {
      id = R.id.card_label_text;
      AppCompatTextView cardLabelText = ViewBindings.findChildViewById(rootView, id);
      if (cardLabelText == null) {
        break missingId;
      }

      // No lookup is done here because the container is the layout's root; only the text child can
      // be missing.
      LinearLayoutCompat labelContainer = (LinearLayoutCompat) rootView;

      return new AppconsentV3CardLabelBinding((LinearLayoutCompat) rootView, cardLabelText,
          labelContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
