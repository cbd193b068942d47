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

public final class AppconsentV3CardCopyrightBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView cardCopyrightText;

  private AppconsentV3CardCopyrightBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView cardCopyrightText) {
    this.rootView = rootView;
    this.cardCopyrightText = cardCopyrightText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3CardCopyrightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachment forced off, so the parent only supplies layout parameters, then adds
   * the view itself. parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static AppconsentV3CardCopyrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appconsent_v3_card_copyright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3CardCopyrightBinding bind(@NonNull View rootView) {
    // Leaves the block and reports the missing view when a required child is absent.
    int id;
    missingId: {
      // Assigned before the lookup so that, after the break, it still holds the ID that was not
      // found.
      id = R.id.card_copyright_text;
      AppCompatTextView cardCopyrightText = ViewBindings.findChildViewById(rootView, id);
      if (cardCopyrightText == null) {
        break missingId;
      }

      // Needs the layout root to be a LinearLayoutCompat, otherwise the cast throws
      // ClassCastException.
      return new AppconsentV3CardCopyrightBinding((LinearLayoutCompat) rootView, cardCopyrightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
