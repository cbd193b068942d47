/*
 * Gives typed access to the three text views of the dialog_coins_sale_rewarded_video_finish
 * layout, either by inflating it or by binding an inflated root. bind finds each view below the
 * root in a fixed order and throws an exception naming the first one that is absent. It then wraps
 * the root, which must be a LinearLayout, in an immutable holder.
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

/**
 * Built only through bind, so a binding never exists with a missing view.
 */
public final class DialogCoinsSaleRewardedVideoFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView coinsSaleRewardedVideoCancelBtn;

  @NonNull
  public final AppCompatTextView coinsSaleRewardedVideoTitle;

  @NonNull
  public final AppCompatTextView coinsSaleRewardedVideoWatchAdBtn;

  private DialogCoinsSaleRewardedVideoFinishBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView coinsSaleRewardedVideoCancelBtn,
      @NonNull AppCompatTextView coinsSaleRewardedVideoTitle,
      @NonNull AppCompatTextView coinsSaleRewardedVideoWatchAdBtn) {
    this.rootView = rootView;
    this.coinsSaleRewardedVideoCancelBtn = coinsSaleRewardedVideoCancelBtn;
    this.coinsSaleRewardedVideoTitle = coinsSaleRewardedVideoTitle;
    this.coinsSaleRewardedVideoWatchAdBtn = coinsSaleRewardedVideoWatchAdBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCoinsSaleRewardedVideoFinishBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCoinsSaleRewardedVideoFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's own top view, since LayoutInflater returns
    // the parent when it attaches. Any attaching is done by hand above bind.
    View root = inflater.inflate(R.layout.dialog_coins_sale_rewarded_video_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCoinsSaleRewardedVideoFinishBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Breaking out of this block leaves id at the lookup that returned null. If
    // coinsSaleRewardedVideoTitle is absent, for example, the watch-ad lookup never runs and the
    // exception names the title.
    missingId: {
      id = R.id.coinsSaleRewardedVideoCancelBtn;
      AppCompatTextView coinsSaleRewardedVideoCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (coinsSaleRewardedVideoCancelBtn == null) {
        break missingId;
      }

      id = R.id.coinsSaleRewardedVideoTitle;
      AppCompatTextView coinsSaleRewardedVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (coinsSaleRewardedVideoTitle == null) {
        break missingId;
      }

      id = R.id.coinsSaleRewardedVideoWatchAdBtn;
      AppCompatTextView coinsSaleRewardedVideoWatchAdBtn = ViewBindings.findChildViewById(rootView, id);
      if (coinsSaleRewardedVideoWatchAdBtn == null) {
        break missingId;
      }

      return new DialogCoinsSaleRewardedVideoFinishBinding((LinearLayout) rootView,
          coinsSaleRewardedVideoCancelBtn, coinsSaleRewardedVideoTitle, coinsSaleRewardedVideoWatchAdBtn);
    }
    // Reached only by a break. The numeric ID is turned into its resource name, so the exception
    // text names the view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
