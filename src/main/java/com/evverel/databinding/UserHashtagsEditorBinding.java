/*
 * Exposes the views of the user_hashtags_editor layout under a RelativeLayout root. bind looks up
 * ten children by id in a fixed order. One of them, fakeHashtagItem, is not kept as a view: it is
 * bound in turn with UserHashtagItemBinding.bind, so the field holds a nested binding with its own
 * children. The inflate methods only inflate the layout, and optionally attach it, before
 * delegating to bind.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.core.view.RowLayout;

public final class UserHashtagsEditorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View aboutSeparator;

  /**
   * Bound as a RecyclerView; this binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView autocompleteHashtags;

  @NonNull
  public final ImageView clearHashtagInput;

  /**
   * Holds a nested binding, not a view. Its getRoot returns the LinearLayout found under the
   * fakeHashtagItem id.
   */
  @NonNull
  public final UserHashtagItemBinding fakeHashtagItem;

  @NonNull
  public final AppCompatTextView hashTagEditorTitle;

  @NonNull
  public final AppCompatEditText hashtagInput;

  @NonNull
  public final View hashtagInputSeparator;

  @NonNull
  public final AppCompatTextView hashtagsAbout;

  /**
   * Typed as the project's RowLayout, so the view with this id must be that class or a subclass.
   */
  @NonNull
  public final RowLayout hashtagsContainer;

  @NonNull
  public final ScrollView hashtagsScroll;

  /**
   * Receives the nested binding already built, so the constructor does no lookups of its own.
   */
  private UserHashtagsEditorBinding(@NonNull final RelativeLayout rootView,
      @NonNull final View aboutSeparator, @NonNull final RecyclerView autocompleteHashtags,
      @NonNull final ImageView clearHashtagInput,
      @NonNull final UserHashtagItemBinding fakeHashtagItem,
      @NonNull final AppCompatTextView hashTagEditorTitle,
      @NonNull final AppCompatEditText hashtagInput, @NonNull final View hashtagInputSeparator,
      @NonNull final AppCompatTextView hashtagsAbout, @NonNull final RowLayout hashtagsContainer,
      @NonNull final ScrollView hashtagsScroll) {
    this.rootView = rootView;
    this.aboutSeparator = aboutSeparator;
    this.autocompleteHashtags = autocompleteHashtags;
    this.clearHashtagInput = clearHashtagInput;
    this.fakeHashtagItem = fakeHashtagItem;
    this.hashTagEditorTitle = hashTagEditorTitle;
    this.hashtagInput = hashtagInput;
    this.hashtagInputSeparator = hashtagInputSeparator;
    this.hashtagsAbout = hashtagsAbout;
    this.hashtagsContainer = hashtagsContainer;
    this.hashtagsScroll = hashtagsScroll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserHashtagsEditorBinding inflate(@NonNull final LayoutInflater inflater) {
    // Yields a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserHashtagsEditorBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attaching is kept out of inflate so that bind gets the layout's own root. parent must be
    // non-null when attachToParent is true.
    final View root = inflater.inflate(R.layout.user_hashtags_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserHashtagsEditorBinding bind(@NonNull final View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.aboutSeparator;
      View aboutSeparator = ViewBindings.findChildViewById(rootView, id);
      if (aboutSeparator == null) {
        break missingId;
      }

      id = R.id.autocompleteHashtags;
      RecyclerView autocompleteHashtags = ViewBindings.findChildViewById(rootView, id);
      if (autocompleteHashtags == null) {
        break missingId;
      }

      id = R.id.clearHashtagInput;
      ImageView clearHashtagInput = ViewBindings.findChildViewById(rootView, id);
      if (clearHashtagInput == null) {
        break missingId;
      }

      id = R.id.fakeHashtagItem;
      // Found as a plain View because only the nested bind below needs its concrete type.
      View fakeHashtagItem = ViewBindings.findChildViewById(rootView, id);
      if (fakeHashtagItem == null) {
        break missingId;
      }
      // Runs before the remaining outer lookups. If the nested tree lacks hashtag or
      // removeHashtag, that bind throws its own NullPointerException naming the inner id. If this
      // view is not a LinearLayout, its cast fails.
      UserHashtagItemBinding binding_fakeHashtagItem = UserHashtagItemBinding.bind(fakeHashtagItem);

      id = R.id.hashTagEditorTitle;
      AppCompatTextView hashTagEditorTitle = ViewBindings.findChildViewById(rootView, id);
      if (hashTagEditorTitle == null) {
        break missingId;
      }

      id = R.id.hashtagInput;
      AppCompatEditText hashtagInput = ViewBindings.findChildViewById(rootView, id);
      if (hashtagInput == null) {
        break missingId;
      }

      id = R.id.hashtagInputSeparator;
      View hashtagInputSeparator = ViewBindings.findChildViewById(rootView, id);
      if (hashtagInputSeparator == null) {
        break missingId;
      }

      id = R.id.hashtagsAbout;
      AppCompatTextView hashtagsAbout = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsAbout == null) {
        break missingId;
      }

      id = R.id.hashtagsContainer;
      // As with the other typed lookups, a view with this id but of another class fails the
      // implicit cast.
      RowLayout hashtagsContainer = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsContainer == null) {
        break missingId;
      }

      id = R.id.hashtagsScroll;
      ScrollView hashtagsScroll = ViewBindings.findChildViewById(rootView, id);
      if (hashtagsScroll == null) {
        break missingId;
      }

      // Reached only when every outer lookup and the nested bind have succeeded; the cast requires
      // a RelativeLayout root.
      return new UserHashtagsEditorBinding((RelativeLayout) rootView, aboutSeparator,
          autocompleteHashtags, clearHashtagInput, binding_fakeHashtagItem, hashTagEditorTitle,
          hashtagInput, hashtagInputSeparator, hashtagsAbout, hashtagsContainer, hashtagsScroll);
    }
    // Names the first missing outer id. For example, if hashtagInput and hashtagsScroll are both
    // absent, only hashtagInput is reported.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
