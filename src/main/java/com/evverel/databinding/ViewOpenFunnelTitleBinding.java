/*
 * Holds the image and step-label text of the open-funnel title layout. inflate puts the layout's
 * views into a caller's parent and then binds that parent. bind needs both views to be present and
 * otherwise throws with the name of the first missing one. The root exposed by getRoot is
 * therefore the container that was passed in.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ViewOpenFunnelTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivOpenFunnelOwlcat;

  @NonNull
  public final AppCompatTextView tvOpenFunnelStepLabel;

  private ViewOpenFunnelTitleBinding(@NonNull View rootView,
      @NonNull ImageView ivOpenFunnelOwlcat,
      @NonNull AppCompatTextView tvOpenFunnelStepLabel) {
    this.rootView = rootView;
    this.ivOpenFunnelOwlcat = ivOpenFunnelOwlcat;
    this.tvOpenFunnelStepLabel = tvOpenFunnelStepLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOpenFunnelTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing only the parent makes the inflater attach the content and return parent, so the
    // lookups below run against that parent.
    inflater.inflate(R.layout.view_open_funnel_title, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewOpenFunnelTitleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The image is looked up first. If it is missing, id still holds its ID when the break skips
    // to the throw, and the label lookup is never attempted. If only the label is missing, the
    // message names tvOpenFunnelStepLabel.
    missingId: {
      id = R.id.ivOpenFunnelOwlcat;
      ImageView ivOpenFunnelOwlcat = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenFunnelOwlcat == null) {
        break missingId;
      }

      id = R.id.tvOpenFunnelStepLabel;
      AppCompatTextView tvOpenFunnelStepLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenFunnelStepLabel == null) {
        break missingId;
      }

      return new ViewOpenFunnelTitleBinding(rootView, ivOpenFunnelOwlcat, tvOpenFunnelStepLabel);
    }
    // This is reached only after a break, so id is the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
