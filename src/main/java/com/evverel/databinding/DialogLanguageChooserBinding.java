/*
 * Binds the language chooser dialog, a LinearLayout holding a title and a ListView. bind looks up
 * the list first and then the title. It returns a binding only if both exist; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogLanguageChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain ListView: filling it and handling item clicks happen outside this class.
   */
  @NonNull
  public final ListView languageChooserList;

  @NonNull
  public final TextView languageChooserTitle;

  private DialogLanguageChooserBinding(@NonNull LinearLayout rootView,
      @NonNull ListView languageChooserList, @NonNull TextView languageChooserTitle) {
    this.rootView = rootView;
    this.languageChooserList = languageChooserList;
    this.languageChooserTitle = languageChooserTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLanguageChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLanguageChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params without attaching. When attachToParent is true
    // the view is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_language_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLanguageChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.languageChooserList;
      ListView languageChooserList = ViewBindings.findChildViewById(rootView, id);
      if (languageChooserList == null) {
        break missingId;
      }

      id = R.id.languageChooserTitle;
      TextView languageChooserTitle = ViewBindings.findChildViewById(rootView, id);
      if (languageChooserTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root is another
      // type.
      return new DialogLanguageChooserBinding((LinearLayout) rootView, languageChooserList,
          languageChooserTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
