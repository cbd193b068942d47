/*
 * Binds the item_answer_actions layout, a LinearLayout root holding fourteen children: report and
 * share icons, like, message and reward counters with their dot separators, a read-all container,
 * a show-all text, a divider, a Flow helper, a RewardWidget and a LikeWidget. Both inflate
 * overloads end in bind, which resolves the fourteen ids one after another in alphabetical order
 * and builds the binding only when every one is found. The first id that is missing stops the
 * lookups and is named in a NullPointerException, so each field of a built instance is non-null.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.like.LikeWidget;
import com.evverel.features.answer.reward.RewardWidget;

public final class ItemAnswerActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View actionsBottomDivider;

  @NonNull
  public final ImageView answerCardReportAction;

  @NonNull
  public final ImageView answerCardShareAction;

  @NonNull
  public final AppCompatTextView answerLikeCounter;

  /**
   * Typed as TextView rather than AppCompatTextView, so either class under this id binds.
   */
  @NonNull
  public final TextView answerMessageCounter;

  @NonNull
  public final AppCompatTextView answerMessageDot;

  @NonNull
  public final ImageView answerMessageIcon;

  @NonNull
  public final LinearLayout answerReadAll;

  @NonNull
  public final AppCompatTextView answerRewardCounter;

  @NonNull
  public final AppCompatTextView answerRewardDot;

  @NonNull
  public final TextView answerShowAllAnswers;

  /**
   * Flow is a ConstraintLayout helper, which is itself a View and is found by id like the other
   * children.
   */
  @NonNull
  public final Flow flowView;

  @NonNull
  public final RewardWidget rewardWidget;

  @NonNull
  public final LikeWidget wallItemLikesWidget;

  /**
   * Private, with one parameter per field in the same order bind passes them; reordering
   * parameters of equal type would silently swap views.
   */
  private ItemAnswerActionsBinding(@NonNull LinearLayout rootView,
      @NonNull View actionsBottomDivider, @NonNull ImageView answerCardReportAction,
      @NonNull ImageView answerCardShareAction, @NonNull AppCompatTextView answerLikeCounter,
      @NonNull TextView answerMessageCounter, @NonNull AppCompatTextView answerMessageDot,
      @NonNull ImageView answerMessageIcon, @NonNull LinearLayout answerReadAll,
      @NonNull AppCompatTextView answerRewardCounter, @NonNull AppCompatTextView answerRewardDot,
      @NonNull TextView answerShowAllAnswers, @NonNull Flow flowView,
      @NonNull RewardWidget rewardWidget, @NonNull LikeWidget wallItemLikesWidget) {
    this.rootView = rootView;
    this.actionsBottomDivider = actionsBottomDivider;
    this.answerCardReportAction = answerCardReportAction;
    this.answerCardShareAction = answerCardShareAction;
    this.answerLikeCounter = answerLikeCounter;
    this.answerMessageCounter = answerMessageCounter;
    this.answerMessageDot = answerMessageDot;
    this.answerMessageIcon = answerMessageIcon;
    this.answerReadAll = answerReadAll;
    this.answerRewardCounter = answerRewardCounter;
    this.answerRewardDot = answerRewardDot;
    this.answerShowAllAnswers = answerShowAllAnswers;
    this.flowView = flowView;
    this.rewardWidget = rewardWidget;
    this.wallItemLikesWidget = wallItemLikesWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent supply layout params without attaching; the manual addView below needs a
    // non-null parent when attachToParent is true, or it throws NullPointerException.
    View root = inflater.inflate(R.layout.item_answer_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerActionsBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup records its id and breaks out; a full set of lookups returns from inside
    // the block. With answerLikeCounter and flowView both missing, the fifth... rather the fourth
    // lookup breaks first, so the message names answerLikeCounter and flowView is never looked up.
    missingId: {
      // Each lookup's result type comes from its assignment, so a view of the wrong class under
      // any of these ids throws ClassCastException instead of taking the missing-view path.
      View actionsBottomDivider = ViewBindings.findChildViewById(rootView, R.id.actionsBottomDivider);
      if (actionsBottomDivider == null) {
        id = R.id.actionsBottomDivider;
        break missingId;
      }
      ImageView answerCardReportAction = ViewBindings.findChildViewById(rootView, R.id.answerCardReportAction);
      if (answerCardReportAction == null) {
        id = R.id.answerCardReportAction;
        break missingId;
      }
      ImageView answerCardShareAction = ViewBindings.findChildViewById(rootView, R.id.answerCardShareAction);
      if (answerCardShareAction == null) {
        id = R.id.answerCardShareAction;
        break missingId;
      }
      AppCompatTextView answerLikeCounter = ViewBindings.findChildViewById(rootView, R.id.answerLikeCounter);
      if (answerLikeCounter == null) {
        id = R.id.answerLikeCounter;
        break missingId;
      }
      TextView answerMessageCounter = ViewBindings.findChildViewById(rootView, R.id.answerMessageCounter);
      if (answerMessageCounter == null) {
        id = R.id.answerMessageCounter;
        break missingId;
      }
      // The two dot views share one type with the counters, so a layout that swaps
      // answerMessageDot and answerRewardDot ids still binds without error.
      AppCompatTextView answerMessageDot = ViewBindings.findChildViewById(rootView, R.id.answerMessageDot);
      if (answerMessageDot == null) {
        id = R.id.answerMessageDot;
        break missingId;
      }
      ImageView answerMessageIcon = ViewBindings.findChildViewById(rootView, R.id.answerMessageIcon);
      if (answerMessageIcon == null) {
        id = R.id.answerMessageIcon;
        break missingId;
      }
      LinearLayout answerReadAll = ViewBindings.findChildViewById(rootView, R.id.answerReadAll);
      if (answerReadAll == null) {
        id = R.id.answerReadAll;
        break missingId;
      }
      AppCompatTextView answerRewardCounter = ViewBindings.findChildViewById(rootView, R.id.answerRewardCounter);
      if (answerRewardCounter == null) {
        id = R.id.answerRewardCounter;
        break missingId;
      }
      AppCompatTextView answerRewardDot = ViewBindings.findChildViewById(rootView, R.id.answerRewardDot);
      if (answerRewardDot == null) {
        id = R.id.answerRewardDot;
        break missingId;
      }
      TextView answerShowAllAnswers = ViewBindings.findChildViewById(rootView, R.id.answerShowAllAnswers);
      if (answerShowAllAnswers == null) {
        id = R.id.answerShowAllAnswers;
        break missingId;
      }
      Flow flowView = ViewBindings.findChildViewById(rootView, R.id.flowView);
      if (flowView == null) {
        id = R.id.flowView;
        break missingId;
      }
      // RewardWidget and LikeWidget are only located here; the binding performs no setup on
      // either.
      RewardWidget rewardWidget = ViewBindings.findChildViewById(rootView, R.id.rewardWidget);
      if (rewardWidget == null) {
        id = R.id.rewardWidget;
        break missingId;
      }
      LikeWidget wallItemLikesWidget = ViewBindings.findChildViewById(rootView, R.id.wallItemLikesWidget);
      if (wallItemLikesWidget == null) {
        id = R.id.wallItemLikesWidget;
        break missingId;
      }
      // Arguments follow the constructor's order; the root cast runs only after all fourteen
      // lookups succeed, so a root that is not a LinearLayout throws ClassCastException here.
      return new ItemAnswerActionsBinding((LinearLayout) rootView, actionsBottomDivider,
          answerCardReportAction, answerCardShareAction, answerLikeCounter, answerMessageCounter,
          answerMessageDot, answerMessageIcon, answerReadAll, answerRewardCounter,
          answerRewardDot, answerShowAllAnswers, flowView, rewardWidget, wallItemLikesWidget);
    }
    // Reached only through a break; resolves the first missing id to its package:id/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
