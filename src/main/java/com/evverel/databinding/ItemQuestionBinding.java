/*
 * Gives typed, non-null references to the views of the item_question layout, so callers need no
 * repeated lookups. Control runs from either inflate overload into bind, which looks up each
 * required child by id in a fixed order and hands them all to the private constructor. A binding
 * either carries every view or is never created: the first lookup that returns null ends bind with
 * a NullPointerException naming that id. Instances hold only these final references, so one
 * binding stays tied to the single view tree it was built from.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.LinkConsumableTextView;
import com.evverel.core.view.avatar.AvatarInitialsView;
import com.evverel.features.communication.inbox.ui.view.InboxThreadAvatarsRowView;

public final class ItemQuestionBinding implements ViewBinding {
  /**
   * The layout's top-level view, exposed through getRoot; bind casts the passed view to
   * RelativeLayout, so a root of another type fails with a ClassCastException once all lookups
   * have passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final InboxThreadAvatarsRowView avatarsView;

  @NonNull
  public final EmojiAppCompatTextView genderLabel;

  @NonNull
  public final AppCompatTextView idNewView;

  @NonNull
  public final RelativeLayout imageContent;

  @NonNull
  public final ImageView ivAvatarVerifiedBadge;

  @NonNull
  public final AvatarInitialsView ivUserAvatar;

  @NonNull
  public final LinearLayout mainBodyView;

  @NonNull
  public final ImageView mediaPreview;

  /**
   * Keeps the ViewStub found at bind time; a ViewStub replaces itself in its parent when inflated,
   * so afterwards this field still points at the detached stub, not at the inflated view.
   */
  @NonNull
  public final ViewStub moreMenuStub;

  @NonNull
  public final View questionDisabledOverlay;

  @NonNull
  public final AppCompatTextView questionFrom;

  @NonNull
  public final LinearLayout questionItemContainer;

  @NonNull
  public final LinearLayout threadAvatarsSection;

  @NonNull
  public final AppCompatTextView tvGenderLabelDot;

  @NonNull
  public final AppCompatTextView tvMoreQuestions;

  @NonNull
  public final AppCompatTextView tvNewViewLabelDot;

  @NonNull
  public final LinkConsumableTextView tvQuestion;

  @NonNull
  public final AppCompatTextView tvQuestionAuthorPersonalLabel;

  @NonNull
  public final AppCompatTextView tvQuestionAuthorVipLabel;

  @NonNull
  public final AppCompatTextView tvQuestionPersonalLabelDot;

  @NonNull
  public final AppCompatTextView tvQuestionTime;

  @NonNull
  public final AppCompatTextView tvQuestionVipLabelDot;

  /**
   * Private so that bind is the only way to build a binding, which is what lets every public field
   * be final and non-null.
   */
  private ItemQuestionBinding(@NonNull RelativeLayout rootView,
      @NonNull InboxThreadAvatarsRowView avatarsView, @NonNull EmojiAppCompatTextView genderLabel,
      @NonNull AppCompatTextView idNewView, @NonNull RelativeLayout imageContent,
      @NonNull ImageView ivAvatarVerifiedBadge, @NonNull AvatarInitialsView ivUserAvatar,
      @NonNull LinearLayout mainBodyView, @NonNull ImageView mediaPreview,
      @NonNull ViewStub moreMenuStub, @NonNull View questionDisabledOverlay,
      @NonNull AppCompatTextView questionFrom, @NonNull LinearLayout questionItemContainer,
      @NonNull LinearLayout threadAvatarsSection, @NonNull AppCompatTextView tvGenderLabelDot,
      @NonNull AppCompatTextView tvMoreQuestions, @NonNull AppCompatTextView tvNewViewLabelDot,
      @NonNull LinkConsumableTextView tvQuestion,
      @NonNull AppCompatTextView tvQuestionAuthorPersonalLabel,
      @NonNull AppCompatTextView tvQuestionAuthorVipLabel,
      @NonNull AppCompatTextView tvQuestionPersonalLabelDot,
      @NonNull AppCompatTextView tvQuestionTime,
      @NonNull AppCompatTextView tvQuestionVipLabelDot) {
    this.rootView = rootView;
    this.avatarsView = avatarsView;
    this.genderLabel = genderLabel;
    this.idNewView = idNewView;
    this.imageContent = imageContent;
    this.ivAvatarVerifiedBadge = ivAvatarVerifiedBadge;
    this.ivUserAvatar = ivUserAvatar;
    this.mainBodyView = mainBodyView;
    this.mediaPreview = mediaPreview;
    this.moreMenuStub = moreMenuStub;
    this.questionDisabledOverlay = questionDisabledOverlay;
    this.questionFrom = questionFrom;
    this.questionItemContainer = questionItemContainer;
    this.threadAvatarsSection = threadAvatarsSection;
    this.tvGenderLabelDot = tvGenderLabelDot;
    this.tvMoreQuestions = tvMoreQuestions;
    this.tvNewViewLabelDot = tvNewViewLabelDot;
    this.tvQuestion = tvQuestion;
    this.tvQuestionAuthorPersonalLabel = tvQuestionAuthorPersonalLabel;
    this.tvQuestionAuthorVipLabel = tvQuestionAuthorVipLabel;
    this.tvQuestionPersonalLabelDot = tvQuestionPersonalLabelDot;
    this.tvQuestionTime = tvQuestionTime;
    this.tvQuestionVipLabelDot = tvQuestionVipLabelDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that inflate passed to bind, so with attachToParent true it is
    // already a child of the given parent.
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params from the root's layout attributes, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false so this call returns the layout's own root, which is what bind expects, rather
    // than the parent.
    View root = inflater.inflate(R.layout.item_question, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly and a null
    // parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that, after a break, the message names exactly the
    // view that was missing.
    int id;
    // The lookup order fixes which id is reported when several are missing: if both avatarsView
    // and tvQuestion are absent, id still holds R.id.avatarsView at the first break, so only that
    // one is named.
    missingId: {
      id = R.id.avatarsView;
      // findChildViewById searches the root's children and their descendants, not the root itself;
      // the result is cast to the declared type on assignment, so a view with this id but an
      // unrelated class throws ClassCastException instead of breaking out.
      InboxThreadAvatarsRowView avatarsView = ViewBindings.findChildViewById(rootView, id);
      if (avatarsView == null) {
        break missingId;
      }

      id = R.id.genderLabel;
      EmojiAppCompatTextView genderLabel = ViewBindings.findChildViewById(rootView, id);
      if (genderLabel == null) {
        break missingId;
      }

      id = R.id.idNewView;
      AppCompatTextView idNewView = ViewBindings.findChildViewById(rootView, id);
      if (idNewView == null) {
        break missingId;
      }

      id = R.id.imageContent;
      RelativeLayout imageContent = ViewBindings.findChildViewById(rootView, id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.ivAvatarVerifiedBadge;
      ImageView ivAvatarVerifiedBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarVerifiedBadge == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      AvatarInitialsView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.mainBodyView;
      LinearLayout mainBodyView = ViewBindings.findChildViewById(rootView, id);
      if (mainBodyView == null) {
        break missingId;
      }

      id = R.id.mediaPreview;
      ImageView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.moreMenuStub;
      // If bind runs on a tree where this stub has already been inflated, the stub is no longer in
      // the hierarchy, so this lookup returns null and the bind fails.
      ViewStub moreMenuStub = ViewBindings.findChildViewById(rootView, id);
      if (moreMenuStub == null) {
        break missingId;
      }

      id = R.id.questionDisabledOverlay;
      View questionDisabledOverlay = ViewBindings.findChildViewById(rootView, id);
      if (questionDisabledOverlay == null) {
        break missingId;
      }

      id = R.id.questionFrom;
      AppCompatTextView questionFrom = ViewBindings.findChildViewById(rootView, id);
      if (questionFrom == null) {
        break missingId;
      }

      id = R.id.questionItemContainer;
      LinearLayout questionItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (questionItemContainer == null) {
        break missingId;
      }

      id = R.id.threadAvatarsSection;
      LinearLayout threadAvatarsSection = ViewBindings.findChildViewById(rootView, id);
      if (threadAvatarsSection == null) {
        break missingId;
      }

      id = R.id.tvGenderLabelDot;
      AppCompatTextView tvGenderLabelDot = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderLabelDot == null) {
        break missingId;
      }

      id = R.id.tvMoreQuestions;
      AppCompatTextView tvMoreQuestions = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreQuestions == null) {
        break missingId;
      }

      id = R.id.tvNewViewLabelDot;
      AppCompatTextView tvNewViewLabelDot = ViewBindings.findChildViewById(rootView, id);
      if (tvNewViewLabelDot == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      LinkConsumableTextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvQuestionAuthorPersonalLabel;
      AppCompatTextView tvQuestionAuthorPersonalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAuthorPersonalLabel == null) {
        break missingId;
      }

      id = R.id.tvQuestionAuthorVipLabel;
      AppCompatTextView tvQuestionAuthorVipLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionAuthorVipLabel == null) {
        break missingId;
      }

      id = R.id.tvQuestionPersonalLabelDot;
      AppCompatTextView tvQuestionPersonalLabelDot = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionPersonalLabelDot == null) {
        break missingId;
      }

      id = R.id.tvQuestionTime;
      AppCompatTextView tvQuestionTime = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTime == null) {
        break missingId;
      }

      id = R.id.tvQuestionVipLabelDot;
      AppCompatTextView tvQuestionVipLabelDot = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionVipLabelDot == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups succeeded. The arguments must follow the
      // constructor's parameter order; many share the AppCompatTextView type, so swapping two
      // would still compile and bind views to the wrong fields.
      return new ItemQuestionBinding((RelativeLayout) rootView, avatarsView, genderLabel, idNewView,
          imageContent, ivAvatarVerifiedBadge, ivUserAvatar, mainBodyView, mediaPreview,
          moreMenuStub, questionDisabledOverlay, questionFrom, questionItemContainer,
          threadAvatarsSection, tvGenderLabelDot, tvMoreQuestions, tvNewViewLabelDot, tvQuestion,
          tvQuestionAuthorPersonalLabel, tvQuestionAuthorVipLabel, tvQuestionPersonalLabelDot,
          tvQuestionTime, tvQuestionVipLabelDot);
    }
    // Reached only through a break above. The message carries the full resource name, e.g.
    // "com.evverel:id/tvQuestion".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the non-null result of bind and of both inflate overloads; nothing here
    // catches it, so the exception reaches whoever asked for the binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
