/*
 * Binds the app bar with action buttons: an AppBarLayout root holding a Toolbar, a share
 * container, and report and share image buttons. Unlike the other children,
 * appBarLayoutWithActionButtons is not looked up. bind casts the root itself into that field, so
 * the field and getRoot() return the same object. The inflate overloads only produce a root and
 * hand it to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarWithActionButtonsBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final ImageButton answerCardReportAction;

  @NonNull
  public final ImageButton answerCardShareAction;

  /**
   * The same instance as rootView, kept as a separate field alongside the children.
   */
  @NonNull
  public final AppBarLayout appBarLayoutWithActionButtons;

  @NonNull
  public final Toolbar applicationToolbar;

  @NonNull
  public final LinearLayout shareContainer;

  private AppBarWithActionButtonsBinding(@NonNull AppBarLayout rootView,
      @NonNull ImageButton answerCardReportAction, @NonNull ImageButton answerCardShareAction,
      @NonNull AppBarLayout appBarLayoutWithActionButtons, @NonNull Toolbar applicationToolbar,
      @NonNull LinearLayout shareContainer) {
    this.rootView = rootView;
    this.answerCardReportAction = answerCardReportAction;
    this.answerCardShareAction = answerCardShareAction;
    this.appBarLayoutWithActionButtons = appBarLayoutWithActionButtons;
    this.applicationToolbar = applicationToolbar;
    this.shareContainer = shareContainer;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarWithActionButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarWithActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached at first so inflate returns the AppBarLayout itself, which bind then needs
    // to cast.
    View root = inflater.inflate(R.layout.app_bar_with_action_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarWithActionButtonsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in {@code id}.
    int id;
    missingId: {
      id = R.id.answerCardReportAction;
      ImageButton answerCardReportAction = ViewBindings.findChildViewById(rootView, id);
      if (answerCardReportAction == null) {
        break missingId;
      }

      id = R.id.answerCardShareAction;
      ImageButton answerCardShareAction = ViewBindings.findChildViewById(rootView, id);
      if (answerCardShareAction == null) {
        break missingId;
      }

      // No null check or id assignment is needed because the root is already in hand. A root that
      // is not an AppBarLayout fails here with ClassCastException, not with the missing-view
      // error.
      AppBarLayout appBarLayoutWithActionButtons = (AppBarLayout) rootView;

      // The toolbar is looked up after the root cast, so a missing toolbar is reported only when
      // both buttons were found.
      id = R.id.applicationToolbar;
      Toolbar applicationToolbar = ViewBindings.findChildViewById(rootView, id);
      if (applicationToolbar == null) {
        break missingId;
      }

      id = R.id.shareContainer;
      LinearLayout shareContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareContainer == null) {
        break missingId;
      }

      return new AppBarWithActionButtonsBinding((AppBarLayout) rootView, answerCardReportAction,
          answerCardShareAction, appBarLayoutWithActionButtons, applicationToolbar, shareContainer);
    }
    // id still holds whichever lookup failed, for example R.id.shareContainer when only that view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
