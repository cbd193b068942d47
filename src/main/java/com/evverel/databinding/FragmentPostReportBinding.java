/*
 * Binds the fragment_post_report layout: a FrameLayout root holding a report button, a
 * LoadingView, a ListView of choices and a header text. inflate creates the tree and passes it to
 * bind, which looks each child up by id and throws as soon as one is absent. A returned binding
 * holds all four views, fixed at construction, and getRoot gives the FrameLayout for placing the
 * whole screen.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.progress.LoadingView;

public final class FragmentPostReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonPostReport;

  @NonNull
  public final LoadingView loadingView;

  @NonNull
  public final ListView reportChoiceList;

  @NonNull
  public final AppCompatTextView textViewReportReasonsHeader;

  /**
   * Only bind creates instances, so no half-filled binding can exist.
   */
  private FragmentPostReportBinding(@NonNull FrameLayout rootView,
      @NonNull Button buttonPostReport, @NonNull LoadingView loadingView,
      @NonNull ListView reportChoiceList, @NonNull AppCompatTextView textViewReportReasonsHeader) {
    this.rootView = rootView;
    this.buttonPostReport = buttonPostReport;
    this.loadingView = loadingView;
    this.reportChoiceList = reportChoiceList;
    this.textViewReportReasonsHeader = textViewReportReasonsHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent; the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is added to it afterwards
    // when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_post_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostReportBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so a break names the first absent one: with the button
    // found and loadingView absent, the message names loadingView and the list and header are
    // never checked.
    missingId: {
      id = R.id.buttonPostReport;
      Button buttonPostReport = ViewBindings.findChildViewById(rootView, id);
      if (buttonPostReport == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.reportChoiceList;
      ListView reportChoiceList = ViewBindings.findChildViewById(rootView, id);
      if (reportChoiceList == null) {
        break missingId;
      }

      id = R.id.textViewReportReasonsHeader;
      // The header is expected as an AppCompatTextView; a view of another type under this id fails
      // the assignment with ClassCastException.
      AppCompatTextView textViewReportReasonsHeader = ViewBindings.findChildViewById(rootView, id);
      if (textViewReportReasonsHeader == null) {
        break missingId;
      }

      // The layout root must be a FrameLayout for this cast to succeed.
      return new FragmentPostReportBinding((FrameLayout) rootView, buttonPostReport, loadingView,
          reportChoiceList, textViewReportReasonsHeader);
    }
    // The thrown NullPointerException carries the resource name of id, the first lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
