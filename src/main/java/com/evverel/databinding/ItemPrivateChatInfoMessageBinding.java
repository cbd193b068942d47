/*
 * Wraps the item_private_chat_info_message layout and holds its LinearLayout root and a single
 * AppCompatTextView hint. inflate builds the view tree and passes it to bind. bind looks up the
 * hint by id and fails at once with the missing id's resource name rather than returning a binding
 * whose field is null.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemPrivateChatInfoMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView infoMessageHint;

  private ItemPrivateChatInfoMessageBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView infoMessageHint) {
    this.rootView = rootView;
    this.infoMessageHint = infoMessageHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivateChatInfoMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivateChatInfoMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than given to the inflater, so here the
    // inflater only takes layout params from parent.
    View root = inflater.inflate(R.layout.item_private_chat_info_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivateChatInfoMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.infoMessageHint;
      AppCompatTextView infoMessageHint = ViewBindings.findChildViewById(rootView, id);
      if (infoMessageHint == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout; any other root type throws
      // ClassCastException before a binding exists.
      return new ItemPrivateChatInfoMessageBinding((LinearLayout) rootView, infoMessageHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
