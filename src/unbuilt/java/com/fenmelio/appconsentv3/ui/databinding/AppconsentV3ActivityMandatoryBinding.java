/*
 * Gives typed access to the appconsent_v3_activity_mandatory layout, whose root is a single
 * RecyclerView. The inflate overloads build the tree and pass its root to bind, which checks it,
 * casts it and exposes it both as getRoot() and as recyclerMandatoryConsentables.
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

public final class AppconsentV3ActivityMandatoryBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerMandatoryConsentables;

  private AppconsentV3ActivityMandatoryBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerMandatoryConsentables) {
    this.rootView = rootView;
    this.recyclerMandatoryConsentables = recyclerMandatoryConsentables;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppconsentV3ActivityMandatoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the returned root is not in any
    // hierarchy yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppconsentV3ActivityMandatoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated detached and added by hand only when attachToParent is true. A
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.appconsent_v3_activity_mandatory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppconsentV3ActivityMandatoryBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so a null from a Java caller is still possible and is caught
    // here with the name "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list and the root are one object; a root that is not a RecyclerView throws
    // ClassCastException.
    RecyclerView recyclerMandatoryConsentables = (RecyclerView) rootView;
    return new AppconsentV3ActivityMandatoryBinding((RecyclerView) rootView,
        recyclerMandatoryConsentables);
  }
}
