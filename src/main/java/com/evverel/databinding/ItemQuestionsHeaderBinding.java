/*
 * Binds the item_questions_header layout, whose root is itself one of the exposed views, along
 * with one ImageView child. Either inflate overload delegates to bind, which looks up that child
 * by id and throws a NullPointerException naming the id if it is absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemQuestionsHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageInboxHeaderDismiss;

  @NonNull
  public final RelativeLayout questionListInfoHeader;

  private ItemQuestionsHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageInboxHeaderDismiss,
      @NonNull RelativeLayout questionListInfoHeader) {
    this.rootView = rootView;
    this.imageInboxHeaderDismiss = imageInboxHeaderDismiss;
    this.questionListInfoHeader = questionListInfoHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below when requested, so bind
    // always receives the layout root.
    View root = inflater.inflate(R.layout.item_questions_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionsHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imageInboxHeaderDismiss;
      ImageView imageInboxHeaderDismiss = ViewBindings.findChildViewById(rootView, id);
      if (imageInboxHeaderDismiss == null) {
        break missingId;
      }

      // No lookup is done because findChildViewById searches only below the root; this field is
      // the root itself, the same object held in rootView.
      RelativeLayout questionListInfoHeader = (RelativeLayout) rootView;

      return new ItemQuestionsHeaderBinding((RelativeLayout) rootView, imageInboxHeaderDismiss,
          questionListInfoHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
