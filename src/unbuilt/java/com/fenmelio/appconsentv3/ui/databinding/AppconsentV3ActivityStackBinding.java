/*
 * Gives typed access to the appconsent_v3_activity_stack layout, whose root is a single
 * RecyclerView. The inflate overloads build the tree and pass its root to bind, which rejects
 * null, casts the root and stores it both as rootView and as recyclerStack.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3ActivityStackBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerStack;

  private AppconsentV3ActivityStackBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerStack) {
    this.rootView = rootView;
    this.recyclerStack = recyclerStack;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3ActivityStackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3ActivityStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the layout root is returned. parent is needed
    // only when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.appconsent_v3_activity_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3ActivityStackBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root view itself; any other root type throws ClassCastException.
    RecyclerView recyclerStack = (RecyclerView) rootView;
    return new AppconsentV3ActivityStackBinding((RecyclerView) rootView, recyclerStack);
  }
}
