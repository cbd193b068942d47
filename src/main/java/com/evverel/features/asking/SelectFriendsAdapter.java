/*
 * Backs a paginated grid of friends that the user can pick from, and holds the picked users in a
 * set keyed in practice by uid. Each holder gets a UserSelectionHandler from
 * getUserSelectionChecker, so a tap on a row reads and changes this adapter's set and then redraws
 * the whole list. The anonymity flag is pushed into every holder on create and again on each bind,
 * because holders use it to dim users who do not take anonymous questions. Rows slide in as they
 * first attach further down the list, and rows attached within 100 ms of each other are staggered.
 */
package com.evverel.features.asking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.clickactions.UserSelectionAction;
import com.evverel.model.domain.user.User;
import com.evverel.network.utils.UiAvailabilityChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SelectFriendsAdapter extends PaginatedAdapter<User, SelectableFriendViewHolder> {

  /**
   * Passed unchanged into every holder, together with the handler.
   */
  private final UserSelectionAction.OnUserSelectedCallback userSelectionCallback;
  private boolean isAnonymityTurnedOn;


  public interface UserSelectionHandler {

    boolean isUserSelected(@NonNull User user);

    void applyUserSelection(final User user, boolean isSelected);
  }

  /**
   * Two User objects with the same uid count as the same pick, so every lookup below compares uids
   * instead of relying on the set's own equality.
   */
  private Set<User> selectedItems = new HashSet<>();
  /**
   * Highest adapter position that has been animated so far. Only positions above it slide in, so
   * scrolling back up does not replay the animation.
   */
  private int lastAnimatedPosition = 0;
  /**
   * Wall-clock time of the last animation start, used to decide whether the next one joins a
   * stagger.
   */
  private long lastAnimate = 0;
  /**
   * Start offset in ms given to the most recent staggered animation.
   */
  private int lastDelay = 0;

  public SelectFriendsAdapter(@NonNull PaginatedDataArray.PaginatedRequestCreator<User> requestCreater,
                              @NonNull UiAvailabilityChecker uiAvailabilityChecker, UserSelectionAction.OnUserSelectedCallback userSelectionCallback, final boolean isAnonymityTurnedOn) {
    super(requestCreater, uiAvailabilityChecker);
    this.userSelectionCallback = userSelectionCallback;
    this.isAnonymityTurnedOn = isAnonymityTurnedOn;
  }

  @Override
  public void onViewAttachedToWindow(SelectableFriendViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    // getAdapterPosition can be -1 for a holder without a position, which is never above the
    // marker, so its animation is cleared instead.
    animateHolderIfNecessary(holder, holder.getAdapterPosition());
  }

  /**
   * Call this when the list is reloaded so that rows animate again from the top.
   */
  public void resetAnimatedPosition() {
    lastAnimatedPosition = 0;
  }

  private void animateHolderIfNecessary(RecyclerView.ViewHolder holder, int index) {
    // Position 0 and any position at or below the marker fall to the else branch, which drops any
    // leftover animation from a recycled view.
    if (index > lastAnimatedPosition) {
      lastAnimatedPosition = index;
      animateHolder(holder);
    } else {
      holder.itemView.setAnimation(null);
    }
  }

  private void animateHolder(RecyclerView.ViewHolder holder) {
    Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.friend_item_slide_in);
    // Stagger trace: three rows attach within 100 ms of each other and start at offsets 0, 50 and
    // 100 ms. A gap of 100 ms or more resets the next offset to 0. The gap is measured between
    // calls, not between visible starts.
    if (System.currentTimeMillis() - lastAnimate < 100) {
      lastDelay += 50;
      animation.setStartOffset(lastDelay);
    } else {
      lastDelay = 0;
    }
    holder.itemView.startAnimation(animation);
    lastAnimate = System.currentTimeMillis();
  }

  @Override
  public void onViewDetachedFromWindow(SelectableFriendViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    // Clearing the animation here means a recycled view does not carry a half-run slide-in into
    // its next position.
    holder.itemView.setAnimation(null);
  }

  @NotNull
  @Override
  public SelectableFriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_user, parent, false);
    SelectableFriendViewHolder holder = new SelectableFriendViewHolder(view, getUserSelectionChecker(), userSelectionCallback);
    holder.setIsAnonymityOn(isAnonymityTurnedOn);
    return holder;
  }

  @Override
  public void onBindViewHolder(final SelectableFriendViewHolder holder, final int position) {
    super.onBindViewHolder(holder, position);
    // Set again on every bind so that a value changed through setIsAnonymityTurnedOn reaches
    // recycled holders the next time they are bound.
    holder.setIsAnonymityOn(isAnonymityTurnedOn);
    holder.applyData(getItem(position));
  }

  /**
   * Matches uids case-insensitively and does not notify the adapter, so the caller must refresh
   * the rows itself.
   */
  public void applyUserSelection(String userId, boolean isSelected) {
    for (User user : getItems()) {
      if (userId.equalsIgnoreCase(user.getUid())) {
        if (isSelected) {
          addSelectedUser(user);
        } else {
          removeSelectedUser(user);
        }
      }
    }
  }

  /**
   * Matches uids exactly through the list's contains. Ids of users not yet loaded into the adapter
   * are ignored, and one full redraw follows the loop.
   */
  public void applyUserSelection(List<String> friendIds, boolean isSelected) {
    for (User user : getItems()) {
      if (friendIds.contains(user.getUid())) {
        if (isSelected) {
          addSelectedUser(user);
        } else {
          removeSelectedUser(user);
        }
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Reached only through the holder's handler. Nothing happens unless the user is in the loaded
   * items, a check that relies on User's equals.
   */
  private void applyUserSelection(@NonNull final User user, boolean isSelected) {
    if (getItems().contains(user)) {
      if (isSelected) {
        addSelectedUser(user);
      } else {
        removeSelectedUser(user);
      }
      notifyDataSetChanged();
    }
  }

  /**
   * Linear scan that returns the first stored user with this uid, or null.
   */
  private User findSelectedUserById(String uid) {
    for (User selectedUser : selectedItems) {
      if (selectedUser.getUid().equals(uid)) {
        return selectedUser;
      }
    }
    return null;
  }

  /**
   * No-op when the uid is already picked, so the first stored object for a uid is the one kept.
   */
  public void addSelectedUser(User user) {
    final User selectedUser = findSelectedUserById(user.getUid());
    if (selectedUser == null) {
      selectedItems.add(user);
    }
  }

  private void removeSelectedUser(User user) {
    boolean userWasRemoved = true;
    // Loops until no entry with the uid is left, so every duplicate is removed even if several
    // objects share it.
    while (userWasRemoved) {
      final User selectedUser = findSelectedUserById(user.getUid());
      if (selectedUser != null) {
        selectedItems.remove(selectedUser);
      } else {
        userWasRemoved = false;
      }
    }
  }

  /**
   * The order follows HashSet iteration, not the order in which users were picked.
   */
  public ArrayList<String> getSelectedUserIds() {
    final ArrayList<String> selectedUserIds = new ArrayList<>();
    for (User user : selectedItems) {
      selectedUserIds.add(user.getUid());
    }
    return selectedUserIds;
  }

  /**
   * Compares by uid, so a freshly loaded copy of a picked user still shows as selected.
   */
  public boolean isUserSelected(@NonNull final User user) {
    for (User selectedUser : selectedItems) {
      if (selectedUser.getUid().equals(user.getUid())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns a new wrapper on each call. onCreateViewHolder calls it once per holder, and every
   * wrapper routes to the same selection set.
   */
  public UserSelectionHandler getUserSelectionChecker() {
    return new UserSelectionHandler() {
      @Override
      public boolean isUserSelected(@NonNull User user) {
        return SelectFriendsAdapter.this.isUserSelected(user);
      }

      @Override
      public void applyUserSelection(final User user, boolean isSelected) {
        SelectFriendsAdapter.this.applyUserSelection(user, isSelected);
      }
    };
  }

  // Called by the older friend pickers (asking/SelectFriendsFragment and the face tagging screen on it).
  public void setIsAnonymityTurnedOn(boolean isAnonymityTurnedOn) {
    // Does not notify the adapter, so rows already on screen keep the old flag until they are
    // rebound.
    this.isAnonymityTurnedOn = isAnonymityTurnedOn;
  }

  /**
   * True as soon as any picked user has not allowed anonymous questions. An empty selection gives
   * false.
   */
  public boolean hasSelectedUserWithDisabledAnonymousQuestions() {
    for (User user : selectedItems) {
      if (!user.hasAllowedAnonymousQuestions()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clears the set first, which turns the grid into single-choice mode for this call.
   */
  public void selectOne(User user) {
    selectedItems.clear();
    addSelectedUser(user);
    notifyDataSetChanged();
  }

  public void unselectAll() {
    selectedItems.clear();
    notifyDataSetChanged();
  }
}
