/*
 * Wraps the fragment_inbox_sent layout and keeps direct references to its root and three required
 * child views, so callers skip repeated lookups. Both inflate overloads build the view tree and
 * pass it to bind, which finds each child by id, checks that it exists and only then builds the
 * instance. bind also works on a tree inflated elsewhere. Each reference is set once in the
 * constructor and never reassigned.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.OutboxEmptyView;

public final class FragmentInboxSentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final OutboxEmptyView emptyView;

  @NonNull
  public final RecyclerView inboxAllRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  /**
   * Private, so bind is the only way to get an instance, and only after all three lookups have
   * returned a view.
   */
  private FragmentInboxSentBinding(@NonNull FrameLayout rootView,
      @NonNull OutboxEmptyView emptyView, @NonNull RecyclerView inboxAllRecycler,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.inboxAllRecycler = inboxAllRecycler;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxSentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent supplies layout params, so Android's inflater drops the root's
    // layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxSentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the inflated root, not the parent, is what reaches
    // bind; the parent still supplies layout params. A true attachToParent needs a non-null
    // parent, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_inbox_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxSentBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, so breaking out names the first absent view: if only
    // swipeContainer is absent, id is R.id.swipeContainer when the block is left.
    missingId: {
      id = R.id.emptyView;
      OutboxEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.inboxAllRecycler;
      RecyclerView inboxAllRecycler = ViewBindings.findChildViewById(rootView, id);
      if (inboxAllRecycler == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentInboxSentBinding((FrameLayout) rootView, emptyView, inboxAllRecycler,
          swipeContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
