/*
 * Binds the dialog_share_answer layout: an emoji-capable title and body, a cancel text and four
 * share icons held as plain views. Callers inflate through either inflate overload, or pass an
 * existing root to bind. bind resolves all seven children by id, stops at the first one absent,
 * and reports it by resource name in a NullPointerException. On success, the private constructor
 * stores each reference once in a final field, so a binding never holds a partial set of views.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class DialogShareAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiAppCompatTextView shareAnswerBody;

  @NonNull
  public final AppCompatTextView shareAnswerCancelBtn;

  @NonNull
  public final EmojiAppCompatTextView shareAnswerTitle;

  /**
   * The four share icons are typed only as View, so any view class carrying these ids satisfies
   * bind, and callers see only View methods such as click listeners and visibility on them.
   */
  @NonNull
  public final View sharePromptDialogFacebookIcon;

  @NonNull
  public final View sharePromptDialogMoreIcon;

  @NonNull
  public final View sharePromptDialogTwitterIcon;

  @NonNull
  public final View sharePromptDialogVkIcon;

  private DialogShareAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiAppCompatTextView shareAnswerBody,
      @NonNull AppCompatTextView shareAnswerCancelBtn,
      @NonNull EmojiAppCompatTextView shareAnswerTitle,
      @NonNull View sharePromptDialogFacebookIcon, @NonNull View sharePromptDialogMoreIcon,
      @NonNull View sharePromptDialogTwitterIcon, @NonNull View sharePromptDialogVkIcon) {
    this.rootView = rootView;
    this.shareAnswerBody = shareAnswerBody;
    this.shareAnswerCancelBtn = shareAnswerCancelBtn;
    this.shareAnswerTitle = shareAnswerTitle;
    this.sharePromptDialogFacebookIcon = sharePromptDialogFacebookIcon;
    this.sharePromptDialogMoreIcon = sharePromptDialogMoreIcon;
    this.sharePromptDialogTwitterIcon = sharePromptDialogTwitterIcon;
    this.sharePromptDialogVkIcon = sharePromptDialogVkIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment; the caller is responsible for placing getRoot()
    // into a window or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own root
    // rather than parent, and bind receives the view it expects; the optional addView then
    // attaches it.
    View root = inflater.inflate(R.layout.dialog_share_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareAnswerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one shared error path; id always holds
    // the value of the step that broke out.
    missingId: {
      id = R.id.shareAnswerBody;
      // The lookup searches under rootView for this id; null here means the layout lacks the view,
      // and the break skips every later lookup.
      EmojiAppCompatTextView shareAnswerBody = ViewBindings.findChildViewById(rootView, id);
      if (shareAnswerBody == null) {
        break missingId;
      }

      id = R.id.shareAnswerCancelBtn;
      AppCompatTextView shareAnswerCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareAnswerCancelBtn == null) {
        break missingId;
      }

      id = R.id.shareAnswerTitle;
      EmojiAppCompatTextView shareAnswerTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareAnswerTitle == null) {
        break missingId;
      }

      id = R.id.sharePromptDialogFacebookIcon;
      View sharePromptDialogFacebookIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharePromptDialogFacebookIcon == null) {
        break missingId;
      }

      id = R.id.sharePromptDialogMoreIcon;
      View sharePromptDialogMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharePromptDialogMoreIcon == null) {
        break missingId;
      }

      id = R.id.sharePromptDialogTwitterIcon;
      View sharePromptDialogTwitterIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharePromptDialogTwitterIcon == null) {
        break missingId;
      }

      id = R.id.sharePromptDialogVkIcon;
      View sharePromptDialogVkIcon = ViewBindings.findChildViewById(rootView, id);
      if (sharePromptDialogVkIcon == null) {
        break missingId;
      }

      // All seven lookups succeeded, so every field of the new binding is non-null as the
      // annotations promise.
      return new DialogShareAnswerBinding((LinearLayout) rootView, shareAnswerBody,
          shareAnswerCancelBtn, shareAnswerTitle, sharePromptDialogFacebookIcon,
          sharePromptDialogMoreIcon, sharePromptDialogTwitterIcon, sharePromptDialogVkIcon);
    }
    // The numeric id is resolved to its package:type/entry name, for example ending in
    // id/sharePromptDialogVkIcon when only that icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
