/*
 * Wraps the consentable-detail layout, whose root is itself a RecyclerView, in a typed holder;
 * both inflate overloads build the view tree and hand it to bind, which creates every instance.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmelio.appconsentv3.ui.R;

/**
 * A view binding for a `View` extended class. Automatically generated file. DO NOT MODIFY
 */
public final class AppconsentV3ActivityConsentableDetailBinding {
  private final RecyclerView rootView;

  public final RecyclerView recyclerConsentableDetail;

  private AppconsentV3ActivityConsentableDetailBinding(RecyclerView rootView,
      RecyclerView recyclerConsentableDetail) {
    this.rootView = rootView;
    this.recyclerConsentableDetail = recyclerConsentableDetail;
  }

  public RecyclerView getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static AppconsentV3ActivityConsentableDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AppconsentV3ActivityConsentableDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView means bind always gets the layout root, never
    // the parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.appconsent_v3_activity_consentable_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AppconsentV3ActivityConsentableDetailBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and list are one object; a root that is not a RecyclerView throws ClassCastException
    // here.
    RecyclerView recyclerConsentableDetail = (RecyclerView) rootView;

    return new AppconsentV3ActivityConsentableDetailBinding((RecyclerView) rootView,
        recyclerConsentableDetail);
  }
}
