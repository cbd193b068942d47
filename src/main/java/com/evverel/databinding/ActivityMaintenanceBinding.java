/*
 * Holds the views of the maintenance screen's layout, whose root is a RelativeLayout, as final
 * fields. A caller gets an instance in one of two ways: inflate builds the view tree and passes it
 * to bind, or bind is called directly on a tree that already exists. bind looks up each required
 * child by id, and the first one it cannot find ends the call with an exception.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class ActivityMaintenanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final NetworkImageView gifImage;

  @NonNull
  public final Button reloadBtn;

  /**
   * This field is not looked up by id. bind fills it with the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView title;

  private ActivityMaintenanceBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull NetworkImageView gifImage, @NonNull Button reloadBtn,
      @NonNull RelativeLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.gifImage = gifImage;
    this.reloadBtn = reloadBtn;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back detached, and the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout parameters without adding the
    // view. The explicit addView below does the attaching, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaintenanceBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id it is about to search for into id before searching. A break
    // therefore leaves id naming the first missing view: if description is found but gifImage is
    // not, the exception names gifImage, and reloadBtn and title are never checked.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gifImage;
      NetworkImageView gifImage = ViewBindings.findChildViewById(rootView, id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.reloadBtn;
      Button reloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (reloadBtn == null) {
        break missingId;
      }

      // The cast runs before the title lookup. A root that is not a RelativeLayout throws
      // ClassCastException here, even when title is also missing.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ActivityMaintenanceBinding((RelativeLayout) rootView, description, gifImage,
          reloadBtn, root, title);
    }
    // getResourceName turns the numeric id into its readable resource name, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
