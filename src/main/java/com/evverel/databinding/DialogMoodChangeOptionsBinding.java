/*
 * Binds the mood change options dialog, which has a title, a text view and a ViewStub for a button
 * layout under a LinearLayout root. bind resolves the stub, the text and the title in that order
 * and throws a NullPointerException with the first missing id's name. The stub is stored
 * uninflated, and inflating it is left to the caller.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogMoodChangeOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ViewStub itself, not the view it inflates into. Once ViewStub.inflate() runs, the
   * stub leaves the hierarchy, so the inflated view must be taken from inflate()'s return value
   * rather than from this field.
   */
  @NonNull
  public final ViewStub moodChangeButtonStub;

  @NonNull
  public final AppCompatTextView moodChangeText;

  @NonNull
  public final AppCompatTextView moodChangeTitle;

  private DialogMoodChangeOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub moodChangeButtonStub, @NonNull AppCompatTextView moodChangeText,
      @NonNull AppCompatTextView moodChangeTitle) {
    this.rootView = rootView;
    this.moodChangeButtonStub = moodChangeButtonStub;
    this.moodChangeText = moodChangeText;
    this.moodChangeTitle = moodChangeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoodChangeOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoodChangeOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_mood_change_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoodChangeOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // This lookup must happen before the stub is inflated. Binding the same root afterwards
      // would not find a ViewStub under this id and would fail.
      id = R.id.mood_change_button_stub;
      ViewStub moodChangeButtonStub = ViewBindings.findChildViewById(rootView, id);
      if (moodChangeButtonStub == null) {
        break missingId;
      }

      id = R.id.mood_change_text;
      AppCompatTextView moodChangeText = ViewBindings.findChildViewById(rootView, id);
      if (moodChangeText == null) {
        break missingId;
      }

      id = R.id.mood_change_title;
      AppCompatTextView moodChangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (moodChangeTitle == null) {
        break missingId;
      }

      return new DialogMoodChangeOptionsBinding((LinearLayout) rootView, moodChangeButtonStub,
          moodChangeText, moodChangeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
