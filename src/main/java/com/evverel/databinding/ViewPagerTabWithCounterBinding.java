/*
 * Holds the title and counter text views of a tab layout whose root is a RelativeLayout. inflate
 * creates the layout's own root, adds it to a parent only when asked, and binds that root. bind
 * finds both text views by ID, throws with the name of the first missing one, and casts the root
 * for getRoot.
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

public final class ViewPagerTabWithCounterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView tabCounter;

  @NonNull
  public final AppCompatTextView tabTitle;

  private ViewPagerTabWithCounterBinding(@NonNull RelativeLayout rootView,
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
   * A null parent means the root's layout attributes are not turned into layout params. The view
   * gets its params when the caller later adds it to a container.
   */
  @NonNull
  public static ViewPagerTabWithCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPagerTabWithCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so root is the layout's own root. addView attaches it
    // afterwards only on request, which requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.view_pager_tab_with_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPagerTabWithCounterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The counter is looked up before the title. The first null leaves id set to that ID and jumps
    // to the throw, skipping the rest. So if both views are absent, only tabCounter is named.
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

      // The cast runs only after both children are found, and a rootView that is not a
      // RelativeLayout throws ClassCastException here.
      return new ViewPagerTabWithCounterBinding((RelativeLayout) rootView, tabCounter, tabTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
