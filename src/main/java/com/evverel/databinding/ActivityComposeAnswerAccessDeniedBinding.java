/*
 * Binds the access-denied screen shown when composing an answer: a settings button, a back text
 * and a title text under a LinearLayout root. inflate loads the layout, attaches it to a parent
 * only when asked, and calls bind. bind resolves the three children by ID in order and throws
 * NullPointerException naming the first missing one, so a returned holder has every field set.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ActivityComposeAnswerAccessDeniedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The one Button here; the back and title children are both bound as TextView.
   */
  @NonNull
  public final Button bSettingsAccessDenied;

  @NonNull
  public final TextView tvBackAccessDenied;

  @NonNull
  public final TextView tvTitleAccessDenied;

  private ActivityComposeAnswerAccessDeniedBinding(@NonNull LinearLayout rootView,
      @NonNull Button bSettingsAccessDenied, @NonNull TextView tvBackAccessDenied,
      @NonNull TextView tvTitleAccessDenied) {
    this.rootView = rootView;
    this.bSettingsAccessDenied = bSettingsAccessDenied;
    this.tvBackAccessDenied = tvBackAccessDenied;
    this.tvTitleAccessDenied = tvTitleAccessDenied;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComposeAnswerAccessDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComposeAnswerAccessDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_compose_answer_access_denied, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComposeAnswerAccessDeniedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Checked first, so a layout lacking all three views reports this ID.
      id = R.id.bSettingsAccessDenied;
      Button bSettingsAccessDenied = ViewBindings.findChildViewById(rootView, id);
      if (bSettingsAccessDenied == null) {
        break missingId;
      }

      id = R.id.tvBackAccessDenied;
      TextView tvBackAccessDenied = ViewBindings.findChildViewById(rootView, id);
      if (tvBackAccessDenied == null) {
        break missingId;
      }

      id = R.id.tvTitleAccessDenied;
      TextView tvTitleAccessDenied = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAccessDenied == null) {
        break missingId;
      }

      // All three lookups passed; a root that is not a LinearLayout throws ClassCastException
      // here.
      return new ActivityComposeAnswerAccessDeniedBinding((LinearLayout) rootView,
          bSettingsAccessDenied, tvBackAccessDenied, tvTitleAccessDenied);
    }
    // id keeps the value set just before the failing lookup, which gives the reported name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
