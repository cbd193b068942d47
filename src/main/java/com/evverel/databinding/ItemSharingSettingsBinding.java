/*
 * Binds the sharing-settings row to typed fields. inflate builds the view tree from
 * R.layout.item_sharing_settings, attaches it to a parent if asked, and hands it to bind. bind
 * finds the icon, status text, switch and title by ID and returns one holder whose fields are set
 * once in the private constructor and never reassigned.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemSharingSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView sharingSettingIcon;

  @NonNull
  public final AppCompatTextView sharingSettingStatus;

  @NonNull
  public final SwitchCompat sharingSettingSwitch;

  @NonNull
  public final AppCompatTextView sharingSettingTitle;

  private ItemSharingSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView sharingSettingIcon, @NonNull AppCompatTextView sharingSettingStatus,
      @NonNull SwitchCompat sharingSettingSwitch, @NonNull AppCompatTextView sharingSettingTitle) {
    this.rootView = rootView;
    this.sharingSettingIcon = sharingSettingIcon;
    this.sharingSettingStatus = sharingSettingStatus;
    this.sharingSettingSwitch = sharingSettingSwitch;
    this.sharingSettingTitle = sharingSettingTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSharingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSharingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build layout params from the
    // parent, while attaching happens separately below. If attachToParent is true, parent must not
    // be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_sharing_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSharingSettingsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw below, with id still naming the view
    // not found. Lookups run in field order, so only the first absent view is reported.
    missingId: {
      id = R.id.sharingSettingIcon;
      ImageView sharingSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharingSettingIcon == null) {
        break missingId;
      }

      id = R.id.sharingSettingStatus;
      AppCompatTextView sharingSettingStatus = ViewBindings.findChildViewById(rootView, id);
      if (sharingSettingStatus == null) {
        break missingId;
      }

      id = R.id.sharingSettingSwitch;
      SwitchCompat sharingSettingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (sharingSettingSwitch == null) {
        break missingId;
      }

      id = R.id.sharingSettingTitle;
      AppCompatTextView sharingSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (sharingSettingTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the missing-view exception, if the inflated root
      // is not a RelativeLayout.
      return new ItemSharingSettingsBinding((RelativeLayout) rootView, sharingSettingIcon,
          sharingSettingStatus, sharingSettingSwitch, sharingSettingTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
