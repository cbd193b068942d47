/*
 * Binds the dialog_answer_chat_options_menu layout, a LinearLayout root holding two TextViews and
 * a Space. The inflate methods inflate the layout without letting the inflater attach it, add it
 * to parent on request, and delegate to bind. bind looks up the three children in a fixed order
 * and returns the binding only when every lookup succeeds. Otherwise it throws with the resource
 * name of the first missing id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogAnswerChatOptionsMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView chatMessageOptionDelete;

  @NonNull
  public final TextView chatMessageOptionReport;

  /**
   * The Space is bound like the text views, so the layout must contain a view with this id even
   * though the view only takes up room.
   */
  @NonNull
  public final Space chatMessageOptionSpace;

  private DialogAnswerChatOptionsMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView chatMessageOptionDelete, @NonNull TextView chatMessageOptionReport,
      @NonNull Space chatMessageOptionSpace) {
    this.rootView = rootView;
    this.chatMessageOptionDelete = chatMessageOptionDelete;
    this.chatMessageOptionReport = chatMessageOptionReport;
    this.chatMessageOptionSpace = chatMessageOptionSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnswerChatOptionsMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnswerChatOptionsMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.dialog_answer_chat_options_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnswerChatOptionsMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.chatMessageOptionDelete;
      // The order is delete, then report, then space. If both text views are missing, only the
      // delete id is reported.
      TextView chatMessageOptionDelete = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageOptionDelete == null) {
        break missingId;
      }

      id = R.id.chatMessageOptionReport;
      TextView chatMessageOptionReport = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageOptionReport == null) {
        break missingId;
      }

      id = R.id.chatMessageOptionSpace;
      // The Space is a required view, and its absence ends binding exactly as a missing text view
      // does.
      Space chatMessageOptionSpace = ViewBindings.findChildViewById(rootView, id);
      if (chatMessageOptionSpace == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only once all three children have been found.
      return new DialogAnswerChatOptionsMenuBinding((LinearLayout) rootView,
          chatMessageOptionDelete, chatMessageOptionReport, chatMessageOptionSpace);
    }
    // id holds the id of the failed lookup. For example, with the Space missing, the name of
    // R.id.chatMessageOptionSpace is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
