/*
 * Binds the question-composer layout R.layout.activity_compose_question to typed view references.
 * inflate builds the view tree and hands its root to bind. bind looks up 24 required child views
 * by id in a fixed order and passes them, with the root, to the private constructor. The resulting
 * object exposes those views as public final fields and the root FrameLayout through getRoot. If
 * any lookup returns null, bind stops at that id and throws a NullPointerException naming its
 * resource, so a binding either holds every view or is never created.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.emoji.widget.EmojiTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.mention.MentionView;
import com.evverel.core.view.progress.LoadingView;
import com.evverel.features.asking.anonymitytoggle.AnonymityToggle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Only bind can create instances because the constructor is private; every field is final and
 * assigned once, so one binding always refers to a single inflated view tree.
 */
public final class ActivityComposeQuestionBinding implements ViewBinding {
  /**
   * The outermost view of the layout; bind casts the view it receives to FrameLayout before
   * storing it here, so this is that same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addMediaIcon;

  @NonNull
  public final FrameLayout addMediaIconContainer;

  @NonNull
  public final FrameLayout addMediaRootContainer;

  /**
   * Declared with a project view class; findChildViewById is generic, so if the view carrying this
   * id is some other class the assignment in bind throws ClassCastException instead of yielding
   * null.
   */
  @NonNull
  public final AnonymityToggle anonymityToggle;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Toolbar applicationComposerToolbar;

  @NonNull
  public final LinearLayout askFriendsBtn;

  @NonNull
  public final EmojiTextView askFriendsBtnText;

  @NonNull
  public final LinearLayout askPeopleBtn;

  @NonNull
  public final EmojiTextView askPeopleBtnText;

  @NonNull
  public final EmojiTextView askPeopleEmoji;

  @NonNull
  public final AppCompatTextView characterCount;

  @NonNull
  public final RelativeLayout composerBottomContainer;

  @NonNull
  public final RelativeLayout creator;

  /**
   * Same typed-lookup rule as anonymityToggle: the view with id editTextQuestionComposer must be a
   * MentionView or a subclass for bind to succeed.
   */
  @NonNull
  public final MentionView editTextQuestionComposer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView mediaPreview;

  @NonNull
  public final CollapsingToolbarLayout questionComposerCollapsingToolbar;

  /**
   * Also a project class, so the view with this id must be a LoadingView; a missing view gives the
   * NullPointerException in bind, a wrongly typed one a ClassCastException.
   */
  @NonNull
  public final LoadingView questionComposerLoading;

  @NonNull
  public final RecyclerView shoutoutTypeRecycler;

  @NonNull
  public final HorizontalScrollView tabsContainer;

  @NonNull
  public final LinearLayout versusBtn;

  @NonNull
  public final EmojiTextView versusBtnText;

  @NonNull
  public final RecyclerView whoToAskRecycler;

  /**
   * Takes the views positionally, in the same order as the fields and as the lookups in bind.
   * Several parameters share a type, such as askFriendsBtnText and askPeopleBtnText, both
   * EmojiTextView, so swapping two arguments would still compile but wire the wrong view. Adding a
   * view means a field, a parameter, an assignment, a lookup and an argument, all in matching
   * positions.
   */
  private ActivityComposeQuestionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView addMediaIcon, @NonNull FrameLayout addMediaIconContainer,
      @NonNull FrameLayout addMediaRootContainer, @NonNull AnonymityToggle anonymityToggle,
      @NonNull AppBarLayout appBarLayout, @NonNull Toolbar applicationComposerToolbar,
      @NonNull LinearLayout askFriendsBtn, @NonNull EmojiTextView askFriendsBtnText,
      @NonNull LinearLayout askPeopleBtn, @NonNull EmojiTextView askPeopleBtnText,
      @NonNull EmojiTextView askPeopleEmoji, @NonNull AppCompatTextView characterCount,
      @NonNull RelativeLayout composerBottomContainer, @NonNull RelativeLayout creator,
      @NonNull MentionView editTextQuestionComposer, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView mediaPreview,
      @NonNull CollapsingToolbarLayout questionComposerCollapsingToolbar,
      @NonNull LoadingView questionComposerLoading, @NonNull RecyclerView shoutoutTypeRecycler,
      @NonNull HorizontalScrollView tabsContainer, @NonNull LinearLayout versusBtn,
      @NonNull EmojiTextView versusBtnText, @NonNull RecyclerView whoToAskRecycler) {
    this.rootView = rootView;
    this.addMediaIcon = addMediaIcon;
    this.addMediaIconContainer = addMediaIconContainer;
    this.addMediaRootContainer = addMediaRootContainer;
    this.anonymityToggle = anonymityToggle;
    this.appBarLayout = appBarLayout;
    this.applicationComposerToolbar = applicationComposerToolbar;
    this.askFriendsBtn = askFriendsBtn;
    this.askFriendsBtnText = askFriendsBtnText;
    this.askPeopleBtn = askPeopleBtn;
    this.askPeopleBtnText = askPeopleBtnText;
    this.askPeopleEmoji = askPeopleEmoji;
    this.characterCount = characterCount;
    this.composerBottomContainer = composerBottomContainer;
    this.creator = creator;
    this.editTextQuestionComposer = editTextQuestionComposer;
    this.fragmentContainer = fragmentContainer;
    this.mediaPreview = mediaPreview;
    this.questionComposerCollapsingToolbar = questionComposerCollapsingToolbar;
    this.questionComposerLoading = questionComposerLoading;
    this.shoutoutTypeRecycler = shoutoutTypeRecycler;
    this.tabsContainer = tabsContainer;
    this.versusBtn = versusBtn;
    this.versusBtnText = versusBtnText;
    this.whoToAskRecycler = whoToAskRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to FrameLayout, so callers get the root without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityComposeQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's LayoutParams from, so layout_
    // attributes on the root element are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComposeQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. Passing parent lets the root get LayoutParams suited to it, while
    // attachToRoot false makes inflate return the layout's own root rather than parent, which is
    // the view bind must receive.
    View root = inflater.inflate(R.layout.activity_compose_question, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; the one-argument inflate passes false and so never reaches this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComposeQuestionBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be named in the error.
    int id;
    // A labeled block stands in for an error branch: each failed lookup breaks out, skipping the
    // return, and falls through to the exception below with id still holding the failing lookup.
    missingId: {
      // Lookups run in field order and stop at the first null, so only that view is reported. For
      // example, if both creator and mediaPreview are absent, the exception names creator because
      // its lookup runs earlier.
      id = R.id.addMediaIcon;
      ImageView addMediaIcon = ViewBindings.findChildViewById(rootView, id);
      if (addMediaIcon == null) {
        break missingId;
      }

      id = R.id.addMediaIconContainer;
      FrameLayout addMediaIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (addMediaIconContainer == null) {
        break missingId;
      }

      id = R.id.addMediaRootContainer;
      FrameLayout addMediaRootContainer = ViewBindings.findChildViewById(rootView, id);
      if (addMediaRootContainer == null) {
        break missingId;
      }

      id = R.id.anonymityToggle;
      AnonymityToggle anonymityToggle = ViewBindings.findChildViewById(rootView, id);
      if (anonymityToggle == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.applicationComposerToolbar;
      Toolbar applicationComposerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (applicationComposerToolbar == null) {
        break missingId;
      }

      id = R.id.askFriendsBtn;
      LinearLayout askFriendsBtn = ViewBindings.findChildViewById(rootView, id);
      if (askFriendsBtn == null) {
        break missingId;
      }

      id = R.id.askFriendsBtnText;
      EmojiTextView askFriendsBtnText = ViewBindings.findChildViewById(rootView, id);
      if (askFriendsBtnText == null) {
        break missingId;
      }

      id = R.id.askPeopleBtn;
      LinearLayout askPeopleBtn = ViewBindings.findChildViewById(rootView, id);
      if (askPeopleBtn == null) {
        break missingId;
      }

      id = R.id.askPeopleBtnText;
      EmojiTextView askPeopleBtnText = ViewBindings.findChildViewById(rootView, id);
      if (askPeopleBtnText == null) {
        break missingId;
      }

      id = R.id.askPeopleEmoji;
      EmojiTextView askPeopleEmoji = ViewBindings.findChildViewById(rootView, id);
      if (askPeopleEmoji == null) {
        break missingId;
      }

      id = R.id.characterCount;
      AppCompatTextView characterCount = ViewBindings.findChildViewById(rootView, id);
      if (characterCount == null) {
        break missingId;
      }

      id = R.id.composerBottomContainer;
      RelativeLayout composerBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (composerBottomContainer == null) {
        break missingId;
      }

      id = R.id.creator;
      RelativeLayout creator = ViewBindings.findChildViewById(rootView, id);
      if (creator == null) {
        break missingId;
      }

      id = R.id.editTextQuestionComposer;
      MentionView editTextQuestionComposer = ViewBindings.findChildViewById(rootView, id);
      if (editTextQuestionComposer == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.mediaPreview;
      ImageView mediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (mediaPreview == null) {
        break missingId;
      }

      id = R.id.questionComposerCollapsingToolbar;
      CollapsingToolbarLayout questionComposerCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (questionComposerCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.questionComposerLoading;
      LoadingView questionComposerLoading = ViewBindings.findChildViewById(rootView, id);
      if (questionComposerLoading == null) {
        break missingId;
      }

      id = R.id.shoutoutTypeRecycler;
      RecyclerView shoutoutTypeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (shoutoutTypeRecycler == null) {
        break missingId;
      }

      id = R.id.tabsContainer;
      HorizontalScrollView tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      id = R.id.versusBtn;
      LinearLayout versusBtn = ViewBindings.findChildViewById(rootView, id);
      if (versusBtn == null) {
        break missingId;
      }

      id = R.id.versusBtnText;
      EmojiTextView versusBtnText = ViewBindings.findChildViewById(rootView, id);
      if (versusBtnText == null) {
        break missingId;
      }

      id = R.id.whoToAskRecycler;
      RecyclerView whoToAskRecycler = ViewBindings.findChildViewById(rootView, id);
      if (whoToAskRecycler == null) {
        break missingId;
      }

      // Requires the given view to be a FrameLayout; binding any other root type, even one that
      // contains all 24 ids, fails here with ClassCastException.
      return new ActivityComposeQuestionBinding((FrameLayout) rootView, addMediaIcon,
          addMediaIconContainer, addMediaRootContainer, anonymityToggle, appBarLayout,
          applicationComposerToolbar, askFriendsBtn, askFriendsBtnText, askPeopleBtn,
          askPeopleBtnText, askPeopleEmoji, characterCount, composerBottomContainer, creator,
          editTextQuestionComposer, fragmentContainer, mediaPreview,
          questionComposerCollapsingToolbar, questionComposerLoading, shoutoutTypeRecycler,
          tabsContainer, versusBtn, versusBtnText, whoToAskRecycler);
    }
    // getResourceName gives the id in package:type/entry form, for example ending in
    // id/whoToAskRecycler when that is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, not returned as null, so the @NonNull contract of bind
    // holds: callers receive either a complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
