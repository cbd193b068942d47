/*
 * Binds the widget_reward_layout layout, with a LinearLayout root, to typed fields for a reward
 * icon and a bubble container with its count text. inflate hands the tree to bind, which resolves
 * the bubble, the count, then the icon. bind throws a NullPointerException naming the first id it
 * cannot find; otherwise it passes the views to the private constructor.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class WidgetRewardLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FrameLayout, so the view under this id must be a FrameLayout or a subclass.
   */
  @NonNull
  public final FrameLayout rewardWidgetBubble;

  @NonNull
  public final AppCompatTextView rewardWidgetBubbleCount;

  @NonNull
  public final ImageView rewardWidgetIcon;

  private WidgetRewardLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout rewardWidgetBubble, @NonNull AppCompatTextView rewardWidgetBubbleCount,
      @NonNull ImageView rewardWidgetIcon) {
    this.rootView = rootView;
    this.rewardWidgetBubble = rewardWidgetBubble;
    this.rewardWidgetBubbleCount = rewardWidgetBubbleCount;
    this.rewardWidgetIcon = rewardWidgetIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRewardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRewardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only sets layout params. The addView below attaches and throws
    // a NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.widget_reward_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRewardLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: with the bubble and count present but no icon, id ends as R.id.rewardWidgetIcon and
    // that name goes into the exception.
    missingId: {
      id = R.id.rewardWidgetBubble;
      FrameLayout rewardWidgetBubble = ViewBindings.findChildViewById(rootView, id);
      if (rewardWidgetBubble == null) {
        break missingId;
      }

      id = R.id.rewardWidgetBubbleCount;
      AppCompatTextView rewardWidgetBubbleCount = ViewBindings.findChildViewById(rootView, id);
      if (rewardWidgetBubbleCount == null) {
        break missingId;
      }

      id = R.id.rewardWidgetIcon;
      ImageView rewardWidgetIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardWidgetIcon == null) {
        break missingId;
      }

      // Reached only after all three lookups returned views. The cast requires the root to be a
      // LinearLayout.
      return new WidgetRewardLayoutBinding((LinearLayout) rootView, rewardWidgetBubble,
          rewardWidgetBubbleCount, rewardWidgetIcon);
    }
    // This exception is thrown only when one of the lookups inside the block returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
