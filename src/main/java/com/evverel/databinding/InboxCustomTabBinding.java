/*
 * Wraps the inbox_custom_tab layout, whose single AppCompatTextView is both the root and the
 * customInboxTabTitle field. The inflate methods create the view, optionally add it to a parent,
 * and pass it to bind, which wraps it without any child lookup.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class InboxCustomTabBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView customInboxTabTitle;

  private InboxCustomTabBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView customInboxTabTitle) {
    this.rootView = rootView;
    this.customInboxTabTitle = customInboxTabTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is the addView call below.
    View root = inflater.inflate(R.layout.inbox_custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxCustomTabBinding bind(@NonNull View rootView) {
    // Only a null root is rejected here, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title is the root itself, so both fields hold the same view; a root of any other type
    // fails this cast.
    AppCompatTextView customInboxTabTitle = (AppCompatTextView) rootView;

    return new InboxCustomTabBinding((AppCompatTextView) rootView, customInboxTabTitle);
  }
}
