/*
 * Shows users in a paginated grid, keeps a set of selected users, and slides each row in the first
 * time a position further down appears. Holders get a UserSelectionHandler from
 * getUserSelectionChecker, which reads and changes this adapter's selection set. Selection is
 * matched by uid rather than by User equality. Callers can mark users by one id or a list of ids
 * and read the result back with getSelectedUserIds. The anonymity flag given at construction is
 * pushed into each holder when it is created and again on every bind.
 */
package com.evverel.asking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.R;
import com.evverel.core.adapter.PaginatedAdapter;
import com.evverel.core.adapter.PaginatedDataArray;
import com.evverel.core.adapter.clickactions.UserSelectionAction;
import com.evverel.model.domain.user.User;
import com.evverel.network.response.UiAvailabilityChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelectFriendsAdapter extends PaginatedAdapter<User, SelectableFriendViewHolder> {

        /**
         * Selected users, kept free of duplicate uids by addSelectedUser and removeSelectedUser
         * rather than by the set's own equality.
         */
        private Set<User> selectedItems = new HashSet<>();
        /**
         * Highest position animated so far. Only positions strictly above it animate, so scrolling
         * back up does not replay animations and position 0 never animates until reset.
         */
        private int lastAnimatedPosition = 0;
        /**
         * Time in milliseconds when the last animation started, used to decide whether the next
         * one joins the same staggered burst.
         */
        private long lastAnimate = 0;
        /**
         * Start offset in milliseconds given to the last animation in the current burst.
         */
        private int lastDelay = 0;
        private final UserSelectionAction.OnUserSelectedCallback userSelectionCallback;
        private boolean isAnonymityTurnedOn;

        public SelectFriendsAdapter(final PaginatedDataArray.PaginatedRequestCreator<User> requestCreator, final UiAvailabilityChecker uiAvailabilityChecker, final UserSelectionAction.OnUserSelectedCallback userSelectionCallback, final boolean isAnonymityTurnedOn) {
            super(requestCreator, uiAvailabilityChecker);
            this.userSelectionCallback = userSelectionCallback;
            this.isAnonymityTurnedOn = isAnonymityTurnedOn;
        }

        @Override
        public void onViewAttachedToWindow(final SelectableFriendViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            animateHolderIfNecessary(holder, holder.getAdapterPosition());
        }

        /**
         * Lets rows animate again from the top, for example after the list content is replaced.
         */
        public void resetAnimatedPosition() {
            lastAnimatedPosition = 0;
        }

        private void animateHolderIfNecessary(final RecyclerView.ViewHolder holder, final int position) {
            if (position > lastAnimatedPosition) {
                lastAnimatedPosition = position;
                animateHolder(holder);
            } else {
                // Clears any animation left on a recycled view, so a row that should not animate
                // does not replay an old one.
                holder.itemView.setAnimation(null);
            }
        }

        /**
         * Staggers rows that attach close together. If a row starts within 100 ms of the previous
         * one, its offset grows by 50 ms; otherwise the burst restarts at 0. Example: three rows
         * attaching in quick succession get offsets 0, 50 and 100 ms.
         */
        private void animateHolder(RecyclerView.ViewHolder holder) {
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.friend_item_slide_in);
            if (System.currentTimeMillis() - lastAnimate < 100) {
                animation.setStartOffset(lastDelay += 50);
            } else {
                lastDelay = 0;
            }
            holder.itemView.startAnimation(animation);
            // The timestamp is taken after the animation starts, so the 100 ms window is measured
            // from this row's start.
            lastAnimate = System.currentTimeMillis();
        }

        @Override
        public void onViewDetachedFromWindow(final SelectableFriendViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Dropping the animation on detach keeps a recycled view from carrying an unfinished
            // slide-in into its next position.
            holder.itemView.setAnimation(null);
        }

        @Override
        public SelectableFriendViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_grid_user, parent, false);
            final SelectableFriendViewHolder friendViewHolder =
                    new SelectableFriendViewHolder(view, getUserSelectionChecker(), userSelectionCallback);
            // Set at creation, and set again on each bind below, because the holder reads the flag
            // inside applyData.
            friendViewHolder.setIsAnonymityOn(isAnonymityTurnedOn);
            return friendViewHolder;
        }

        @Override
        public void onBindViewHolder(final SelectableFriendViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            holder.setIsAnonymityOn(isAnonymityTurnedOn);
            holder.applyData(getItem(position));
        }

        /**
         * Matches ids without regard to case and only touches users already loaded in the adapter.
         * It does not call notifyDataSetChanged, so the caller must refresh visible rows.
         */
        public void applyUserSelection(final String userId, final boolean isSelected) {
            for (final User user : getItems()) {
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
         * Uses exact, case-sensitive matching through List.contains. It refreshes the whole list
         * once after all matches are applied.
         */
        public void applyUserSelection(final List<String> userId, final boolean isSelected) {
            for (final User user : getItems()) {
                if (userId.contains(user.getUid())) {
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
         * Reached only through the handler from getUserSelectionChecker. Users not present in the
         * loaded items are ignored, and a change redraws every row.
         */
        private void applyUserSelection(final User user, final boolean isSelected) {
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
         * Linear scan by uid. Returns null when no selected user has that id.
         */
        private User findSelectedUserById(final String id) {
            for (User selectedUser : selectedItems) {
                if (selectedUser.getUid().equals(id)) {
                    return selectedUser;
                }
            }
            return null;
        }

        /**
         * Adds the user only if no selected user already has the same uid, even when the User
         * objects differ.
         */
        public void addSelectedUser(final User user) {
            if (findSelectedUserById(user.getUid()) == null) {
                selectedItems.add(user);
            }
        }

        /**
         * Keeps searching and removing until no entry with this uid is left, so every match is
         * removed, not only the first.
         */
        private void removeSelectedUser(final User user) {
            boolean removeUser = true;
            while (removeUser) {
                User userToRemove = findSelectedUserById(user.getUid());
                if (userToRemove != null) {
                    selectedItems.remove(userToRemove);
                } else {
                    removeUser = false;
                }
            }
        }

        /**
         * The order of the ids follows HashSet iteration, not the order of the list.
         */
        public ArrayList<String> getSelectedUserIds() {
            ArrayList<String> selectedUserIds = new ArrayList<>();
            for (User selectedUser : selectedItems) {
                selectedUserIds.add(selectedUser.getUid());
            }
            return selectedUserIds;
        }

        /**
         * Compares uids, so a different User instance with the same uid counts as selected.
         */
        public boolean isUserSelected(final User user) {
            for (User selectedUser : selectedItems) {
                if (selectedUser.getUid().equals(user.getUid())) {
                    return true;
                }
            }
            return false;
        }

        public interface UserSelectionHandler {
            boolean isUserSelected(User user);

            void applyUserSelection(User user, boolean isSelected);
        }

        /**
         * Returns a new handler on each call. Every handler delegates to this adapter, so all
         * holders share one selection set.
         */
        public UserSelectionHandler getUserSelectionChecker() {
            return new UserSelectionHandler() {
                @Override
                public boolean isUserSelected(final User user) {
                    return SelectFriendsAdapter.this.isUserSelected(user);
                }

                @Override
                public void applyUserSelection(final User user, final boolean isSelected) {
                    SelectFriendsAdapter.this.applyUserSelection(user, isSelected);
                }
            };
        }

    }
