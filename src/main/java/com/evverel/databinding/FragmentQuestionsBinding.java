/*
 * Gives typed access to the views of the fragment_questions layout. Both inflate overloads end in
 * bind, which needs the inbox recycler and the swipe container inside a FrameLayout root and
 * otherwise throws. Callers get either a complete binding or an exception.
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

public final class FragmentQuestionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView inboxQuestionsRecycler;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  private FragmentQuestionsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView inboxQuestionsRecycler,
      @NonNull SwipeRefreshLayout swipeContainer) {
    this.rootView = rootView;
    this.inboxQuestionsRecycler = inboxQuestionsRecycler;
    this.swipeContainer = swipeContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nothing, so the caller has to place getRoot() in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, so the root itself never matches an id. It
      // returns null when no descendant has the id, and that null is what sends control to the
      // break.
      id = R.id.inboxQuestionsRecycler;
      RecyclerView inboxQuestionsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (inboxQuestionsRecycler == null) {
        break missingId;
      }

      id = R.id.swipeContainer;
      SwipeRefreshLayout swipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (swipeContainer == null) {
        break missingId;
      }

      return new FragmentQuestionsBinding((FrameLayout) rootView, inboxQuestionsRecycler,
          swipeContainer);
    }
    // id still holds the lookup that failed. If the recycler is found but swipeContainer is not,
    // the name reported is swipeContainer's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
