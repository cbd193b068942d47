/*
 * Wraps the bottom navigation tab layout, whose root is a MainNavigationTabs view, and gives
 * callers typed references to its tab containers, icons, titles and counters. The inflate
 * overloads build the view tree from the layout and pass it to bind. bind looks up each required
 * child by id in a fixed order and either builds the binding or throws, naming the first id it
 * failed to find. The fields are set once in the constructor and point at views inside the tree
 * held by rootView.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.evverel.core.maincontainer.MainNavigationTabs;

public final class BottomFabCommandsBinding implements ViewBinding {
  /**
   * Root of the inflated tree; the same object is also exposed publicly as mainNavigationTabs.
   */
  @NonNull
  private final MainNavigationTabs rootView;

  @NonNull
  public final RelativeLayout askQuestionTabContainer;

  @NonNull
  public final ImageView askQuestionTabIcon;

  @NonNull
  public final ImageView closeAskOptions;

  @NonNull
  public final LinearLayout friendsTabContainer;

  @NonNull
  public final EmojiAppCompatTextView friendsTabIcon;

  @NonNull
  public final AppCompatTextView friendsTabTitle;

  @NonNull
  public final LinearLayout homeTabContainer;

  @NonNull
  public final AppCompatTextView homeTabTitle;

  @NonNull
  public final LinearLayout inboxTabContainer;

  @NonNull
  public final AppCompatTextView inboxTabCounter;

  @NonNull
  public final AppCompatTextView inboxTabIcon;

  @NonNull
  public final AppCompatTextView inboxTabText;

  /**
   * Not a child lookup: bind fills this with the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final MainNavigationTabs mainNavigationTabs;

  @NonNull
  public final LinearLayout notificationsTabContainer;

  @NonNull
  public final AppCompatTextView notificationsTabCounter;

  @NonNull
  public final EmojiAppCompatTextView notificationsTabIcon;

  @NonNull
  public final AppCompatTextView notificationsTabTitle;

  @NonNull
  public final LinearLayout tabsContainer;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private BottomFabCommandsBinding(@NonNull MainNavigationTabs rootView,
      @NonNull RelativeLayout askQuestionTabContainer, @NonNull ImageView askQuestionTabIcon,
      @NonNull ImageView closeAskOptions, @NonNull LinearLayout friendsTabContainer,
      @NonNull EmojiAppCompatTextView friendsTabIcon, @NonNull AppCompatTextView friendsTabTitle,
      @NonNull LinearLayout homeTabContainer, @NonNull AppCompatTextView homeTabTitle,
      @NonNull LinearLayout inboxTabContainer, @NonNull AppCompatTextView inboxTabCounter,
      @NonNull AppCompatTextView inboxTabIcon, @NonNull AppCompatTextView inboxTabText,
      @NonNull MainNavigationTabs mainNavigationTabs,
      @NonNull LinearLayout notificationsTabContainer,
      @NonNull AppCompatTextView notificationsTabCounter,
      @NonNull EmojiAppCompatTextView notificationsTabIcon,
      @NonNull AppCompatTextView notificationsTabTitle, @NonNull LinearLayout tabsContainer) {
    this.rootView = rootView;
    this.askQuestionTabContainer = askQuestionTabContainer;
    this.askQuestionTabIcon = askQuestionTabIcon;
    this.closeAskOptions = closeAskOptions;
    this.friendsTabContainer = friendsTabContainer;
    this.friendsTabIcon = friendsTabIcon;
    this.friendsTabTitle = friendsTabTitle;
    this.homeTabContainer = homeTabContainer;
    this.homeTabTitle = homeTabTitle;
    this.inboxTabContainer = inboxTabContainer;
    this.inboxTabCounter = inboxTabCounter;
    this.inboxTabIcon = inboxTabIcon;
    this.inboxTabText = inboxTabText;
    this.mainNavigationTabs = mainNavigationTabs;
    this.notificationsTabContainer = notificationsTabContainer;
    this.notificationsTabCounter = notificationsTabCounter;
    this.notificationsTabIcon = notificationsTabIcon;
    this.notificationsTabTitle = notificationsTabTitle;
    this.tabsContainer = tabsContainer;
  }

  /**
   * Narrows the ViewBinding return type to MainNavigationTabs so callers need no cast.
   */
  @Override
  @NonNull
  public MainNavigationTabs getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout params declared on the root are not applied and the view
   * is left detached; the caller must add it to a hierarchy.
   */
  @NonNull
  public static BottomFabCommandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because it is dereferenced to add the
   * view when attaching is requested.
   */
  @NonNull
  public static BottomFabCommandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent, while attaching
    // stays a separate step under the caller's control.
    View root = inflater.inflate(R.layout.bottom_fab_commands, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run top to bottom, so when several views are absent only the first in this order is
   * reported; for example, if both friendsTabIcon and tabsContainer are missing, the message names
   * friendsTabIcon.
   */
  @NonNull
  public static BottomFabCommandsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is assigned before each lookup so that, at any break, it still holds the id that just
      // failed.
      id = R.id.askQuestionTabContainer;
      // findChildViewById searches the views below rootView and returns null rather than throwing
      // when nothing matches, which is what drives each break.
      RelativeLayout askQuestionTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (askQuestionTabContainer == null) {
        break missingId;
      }

      id = R.id.askQuestionTabIcon;
      ImageView askQuestionTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (askQuestionTabIcon == null) {
        break missingId;
      }

      id = R.id.closeAskOptions;
      ImageView closeAskOptions = ViewBindings.findChildViewById(rootView, id);
      if (closeAskOptions == null) {
        break missingId;
      }

      id = R.id.friendsTabContainer;
      LinearLayout friendsTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendsTabContainer == null) {
        break missingId;
      }

      id = R.id.friendsTabIcon;
      EmojiAppCompatTextView friendsTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (friendsTabIcon == null) {
        break missingId;
      }

      id = R.id.friendsTabTitle;
      AppCompatTextView friendsTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (friendsTabTitle == null) {
        break missingId;
      }

      id = R.id.homeTabContainer;
      LinearLayout homeTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeTabContainer == null) {
        break missingId;
      }

      id = R.id.homeTabTitle;
      AppCompatTextView homeTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeTabTitle == null) {
        break missingId;
      }

      id = R.id.inboxTabContainer;
      LinearLayout inboxTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (inboxTabContainer == null) {
        break missingId;
      }

      id = R.id.inboxTabCounter;
      AppCompatTextView inboxTabCounter = ViewBindings.findChildViewById(rootView, id);
      if (inboxTabCounter == null) {
        break missingId;
      }

      id = R.id.inboxTabIcon;
      AppCompatTextView inboxTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (inboxTabIcon == null) {
        break missingId;
      }

      id = R.id.inboxTabText;
      AppCompatTextView inboxTabText = ViewBindings.findChildViewById(rootView, id);
      if (inboxTabText == null) {
        break missingId;
      }

      // This cast throws ClassCastException, not the missing-view error below, when rootView is
      // not a MainNavigationTabs.
      MainNavigationTabs mainNavigationTabs = (MainNavigationTabs) rootView;

      id = R.id.notificationsTabContainer;
      LinearLayout notificationsTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTabContainer == null) {
        break missingId;
      }

      id = R.id.notificationsTabCounter;
      AppCompatTextView notificationsTabCounter = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTabCounter == null) {
        break missingId;
      }

      id = R.id.notificationsTabIcon;
      EmojiAppCompatTextView notificationsTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTabIcon == null) {
        break missingId;
      }

      id = R.id.notificationsTabTitle;
      AppCompatTextView notificationsTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationsTabTitle == null) {
        break missingId;
      }

      id = R.id.tabsContainer;
      LinearLayout tabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabsContainer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view; rootView is cast again here and
      // passed both as the root and as mainNavigationTabs.
      return new BottomFabCommandsBinding((MainNavigationTabs) rootView,
          askQuestionTabContainer, askQuestionTabIcon, closeAskOptions, friendsTabContainer,
          friendsTabIcon, friendsTabTitle, homeTabContainer, homeTabTitle, inboxTabContainer,
          inboxTabCounter, inboxTabIcon, inboxTabText, mainNavigationTabs, notificationsTabContainer,
          notificationsTabCounter, notificationsTabIcon, notificationsTabTitle, tabsContainer);
    }
    // getResourceName turns the numeric id into its full package:type/entry name so the message is
    // readable; callers that want to catch a failed bind must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
