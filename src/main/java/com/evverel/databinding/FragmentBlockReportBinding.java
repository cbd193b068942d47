/*
 * Binds fragment_block_report, whose root is a LinearLayout, giving typed access to a ListView and
 * two AppCompatTextViews. The inflate overloads create the tree and hand it to bind, and bind can
 * also wrap a tree inflated elsewhere. It resolves three IDs in order and returns a binding only
 * when all are present, otherwise throwing a NullPointerException that names the first missing
 * one.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

/**
 * Unlike the FrameLayout-rooted bindings, getRoot here returns a LinearLayout and bind casts to
 * it.
 */
public final class FragmentBlockReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewItemReportingChoices;

  @NonNull
  public final AppCompatTextView textViewExplanationHeader;

  @NonNull
  public final AppCompatTextView textViewExplanationHeaderTitle;

  private FragmentBlockReportBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewItemReportingChoices,
      @NonNull AppCompatTextView textViewExplanationHeader,
      @NonNull AppCompatTextView textViewExplanationHeaderTitle) {
    this.rootView = rootView;
    this.listViewItemReportingChoices = listViewItemReportingChoices;
    this.textViewExplanationHeader = textViewExplanationHeader;
    this.textViewExplanationHeaderTitle = textViewExplanationHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlockReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlockReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_block_report, parent, false);
    if (attachToParent) {
      // Attaching after inflation makes the parent the view's container; the binding still wraps
      // the layout root, not the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlockReportBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      ListView listViewItemReportingChoices = ViewBindings.findChildViewById(rootView, id = R.id.listViewItemReportingChoices);
      if (listViewItemReportingChoices == null) {
        break missingId;
      }

      AppCompatTextView textViewExplanationHeader = ViewBindings.findChildViewById(rootView, id = R.id.textViewExplanationHeader);
      if (textViewExplanationHeader == null) {
        break missingId;
      }

      AppCompatTextView textViewExplanationHeaderTitle = ViewBindings.findChildViewById(rootView, id = R.id.textViewExplanationHeaderTitle);
      if (textViewExplanationHeaderTitle == null) {
        break missingId;
      }

      // A view whose root is not a LinearLayout fails this cast with ClassCastException even when
      // all three children exist.
      return new FragmentBlockReportBinding((LinearLayout) rootView, listViewItemReportingChoices,
          textViewExplanationHeader, textViewExplanationHeaderTitle);
    }
    // For example, if the ListView and the first text view are found but
    // textViewExplanationHeaderTitle is not, id last held R.id.textViewExplanationHeaderTitle, and
    // that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
