/*
 * Binds the item_answer_chat_preview_card layout, a ConstraintLayout root holding a preview view,
 * a time text, four Guideline views and two sections that have their own binding classes. bind
 * resolves the children in order. For each section it finds that section's root by ID and hands it
 * to the section's bind, so callers reach those children through nested bindings. The root is kept
 * twice, privately as rootLayout for getRoot and publicly as rootView. Any missing view stops
 * binding and throws with its resource name.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.features.answerchat.ui.AnswerChatPreviewView;

public final class ItemAnswerChatPreviewCardBinding implements ViewBinding {
  /**
   * Backs getRoot; the public rootView field holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * A nested binding rather than a View; the section's views are reached through it.
   */
  @NonNull
  public final AnswerChatInfoBlockBinding answerChatInfoBlock;

  @NonNull
  public final AnswerChatPreviewView answerChatPreview;

  @NonNull
  public final AppCompatTextView answerChatTime;

  /**
   * The Guidelines are looked up and stored like any other child, so a layout without any one of
   * them fails bind.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final Guideline leftMostGuideline;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline rightMostGuideline;

  /**
   * Same ConstraintLayout as rootLayout, exposed publicly.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ItemAnswerUserBlockBinding userBlock;

  /**
   * Private; bind supplies every argument only after all lookups succeed.
   */
  private ItemAnswerChatPreviewCardBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AnswerChatInfoBlockBinding answerChatInfoBlock,
      @NonNull AnswerChatPreviewView answerChatPreview, @NonNull AppCompatTextView answerChatTime,
      @NonNull Guideline leftGuideline, @NonNull Guideline leftMostGuideline,
      @NonNull Guideline rightGuideline, @NonNull Guideline rightMostGuideline,
      @NonNull ConstraintLayout rootView, @NonNull ItemAnswerUserBlockBinding userBlock) {
    this.rootLayout = rootLayout;
    this.answerChatInfoBlock = answerChatInfoBlock;
    this.answerChatPreview = answerChatPreview;
    this.answerChatTime = answerChatTime;
    this.leftGuideline = leftGuideline;
    this.leftMostGuideline = leftMostGuideline;
    this.rightGuideline = rightGuideline;
    this.rightMostGuideline = rightMostGuideline;
    this.rootView = rootView;
    this.userBlock = userBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemAnswerChatPreviewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAnswerChatPreviewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; when attachToParent is true, addView does so, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_answer_chat_preview_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerChatPreviewCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported by name.
    int id;
    // A break exits with id holding the ID that was not found, skipping all later lookups and
    // nested binds. For example, if the first three Guidelines are found but rightMostGuideline is
    // not, id is R.id.rightMostGuideline and the exception names it.
    missingId: {
      id = R.id.answerChatInfoBlock;
      View answerChatInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (answerChatInfoBlock == null) {
        break missingId;
      }
      // The found view is wrapped immediately with its own binding class; the wrapper, not the raw
      // view, is what this card stores.
      AnswerChatInfoBlockBinding binding_answerChatInfoBlock = AnswerChatInfoBlockBinding.bind(answerChatInfoBlock);

      id = R.id.answerChatPreview;
      AnswerChatPreviewView answerChatPreview = ViewBindings.findChildViewById(rootView, id);
      if (answerChatPreview == null) {
        break missingId;
      }

      id = R.id.answerChatTime;
      AppCompatTextView answerChatTime = ViewBindings.findChildViewById(rootView, id);
      if (answerChatTime == null) {
        break missingId;
      }

      id = R.id.leftGuideline;
      // Guideline lookups follow the same pattern as visible views, since each one is a required
      // child.
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.leftMostGuideline;
      Guideline leftMostGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftMostGuideline == null) {
        break missingId;
      }

      id = R.id.rightGuideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = R.id.rightMostGuideline;
      Guideline rightMostGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightMostGuideline == null) {
        break missingId;
      }

      // The root argument is reused for rootView, so no lookup is needed; the cast requires a
      // ConstraintLayout root and throws ClassCastException otherwise.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.userBlock;
      View userBlock = ViewBindings.findChildViewById(rootView, id);
      if (userBlock == null) {
        break missingId;
      }
      // The user block is wrapped in its own binding, just like the info block, before the holder
      // is built.
      ItemAnswerUserBlockBinding binding_userBlock = ItemAnswerUserBlockBinding.bind(userBlock);

      // The root is cast again here for rootLayout, so rootLayout and rootView reference the same
      // object.
      return new ItemAnswerChatPreviewCardBinding((ConstraintLayout) rootView,
          binding_answerChatInfoBlock, answerChatPreview, answerChatTime, leftGuideline,
          leftMostGuideline, rightGuideline, rightMostGuideline, rootView1, binding_userBlock);
    }
    // Maps the failed ID to its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
