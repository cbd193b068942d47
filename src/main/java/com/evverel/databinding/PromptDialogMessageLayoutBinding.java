/*
 * Wraps the prompt_dialog_message_layout layout, whose root is a single AppCompatTextView, so
 * callers reach that text view through getRoot() with no ID lookup. Both inflate overloads end in
 * bind, which has no children to resolve and only checks for null and casts.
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

public final class PromptDialogMessageLayoutBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  private PromptDialogMessageLayoutBinding(@NonNull AppCompatTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PromptDialogMessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromptDialogMessageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets LayoutInflater build layout params for that
    // parent without adding the view. Attaching happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.prompt_dialog_message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromptDialogMessageLayoutBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so without this check a null argument would produce a binding
    // whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PromptDialogMessageLayoutBinding((AppCompatTextView) rootView);
  }
}
