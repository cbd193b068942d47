/*
 * Holds the mood picker screen's views, with a LinearLayout as the root: three RowLayout groups of
 * moods, two labels and a separator. inflate produces the view tree and bind collects the six
 * required children into final fields. The lookups run in declaration order, and the first id that
 * is absent stops bind with a NullPointerException naming it.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.RowLayout;

public final class ActivityMoodPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RowLayout moods;

  @NonNull
  public final RowLayout premiumMoods;

  @NonNull
  public final AppCompatTextView premiumMoodsLabel;

  /**
   * The separator is typed as a plain View, so a view of any class carrying this id satisfies
   * bind.
   */
  @NonNull
  public final View premiumMoodsSeparator;

  @NonNull
  public final RowLayout specialMoods;

  @NonNull
  public final AppCompatTextView specialMoodsLabel;

  private ActivityMoodPickerBinding(@NonNull LinearLayout rootView, @NonNull RowLayout moods,
      @NonNull RowLayout premiumMoods, @NonNull AppCompatTextView premiumMoodsLabel,
      @NonNull View premiumMoodsSeparator, @NonNull RowLayout specialMoods,
      @NonNull AppCompatTextView specialMoodsLabel) {
    this.rootView = rootView;
    this.moods = moods;
    this.premiumMoods = premiumMoods;
    this.premiumMoodsLabel = premiumMoodsLabel;
    this.premiumMoodsSeparator = premiumMoodsSeparator;
    this.specialMoods = specialMoods;
    this.specialMoodsLabel = specialMoodsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoodPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to any parent, and the caller adds getRoot where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoodPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding the view explicitly means parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mood_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoodPickerBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before every search, breaking out reports the first gap in order. If
    // moods and premiumMoods are present but premiumMoodsLabel is not, the error names
    // premiumMoodsLabel.
    missingId: {
      id = R.id.moods;
      RowLayout moods = ViewBindings.findChildViewById(rootView, id);
      if (moods == null) {
        break missingId;
      }

      id = R.id.premiumMoods;
      RowLayout premiumMoods = ViewBindings.findChildViewById(rootView, id);
      if (premiumMoods == null) {
        break missingId;
      }

      id = R.id.premiumMoodsLabel;
      AppCompatTextView premiumMoodsLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumMoodsLabel == null) {
        break missingId;
      }

      id = R.id.premiumMoodsSeparator;
      // For this lookup, any non-null result counts as found, since no narrower type is required.
      View premiumMoodsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (premiumMoodsSeparator == null) {
        break missingId;
      }

      id = R.id.specialMoods;
      RowLayout specialMoods = ViewBindings.findChildViewById(rootView, id);
      if (specialMoods == null) {
        break missingId;
      }

      id = R.id.specialMoodsLabel;
      AppCompatTextView specialMoodsLabel = ViewBindings.findChildViewById(rootView, id);
      if (specialMoodsLabel == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once all six children are found. Any other root type
      // then fails with ClassCastException.
      return new ActivityMoodPickerBinding((LinearLayout) rootView, moods, premiumMoods,
          premiumMoodsLabel, premiumMoodsSeparator, specialMoods, specialMoodsLabel);
    }
    // The resource name of the missing id is looked up only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
