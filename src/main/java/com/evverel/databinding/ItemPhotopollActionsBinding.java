/*
 * Wraps the item_photopoll_actions layout and exposes its LinearLayout root and two ImageButtons
 * as typed fields. Callers either call inflate, which builds the view tree and hands it to bind,
 * or call bind directly on a view that is already inflated. Either way the private constructor is
 * reached only through bind, which checks each required child in turn. If one is absent, bind
 * throws a NullPointerException naming that id instead of returning a binding with a null field.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemPhotopollActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton answerCardReportAction;

  @NonNull
  public final ImageButton answerCardShareAction;

  private ItemPhotopollActionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton answerCardReportAction, @NonNull ImageButton answerCardShareAction) {
    this.rootView = rootView;
    this.answerCardReportAction = answerCardReportAction;
    this.answerCardShareAction = answerCardShareAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotopollActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotopollActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent without
    // attaching, so the view is added to the parent at most once, just below.
    View root = inflater.inflate(R.layout.item_photopoll_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotopollActionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed: if only
    // the share button is missing, id is R.id.answerCardShareAction when the message is built.
    missingId: {
      id = R.id.answerCardReportAction;
      ImageButton answerCardReportAction = ViewBindings.findChildViewById(rootView, id);
      if (answerCardReportAction == null) {
        break missingId;
      }

      id = R.id.answerCardShareAction;
      ImageButton answerCardShareAction = ViewBindings.findChildViewById(rootView, id);
      if (answerCardShareAction == null) {
        break missingId;
      }

      return new ItemPhotopollActionsBinding((LinearLayout) rootView, answerCardReportAction,
          answerCardShareAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
