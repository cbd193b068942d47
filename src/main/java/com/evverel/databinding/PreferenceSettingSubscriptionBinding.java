/*
 * Holds typed references to the subscription settings screen: a scrolling root, one container and
 * four buttons. Either inflate overload builds the layout and passes its root to bind. bind looks
 * up each required child by id in a fixed order and constructs the binding only when all five are
 * found. The first missing id stops the search and is reported by its resource name in a
 * NullPointerException, so a partly filled binding is never returned.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class PreferenceSettingSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout manageSubscriptionRoot;

  @NonNull
  public final Button subscriptionSettingsManageBtn;

  @NonNull
  public final Button subscriptionSettingsOptionBtn1;

  @NonNull
  public final Button subscriptionSettingsOptionBtn2;

  @NonNull
  public final Button subscriptionSettingsOptionBtn3;

  private PreferenceSettingSubscriptionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout manageSubscriptionRoot, @NonNull Button subscriptionSettingsManageBtn,
      @NonNull Button subscriptionSettingsOptionBtn1,
      @NonNull Button subscriptionSettingsOptionBtn2,
      @NonNull Button subscriptionSettingsOptionBtn3) {
    this.rootView = rootView;
    this.manageSubscriptionRoot = manageSubscriptionRoot;
    this.subscriptionSettingsManageBtn = subscriptionSettingsManageBtn;
    this.subscriptionSettingsOptionBtn1 = subscriptionSettingsOptionBtn1;
    this.subscriptionSettingsOptionBtn2 = subscriptionSettingsOptionBtn2;
    this.subscriptionSettingsOptionBtn3 = subscriptionSettingsOptionBtn3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceSettingSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the result is a detached tree that the caller
    // must place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceSettingSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true: the parent only shapes the root's
    // layout params here. The addView below does the attaching, and it throws if parent is null.
    View root = inflater.inflate(R.layout.preference_setting_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceSettingSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks out of this block, skipping the constructor, so
    // id is set on every path that reaches the code after the block. For example, if
    // subscriptionSettingsOptionBtn2 is absent, the three lookups before it succeed, id becomes
    // that button's id and Btn3 is never looked up.
    missingId: {
      LinearLayout manageSubscriptionRoot = ViewBindings.findChildViewById(rootView, R.id.manageSubscriptionRoot);
      if (manageSubscriptionRoot == null) {
        id = R.id.manageSubscriptionRoot;
        break missingId;
      }
      Button subscriptionSettingsManageBtn = ViewBindings.findChildViewById(rootView, R.id.subscriptionSettingsManageBtn);
      if (subscriptionSettingsManageBtn == null) {
        id = R.id.subscriptionSettingsManageBtn;
        break missingId;
      }
      Button subscriptionSettingsOptionBtn1 = ViewBindings.findChildViewById(rootView, R.id.subscriptionSettingsOptionBtn1);
      if (subscriptionSettingsOptionBtn1 == null) {
        id = R.id.subscriptionSettingsOptionBtn1;
        break missingId;
      }
      Button subscriptionSettingsOptionBtn2 = ViewBindings.findChildViewById(rootView, R.id.subscriptionSettingsOptionBtn2);
      if (subscriptionSettingsOptionBtn2 == null) {
        id = R.id.subscriptionSettingsOptionBtn2;
        break missingId;
      }
      Button subscriptionSettingsOptionBtn3 = ViewBindings.findChildViewById(rootView, R.id.subscriptionSettingsOptionBtn3);
      if (subscriptionSettingsOptionBtn3 == null) {
        id = R.id.subscriptionSettingsOptionBtn3;
        break missingId;
      }
      // The cast requires the layout's top element to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new PreferenceSettingSubscriptionBinding((ScrollView) rootView, manageSubscriptionRoot,
          subscriptionSettingsManageBtn, subscriptionSettingsOptionBtn1,
          subscriptionSettingsOptionBtn2, subscriptionSettingsOptionBtn3);
    }
    // getResourceName turns the numeric id into a package:type/entry string, so the message names
    // the view rather than giving a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
