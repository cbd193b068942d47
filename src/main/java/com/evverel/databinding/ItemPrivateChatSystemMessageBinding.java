/*
 * Wraps the item_private_chat_system_message layout and holds its LinearLayout root plus four text
 * views: body and text as EmojiAppCompatTextView, button and title as AppCompatTextView. inflate
 * inflates the layout, adds it to the parent when asked, then delegates to bind. bind resolves the
 * four children in a fixed order (body, button, text, title) and builds the binding only if all of
 * them are found. The first absent child aborts the build with a NullPointerException naming its
 * resource.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemPrivateChatSystemMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The emoji-capable views use the same generic lookup as the plain ones; the declared type only
   * fixes what the lookup's result is assigned to, so a view of another class under this id throws
   * ClassCastException in bind.
   */
  @NonNull
  public final EmojiAppCompatTextView systemMessageBody;

  @NonNull
  public final AppCompatTextView systemMessageButton;

  @NonNull
  public final EmojiAppCompatTextView systemMessageText;

  @NonNull
  public final AppCompatTextView systemMessageTitle;

  private ItemPrivateChatSystemMessageBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView systemMessageBody,
      @NonNull AppCompatTextView systemMessageButton,
      @NonNull EmojiAppCompatTextView systemMessageText,
      @NonNull AppCompatTextView systemMessageTitle) {
    this.rootView = rootView;
    this.systemMessageBody = systemMessageBody;
    this.systemMessageButton = systemMessageButton;
    this.systemMessageText = systemMessageText;
    this.systemMessageTitle = systemMessageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPrivateChatSystemMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPrivateChatSystemMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_private_chat_system_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPrivateChatSystemMessageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order decides which id is reported: if both systemMessageText and systemMessageTitle
    // are missing, id holds R.id.systemMessageText at the break, because the title check is never
    // reached.
    missingId: {
      id = R.id.systemMessageBody;
      EmojiAppCompatTextView systemMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageBody == null) {
        break missingId;
      }

      id = R.id.systemMessageButton;
      AppCompatTextView systemMessageButton = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageButton == null) {
        break missingId;
      }

      id = R.id.systemMessageText;
      EmojiAppCompatTextView systemMessageText = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageText == null) {
        break missingId;
      }

      id = R.id.systemMessageTitle;
      AppCompatTextView systemMessageTitle = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageTitle == null) {
        break missingId;
      }

      return new ItemPrivateChatSystemMessageBinding((LinearLayout) rootView, systemMessageBody,
          systemMessageButton, systemMessageText, systemMessageTitle);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies the
    // missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
