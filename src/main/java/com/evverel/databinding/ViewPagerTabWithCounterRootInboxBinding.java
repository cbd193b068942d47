/*
 * Holds the title and counter text views of the root-inbox tab layout, using the same field names
 * as the plain tab-with-counter binding but inflating a different layout. inflate builds the
 * layout's root, attaches it to a parent on request, and passes it to bind. bind requires both
 * text views, reports the first missing ID, and needs a RelativeLayout root.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ViewPagerTabWithCounterRootInboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tabCounter;

  @NonNull
  public final AppCompatTextView tabTitle;

  private ViewPagerTabWithCounterRootInboxBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView tabCounter, @NonNull AppCompatTextView tabTitle) {
    this.rootView = rootView;
    this.tabCounter = tabCounter;
    this.tabTitle = tabTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This passes a null parent and false. The root's layout attributes then have no parent to
   * resolve against, and the caller's container sets its params when the view is added.
   */
  @NonNull
  public static ViewPagerTabWithCounterRootInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerTabWithCounterRootInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so this call returns the layout's root even when a
    // parent is given. The parent then only informs layout params, and attaching happens through
    // addView below.
    View root = inflater.inflate(R.layout.view_pager_tab_with_counter_root_inbox, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerTabWithCounterRootInboxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run counter first, then title. A missing view breaks out with id naming it, so
    // the constructor below runs only when both were found.
    missingId: {
      id = R.id.tabCounter;
      AppCompatTextView tabCounter = ViewBindings.findChildViewById(rootView, id);
      if (tabCounter == null) {
        break missingId;
      }

      id = R.id.tabTitle;
      AppCompatTextView tabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException for any other root type. It is
      // checked only after both children resolve.
      return new ViewPagerTabWithCounterRootInboxBinding((RelativeLayout) rootView, tabCounter,
          tabTitle);
    }
    // getResourceName expands the failing ID into its full resource name, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
