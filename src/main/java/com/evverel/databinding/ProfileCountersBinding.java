/*
 * Binds the profile counters block, which holds two counter sets. The Self set has coins,
 * followers, likes and posts; the Other set has likes and posts. The layout is inflated directly
 * into a caller's parent, which becomes the root. bind then looks up all twenty containers,
 * titles, values and set roots in a fixed alphabetical order. The binding is built only if every
 * id resolves; the first missing one aborts with a NullPointerException naming it, so callers get
 * all twenty views or none.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ProfileCountersBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, which after inflate is the caller's parent rather than a view
   * from this layout; both counter sets are found beneath it.
   */
  @NonNull
  private final View rootView;

  /**
   * Each counter is a container, title and value triple; the Self set has four such triples and
   * the Other set has two.
   */
  @NonNull
  public final LinearLayout coinsContainerSelfProfile;

  @NonNull
  public final AppCompatTextView coinsTitleSelfProfile;

  @NonNull
  public final AppCompatTextView coinsValueSelfProfile;

  @NonNull
  public final LinearLayout followersContainerSelfProfile;

  @NonNull
  public final AppCompatTextView followersTitleSelfProfile;

  @NonNull
  public final AppCompatTextView followersValueSelfProfile;

  @NonNull
  public final LinearLayout likesContainerOtherProfile;

  @NonNull
  public final LinearLayout likesContainerSelfProfile;

  @NonNull
  public final AppCompatTextView likesTitleOtherProfile;

  @NonNull
  public final AppCompatTextView likesTitleSelfProfile;

  @NonNull
  public final AppCompatTextView likesValueOtherProfile;

  @NonNull
  public final AppCompatTextView likesValueSelfProfile;

  @NonNull
  public final LinearLayout postsContainerOtherProfile;

  @NonNull
  public final LinearLayout postsContainerSelfProfile;

  @NonNull
  public final AppCompatTextView postsTitleOtherProfile;

  @NonNull
  public final AppCompatTextView postsTitleSelfProfile;

  @NonNull
  public final AppCompatTextView postsValueOtherProfile;

  @NonNull
  public final AppCompatTextView postsValueSelfProfile;

  /**
   * Both set roots are required by bind, so neither is null in a returned binding; choosing which
   * set to show is left to callers.
   */
  @NonNull
  public final LinearLayout rootOtherProfileCounters;

  @NonNull
  public final LinearLayout rootSelfProfileCounters;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ProfileCountersBinding(@NonNull View rootView,
      @NonNull LinearLayout coinsContainerSelfProfile,
      @NonNull AppCompatTextView coinsTitleSelfProfile,
      @NonNull AppCompatTextView coinsValueSelfProfile,
      @NonNull LinearLayout followersContainerSelfProfile,
      @NonNull AppCompatTextView followersTitleSelfProfile,
      @NonNull AppCompatTextView followersValueSelfProfile,
      @NonNull LinearLayout likesContainerOtherProfile,
      @NonNull LinearLayout likesContainerSelfProfile,
      @NonNull AppCompatTextView likesTitleOtherProfile,
      @NonNull AppCompatTextView likesTitleSelfProfile,
      @NonNull AppCompatTextView likesValueOtherProfile,
      @NonNull AppCompatTextView likesValueSelfProfile,
      @NonNull LinearLayout postsContainerOtherProfile,
      @NonNull LinearLayout postsContainerSelfProfile,
      @NonNull AppCompatTextView postsTitleOtherProfile,
      @NonNull AppCompatTextView postsTitleSelfProfile,
      @NonNull AppCompatTextView postsValueOtherProfile,
      @NonNull AppCompatTextView postsValueSelfProfile,
      @NonNull LinearLayout rootOtherProfileCounters,
      @NonNull LinearLayout rootSelfProfileCounters) {
    this.rootView = rootView;
    this.coinsContainerSelfProfile = coinsContainerSelfProfile;
    this.coinsTitleSelfProfile = coinsTitleSelfProfile;
    this.coinsValueSelfProfile = coinsValueSelfProfile;
    this.followersContainerSelfProfile = followersContainerSelfProfile;
    this.followersTitleSelfProfile = followersTitleSelfProfile;
    this.followersValueSelfProfile = followersValueSelfProfile;
    this.likesContainerOtherProfile = likesContainerOtherProfile;
    this.likesContainerSelfProfile = likesContainerSelfProfile;
    this.likesTitleOtherProfile = likesTitleOtherProfile;
    this.likesTitleSelfProfile = likesTitleSelfProfile;
    this.likesValueOtherProfile = likesValueOtherProfile;
    this.likesValueSelfProfile = likesValueSelfProfile;
    this.postsContainerOtherProfile = postsContainerOtherProfile;
    this.postsContainerSelfProfile = postsContainerSelfProfile;
    this.postsTitleOtherProfile = postsTitleOtherProfile;
    this.postsTitleSelfProfile = postsTitleSelfProfile;
    this.postsValueOtherProfile = postsValueOtherProfile;
    this.postsValueSelfProfile = postsValueSelfProfile;
    this.rootOtherProfileCounters = rootOtherProfileCounters;
    this.rootSelfProfileCounters = rootSelfProfileCounters;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCountersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflation because the content has no root of its own to
    // attach to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Since a root is given, the inflater attaches the content to parent itself and returns the
    // parent, so the result is not needed.
    inflater.inflate(R.layout.profile_counters, parent);
    // bind receives the parent, so lookups cover everything under it, not only the views just
    // inflated.
    return bind(parent);
  }

  @NonNull
  public static ProfileCountersBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the constructor's parameter order, and each failure records its id and leaves
    // the block. For example, with likesTitleSelfProfile and rootOtherProfileCounters both absent,
    // the first nine lookups succeed and the tenth fails. The error then names
    // likesTitleSelfProfile, and the later lookups are skipped.
    missingId: {
      LinearLayout coinsContainerSelfProfile = ViewBindings.findChildViewById(rootView, R.id.coinsContainerSelfProfile);
      if (coinsContainerSelfProfile == null) {
        id = R.id.coinsContainerSelfProfile;
        break missingId;
      }
      AppCompatTextView coinsTitleSelfProfile = ViewBindings.findChildViewById(rootView, R.id.coinsTitleSelfProfile);
      if (coinsTitleSelfProfile == null) {
        id = R.id.coinsTitleSelfProfile;
        break missingId;
      }
      AppCompatTextView coinsValueSelfProfile = ViewBindings.findChildViewById(rootView, R.id.coinsValueSelfProfile);
      if (coinsValueSelfProfile == null) {
        id = R.id.coinsValueSelfProfile;
        break missingId;
      }
      LinearLayout followersContainerSelfProfile = ViewBindings.findChildViewById(rootView, R.id.followersContainerSelfProfile);
      if (followersContainerSelfProfile == null) {
        id = R.id.followersContainerSelfProfile;
        break missingId;
      }
      AppCompatTextView followersTitleSelfProfile = ViewBindings.findChildViewById(rootView, R.id.followersTitleSelfProfile);
      if (followersTitleSelfProfile == null) {
        id = R.id.followersTitleSelfProfile;
        break missingId;
      }
      AppCompatTextView followersValueSelfProfile = ViewBindings.findChildViewById(rootView, R.id.followersValueSelfProfile);
      if (followersValueSelfProfile == null) {
        id = R.id.followersValueSelfProfile;
        break missingId;
      }
      // The Other set's views are interleaved with the Self set's by name. A layout missing the
      // whole Other set therefore fails here, at the seventh lookup, before the Self likes and
      // posts views are checked.
      LinearLayout likesContainerOtherProfile = ViewBindings.findChildViewById(rootView, R.id.likesContainerOtherProfile);
      if (likesContainerOtherProfile == null) {
        id = R.id.likesContainerOtherProfile;
        break missingId;
      }
      LinearLayout likesContainerSelfProfile = ViewBindings.findChildViewById(rootView, R.id.likesContainerSelfProfile);
      if (likesContainerSelfProfile == null) {
        id = R.id.likesContainerSelfProfile;
        break missingId;
      }
      AppCompatTextView likesTitleOtherProfile = ViewBindings.findChildViewById(rootView, R.id.likesTitleOtherProfile);
      if (likesTitleOtherProfile == null) {
        id = R.id.likesTitleOtherProfile;
        break missingId;
      }
      AppCompatTextView likesTitleSelfProfile = ViewBindings.findChildViewById(rootView, R.id.likesTitleSelfProfile);
      if (likesTitleSelfProfile == null) {
        id = R.id.likesTitleSelfProfile;
        break missingId;
      }
      AppCompatTextView likesValueOtherProfile = ViewBindings.findChildViewById(rootView, R.id.likesValueOtherProfile);
      if (likesValueOtherProfile == null) {
        id = R.id.likesValueOtherProfile;
        break missingId;
      }
      AppCompatTextView likesValueSelfProfile = ViewBindings.findChildViewById(rootView, R.id.likesValueSelfProfile);
      if (likesValueSelfProfile == null) {
        id = R.id.likesValueSelfProfile;
        break missingId;
      }
      LinearLayout postsContainerOtherProfile = ViewBindings.findChildViewById(rootView, R.id.postsContainerOtherProfile);
      if (postsContainerOtherProfile == null) {
        id = R.id.postsContainerOtherProfile;
        break missingId;
      }
      LinearLayout postsContainerSelfProfile = ViewBindings.findChildViewById(rootView, R.id.postsContainerSelfProfile);
      if (postsContainerSelfProfile == null) {
        id = R.id.postsContainerSelfProfile;
        break missingId;
      }
      AppCompatTextView postsTitleOtherProfile = ViewBindings.findChildViewById(rootView, R.id.postsTitleOtherProfile);
      if (postsTitleOtherProfile == null) {
        id = R.id.postsTitleOtherProfile;
        break missingId;
      }
      AppCompatTextView postsTitleSelfProfile = ViewBindings.findChildViewById(rootView, R.id.postsTitleSelfProfile);
      if (postsTitleSelfProfile == null) {
        id = R.id.postsTitleSelfProfile;
        break missingId;
      }
      AppCompatTextView postsValueOtherProfile = ViewBindings.findChildViewById(rootView, R.id.postsValueOtherProfile);
      if (postsValueOtherProfile == null) {
        id = R.id.postsValueOtherProfile;
        break missingId;
      }
      AppCompatTextView postsValueSelfProfile = ViewBindings.findChildViewById(rootView, R.id.postsValueSelfProfile);
      if (postsValueSelfProfile == null) {
        id = R.id.postsValueSelfProfile;
        break missingId;
      }
      // The two set roots are checked last, so a layout lacking only a root container fails after
      // all eighteen counter views are found.
      LinearLayout rootOtherProfileCounters = ViewBindings.findChildViewById(rootView, R.id.rootOtherProfileCounters);
      if (rootOtherProfileCounters == null) {
        id = R.id.rootOtherProfileCounters;
        break missingId;
      }
      LinearLayout rootSelfProfileCounters = ViewBindings.findChildViewById(rootView, R.id.rootSelfProfileCounters);
      if (rootSelfProfileCounters == null) {
        id = R.id.rootSelfProfileCounters;
        break missingId;
      }
      // Reaching this point means all twenty lookups returned non-null views, which matches the
      // NonNull fields.
      return new ProfileCountersBinding(rootView, coinsContainerSelfProfile, coinsTitleSelfProfile,
          coinsValueSelfProfile, followersContainerSelfProfile, followersTitleSelfProfile,
          followersValueSelfProfile, likesContainerOtherProfile, likesContainerSelfProfile,
          likesTitleOtherProfile, likesTitleSelfProfile, likesValueOtherProfile,
          likesValueSelfProfile, postsContainerOtherProfile, postsContainerSelfProfile,
          postsTitleOtherProfile, postsTitleSelfProfile, postsValueOtherProfile,
          postsValueSelfProfile, rootOtherProfileCounters, rootSelfProfileCounters);
    }
    // Runs only on the failure path, converting the numeric id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
