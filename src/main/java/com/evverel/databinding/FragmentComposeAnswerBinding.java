/*
 * Wraps the view tree for the answer composer and holds a non-null typed reference to each of its
 * sixteen named child views, plus a binding for one nested layout, so callers reach widgets
 * through fields instead of repeated id lookups. Both inflate overloads build the tree from
 * R.layout.fragment_compose_answer and then call bind. bind is the only caller of the private
 * constructor. It resolves every id under the given root in a fixed order and either returns a
 * complete binding or throws, so a returned instance never holds a missing field.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.core.view.mention.MentionView;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.features.answering.background.AnswerBackgroundView;
import com.evverel.features.answering.background.list.AnswerBackgroundListView;

public final class FragmentComposeAnswerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind, cast to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AnswerBackgroundListView answerBackgroundListView;

  @NonNull
  public final AnswerBackgroundView answerBackgroundView;

  /**
   * Holds the nested layout's own binding rather than its root view, so callers reach that
   * layout's children through this object's fields.
   */
  @NonNull
  public final AnswerComposerCommandLineLayoutBinding answerComposerCommandLineLayout;

  @NonNull
  public final NetworkImageView attachment;

  @NonNull
  public final LinearLayout bottomBarLayout;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup in bind.
   */
  @NonNull
  public final View bottomSheetOverlay;

  @NonNull
  public final RelativeLayout composeAnswerTextContainer;

  @NonNull
  public final AppCompatTextView composeAuthorName;

  @NonNull
  public final AvatarInitialsView composeAvatarView;

  @NonNull
  public final ScrollView composerScroll;

  @NonNull
  public final MentionView editTextAnswerComposer;

  @NonNull
  public final EmojiAppCompatTextView question;

  @NonNull
  public final ImageView questionMediaPreview;

  @NonNull
  public final AppCompatTextView questionTime;

  @NonNull
  public final RelativeLayout questionWrapper;

  @NonNull
  public final ImageView removeAttachment;

  @NonNull
  public final LinearLayout userAndQuestionWrapper;

  /**
   * Private so that instances come only from bind, after every reference has been checked; the
   * constructor itself stores its arguments without checking them.
   */
  private FragmentComposeAnswerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AnswerBackgroundListView answerBackgroundListView,
      @NonNull AnswerBackgroundView answerBackgroundView,
      @NonNull AnswerComposerCommandLineLayoutBinding answerComposerCommandLineLayout,
      @NonNull NetworkImageView attachment, @NonNull LinearLayout bottomBarLayout,
      @NonNull View bottomSheetOverlay, @NonNull RelativeLayout composeAnswerTextContainer,
      @NonNull AppCompatTextView composeAuthorName, @NonNull AvatarInitialsView composeAvatarView,
      @NonNull ScrollView composerScroll, @NonNull MentionView editTextAnswerComposer,
      @NonNull EmojiAppCompatTextView question, @NonNull ImageView questionMediaPreview,
      @NonNull AppCompatTextView questionTime, @NonNull RelativeLayout questionWrapper,
      @NonNull ImageView removeAttachment, @NonNull LinearLayout userAndQuestionWrapper) {
    this.rootView = rootView;
    this.answerBackgroundListView = answerBackgroundListView;
    this.answerBackgroundView = answerBackgroundView;
    this.answerComposerCommandLineLayout = answerComposerCommandLineLayout;
    this.attachment = attachment;
    this.bottomBarLayout = bottomBarLayout;
    this.bottomSheetOverlay = bottomSheetOverlay;
    this.composeAnswerTextContainer = composeAnswerTextContainer;
    this.composeAuthorName = composeAuthorName;
    this.composeAvatarView = composeAvatarView;
    this.composerScroll = composerScroll;
    this.editTextAnswerComposer = editTextAnswerComposer;
    this.question = question;
    this.questionMediaPreview = questionMediaPreview;
    this.questionTime = questionTime;
    this.questionWrapper = questionWrapper;
    this.removeAttachment = removeAttachment;
    this.userAndQuestionWrapper = userAndQuestionWrapper;
  }

  /**
   * The covariant return type lets callers use CoordinatorLayout methods on the root without
   * casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater ignores the
   * layout_* attributes on the layout's root element.
   */
  @NonNull
  public static FragmentComposeAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's own root rather than the parent. A
    // non-null parent still supplies layout params for that root. Attachment is done by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_compose_answer, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a tree that was inflated elsewhere. rootView must be a CoordinatorLayout that
   * contains every required id, otherwise a lookup or the final cast fails.
   */
  @NonNull
  public static FragmentComposeAnswerBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    // Lookups run in field order, and the first null ends the block, so only the first absent view
    // in this order is reported. For example, if both attachment and question are missing, the
    // message names attachment.
    missingId: {
      id = R.id.answerBackgroundListView;
      AnswerBackgroundListView answerBackgroundListView = ViewBindings.findChildViewById(rootView, id);
      if (answerBackgroundListView == null) {
        break missingId;
      }

      id = R.id.answerBackgroundView;
      AnswerBackgroundView answerBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (answerBackgroundView == null) {
        break missingId;
      }

      // Found as a plain View because it is handed whole to
      // AnswerComposerCommandLineLayoutBinding.bind rather than stored directly.
      id = R.id.answer_composer_command_line_layout;
      View answerComposerCommandLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (answerComposerCommandLineLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before the remaining lookups
      // run. Only this wrapper, not the raw view, is passed to the constructor.
      AnswerComposerCommandLineLayoutBinding binding_answerComposerCommandLineLayout = AnswerComposerCommandLineLayoutBinding.bind(answerComposerCommandLineLayout);

      id = R.id.attachment;
      NetworkImageView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.bottomBarLayout;
      LinearLayout bottomBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout == null) {
        break missingId;
      }

      id = R.id.bottomSheetOverlay;
      View bottomSheetOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetOverlay == null) {
        break missingId;
      }

      id = R.id.composeAnswerTextContainer;
      RelativeLayout composeAnswerTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeAnswerTextContainer == null) {
        break missingId;
      }

      id = R.id.composeAuthorName;
      AppCompatTextView composeAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (composeAuthorName == null) {
        break missingId;
      }

      id = R.id.composeAvatarView;
      AvatarInitialsView composeAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (composeAvatarView == null) {
        break missingId;
      }

      id = R.id.composerScroll;
      ScrollView composerScroll = ViewBindings.findChildViewById(rootView, id);
      if (composerScroll == null) {
        break missingId;
      }

      id = R.id.editTextAnswerComposer;
      MentionView editTextAnswerComposer = ViewBindings.findChildViewById(rootView, id);
      if (editTextAnswerComposer == null) {
        break missingId;
      }

      id = R.id.question;
      EmojiAppCompatTextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.questionMediaPreview;
      ImageView questionMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (questionMediaPreview == null) {
        break missingId;
      }

      id = R.id.questionTime;
      AppCompatTextView questionTime = ViewBindings.findChildViewById(rootView, id);
      if (questionTime == null) {
        break missingId;
      }

      id = R.id.questionWrapper;
      RelativeLayout questionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (questionWrapper == null) {
        break missingId;
      }

      id = R.id.removeAttachment;
      ImageView removeAttachment = ViewBindings.findChildViewById(rootView, id);
      if (removeAttachment == null) {
        break missingId;
      }

      id = R.id.userAndQuestionWrapper;
      LinearLayout userAndQuestionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (userAndQuestionWrapper == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast still throws ClassCastException
      // if rootView is not a CoordinatorLayout, even though all the child views were found.
      return new FragmentComposeAnswerBinding((CoordinatorLayout) rootView, answerBackgroundListView,
          answerBackgroundView, binding_answerComposerCommandLineLayout, attachment, bottomBarLayout,
          bottomSheetOverlay, composeAnswerTextContainer, composeAuthorName, composeAvatarView,
          composerScroll, editTextAnswerComposer, question, questionMediaPreview, questionTime,
          questionWrapper, removeAttachment, userAndQuestionWrapper);
    }
    // Turns the numeric id left by the failed lookup into its resource name, in package:type/entry
    // form, using rootView's resources, so that the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as soon as bind or inflate runs, not later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
