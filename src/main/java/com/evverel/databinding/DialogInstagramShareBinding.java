/*
 * Binds the Instagram share dialog: a close button, a share button, a description, a link text
 * with a separately bound row, and a TabLayout with a ViewPager. bind looks up the seven children
 * in a fixed order and calls the private constructor only when all are found. The first missing
 * one ends the search with a NullPointerException naming its id. Wiring the tabs to the pager and
 * giving the pager an adapter are left to callers.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.google.android.material.tabs.TabLayout;

public final class DialogInstagramShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView instagramCloseBtn;

  @NonNull
  public final Button instagramSharePostBtn;

  @NonNull
  public final AppCompatTextView profileShareDialogDescription;

  @NonNull
  public final AppCompatTextView profileShareDialogLink;

  @NonNull
  public final LinearLayout profileShareDialogLinkRoot;

  /**
   * TabLayout and ViewPager are only located here. Linking them, for example through
   * TabLayout.setupWithViewPager, is up to the caller.
   */
  @NonNull
  public final TabLayout profileShareTabLayout;

  @NonNull
  public final ViewPager profileShareViewPager;

  private DialogInstagramShareBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView instagramCloseBtn, @NonNull Button instagramSharePostBtn,
      @NonNull AppCompatTextView profileShareDialogDescription,
      @NonNull AppCompatTextView profileShareDialogLink,
      @NonNull LinearLayout profileShareDialogLinkRoot, @NonNull TabLayout profileShareTabLayout,
      @NonNull ViewPager profileShareViewPager) {
    this.rootView = rootView;
    this.instagramCloseBtn = instagramCloseBtn;
    this.instagramSharePostBtn = instagramSharePostBtn;
    this.profileShareDialogDescription = profileShareDialogDescription;
    this.profileShareDialogLink = profileShareDialogLink;
    this.profileShareDialogLinkRoot = profileShareDialogLinkRoot;
    this.profileShareTabLayout = profileShareTabLayout;
    this.profileShareViewPager = profileShareViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInstagramShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInstagramShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root itself. Calling with
    // attachToParent true and a null parent would throw a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_instagram_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstagramShareBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Worked case: with every view present except profileShareTabLayout, the first five checks
    // pass and id becomes R.id.profileShareTabLayout. The break then skips the pager lookup, and
    // the message names that tab layout id.
    missingId: {
      id = R.id.instagramCloseBtn;
      AppCompatImageView instagramCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (instagramCloseBtn == null) {
        break missingId;
      }

      id = R.id.instagramSharePostBtn;
      Button instagramSharePostBtn = ViewBindings.findChildViewById(rootView, id);
      if (instagramSharePostBtn == null) {
        break missingId;
      }

      id = R.id.profileShareDialogDescription;
      AppCompatTextView profileShareDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (profileShareDialogDescription == null) {
        break missingId;
      }

      id = R.id.profileShareDialogLink;
      AppCompatTextView profileShareDialogLink = ViewBindings.findChildViewById(rootView, id);
      if (profileShareDialogLink == null) {
        break missingId;
      }

      id = R.id.profileShareDialogLinkRoot;
      LinearLayout profileShareDialogLinkRoot = ViewBindings.findChildViewById(rootView, id);
      if (profileShareDialogLinkRoot == null) {
        break missingId;
      }

      id = R.id.profileShareTabLayout;
      TabLayout profileShareTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileShareTabLayout == null) {
        break missingId;
      }

      id = R.id.profileShareViewPager;
      ViewPager profileShareViewPager = ViewBindings.findChildViewById(rootView, id);
      if (profileShareViewPager == null) {
        break missingId;
      }

      // Each argument is non-null here, since every lookup above ends in a null check. Only the
      // LinearLayout cast of the root can still fail.
      return new DialogInstagramShareBinding((LinearLayout) rootView, instagramCloseBtn,
          instagramSharePostBtn, profileShareDialogDescription, profileShareDialogLink,
          profileShareDialogLinkRoot, profileShareTabLayout, profileShareViewPager);
    }
    // getResourceName gives the package:type/entry form of the id, which makes the message
    // readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
