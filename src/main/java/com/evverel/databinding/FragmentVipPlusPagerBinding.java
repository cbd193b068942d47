/*
 * Holds typed references to a TabLayout and a ViewPager inside a LinearLayout root, the pieces of
 * a tabbed pager screen. Callers reach it through bind, either directly on an existing view or via
 * the inflate overloads, which inflate the pager layout and pass its root to bind. bind finds the
 * tabs first and the pager second, and throws naming the first missing one.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evverel.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentVipPlusPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout vipPlusTabs;

  @NonNull
  public final ViewPager vipPlusViewPager;

  private FragmentVipPlusPagerBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout vipPlusTabs, @NonNull ViewPager vipPlusViewPager) {
    this.rootView = rootView;
    this.vipPlusTabs = vipPlusTabs;
    this.vipPlusViewPager = vipPlusViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipPlusPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipPlusPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflate call, so root is always the LinearLayout; when
    // attachToParent is true, addView does it and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_vip_plus_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipPlusPagerBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so if vipPlusTabs is found but vipPlusViewPager is not,
    // the break leaves id at the pager's id and the message names it.
    missingId: {
      id = R.id.vipPlusTabs;
      TabLayout vipPlusTabs = ViewBindings.findChildViewById(rootView, id);
      if (vipPlusTabs == null) {
        break missingId;
      }

      id = R.id.vipPlusViewPager;
      ViewPager vipPlusViewPager = ViewBindings.findChildViewById(rootView, id);
      if (vipPlusViewPager == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type makes this cast throw.
      return new FragmentVipPlusPagerBinding((LinearLayout) rootView, vipPlusTabs, vipPlusViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
