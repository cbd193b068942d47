/*
 * Binds the search_result_list_social_header layout under a LinearLayout root, resolving a
 * follow-all button and a header text view by ID. Unlike the other fields, searchListContainer is
 * not looked up: bind takes the root itself, so that field and getRoot() return the same object.
 * Only two IDs can therefore be reported missing. inflate passes the inflated root to bind, and a
 * missing view becomes an exception naming its ID.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class SearchResultListSocialHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchListContainer;

  @NonNull
  public final Button searchListFollowAll;

  @NonNull
  public final AppCompatTextView searchListHeaderTextView;

  private SearchResultListSocialHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchListContainer, @NonNull Button searchListFollowAll,
      @NonNull AppCompatTextView searchListHeaderTextView) {
    this.rootView = rootView;
    this.searchListContainer = searchListContainer;
    this.searchListFollowAll = searchListFollowAll;
    this.searchListHeaderTextView = searchListHeaderTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchResultListSocialHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchResultListSocialHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. With attachToParent true the parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.search_result_list_social_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchResultListSocialHeaderBinding bind(@NonNull View rootView) {
    // Keeps the ID of the first required child view that is missing.
    int id;
    missingId: {
      // The root serves as the container, so this cast runs before any lookup and throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout searchListContainer = (LinearLayout) rootView;
      // If the button is missing, the header text view is never searched, and id names
      // searchListFollowAll.
      Button searchListFollowAll = ViewBindings.findChildViewById(rootView, R.id.searchListFollowAll);
      if (searchListFollowAll == null) {
        id = R.id.searchListFollowAll;
        break missingId;
      }
      AppCompatTextView searchListHeaderTextView = ViewBindings.findChildViewById(rootView, R.id.searchListHeaderTextView);
      if (searchListHeaderTextView == null) {
        id = R.id.searchListHeaderTextView;
        break missingId;
      }
      // rootView is passed twice, once as the root and once as the container, so both fields refer
      // to one view.
      return new SearchResultListSocialHeaderBinding((LinearLayout) rootView, searchListContainer,
          searchListFollowAll, searchListHeaderTextView);
    }
    // The int ID is turned into its "package:id/name" resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
