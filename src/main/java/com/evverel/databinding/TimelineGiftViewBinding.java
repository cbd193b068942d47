/*
 * Gives direct references to three views of a gift layout with a FrameLayout root: an
 * AvatarInitialsView, a LinkConsumableTextView and a NetworkImageView. inflate builds the layout
 * and passes the root to bind. bind looks the three children up by id in a fixed order and
 * constructs the binding only when every lookup returns a view. The first id that fails is turned
 * into its resource name and thrown in a NullPointerException.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.networkImage.NetworkImageView;

public final class TimelineGiftViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarInitialsView cardAvatarView;

  @NonNull
  public final LinkConsumableTextView cardQuestionView;

  @NonNull
  public final NetworkImageView wallItemImageGift;

  private TimelineGiftViewBinding(@NonNull FrameLayout rootView,
      @NonNull AvatarInitialsView cardAvatarView, @NonNull LinkConsumableTextView cardQuestionView,
      @NonNull NetworkImageView wallItemImageGift) {
    this.rootView = rootView;
    this.cardAvatarView = cardAvatarView;
    this.cardQuestionView = cardQuestionView;
    this.wallItemImageGift = wallItemImageGift;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineGiftViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineGiftViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the inflated root, not the
    // parent. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.timeline_gift_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineGiftViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in the order cardAvatarView, cardQuestionView, wallItemImageGift. If both
      // cardAvatarView and wallItemImageGift are missing, the error names cardAvatarView, because
      // the first break leaves the block.
      id = R.id.cardAvatarView;
      AvatarInitialsView cardAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (cardAvatarView == null) {
        break missingId;
      }

      id = R.id.cardQuestionView;
      LinkConsumableTextView cardQuestionView = ViewBindings.findChildViewById(rootView, id);
      if (cardQuestionView == null) {
        break missingId;
      }

      id = R.id.wallItemImageGift;
      NetworkImageView wallItemImageGift = ViewBindings.findChildViewById(rootView, id);
      if (wallItemImageGift == null) {
        break missingId;
      }

      // The root is cast only after all three children were found, so a missing child is reported
      // ahead of a wrong root type.
      return new TimelineGiftViewBinding((FrameLayout) rootView, cardAvatarView, cardQuestionView,
          wallItemImageGift);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
