/*
 * Paginated wall adapter that keeps the wall items in mItems plus two side lists from each
 * WallResponse: the users involved and the ids of forwarded items. At bind time it merges them
 * into a WallItemSetup for the holder chosen by the item type's ordinal. A response with no wall
 * items is shown as a single motivator item. As a NativeAdHoster it also inserts Flurry ads at
 * positions pinned to item timestamps and removes them again; removal and ad changes lock on
 * mItems.
 */
package com.evverel.adapter.wall;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evverel.R;
import com.evverel.adapter.BaseViewHolder;
import com.evverel.adapter.ItemRemovingHolder;
import com.evverel.adapter.PaginatedAdapter;
import com.evverel.models.UserUtils;
import com.evverel.models.user.User;
import com.evverel.models.wall.WallItem;
import com.evverel.models.wall.WallItemDataAd;
import com.evverel.models.wall.WallResponse;
import com.evverel.utils.ads.NativeAdInjector;
import com.flurry.android.ads.FlurryAdNative;

import java.util.ArrayList;
import java.util.List;

public class WallAdapter extends PaginatedAdapter<WallItem, BaseViewHolder<WallItemSetup>>
        implements NativeAdInjector.NativeAdHoster {

    private final LayoutInflater mLayoutInflater;
    private final ItemRemovingHolder.ItemDeleteRequester mDeleteRequester;

    /**
     * Searched linearly by uid at bind time; replaced by setItems and extended by appendItems.
     */
    private List<User> mUsers = new ArrayList<>();
    /**
     * Matched against each item's qid to decide the forwarded flag.
     */
    private List<String> mForwarded = new ArrayList<>();

    public WallAdapter(@NonNull final Context context, @NonNull final ItemRemovingHolder.ItemDeleteRequester deleteRequester) {
        mLayoutInflater = LayoutInflater.from(context);
        mDeleteRequester = deleteRequester;
    }

    @Override
    public BaseViewHolder<WallItemSetup> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType comes from getItemViewType as an enum ordinal, so values() maps it back to the
        // constant.
        final WallItemViewType type = WallItemViewType.values()[viewType];
        final BaseViewHolder holder;

        switch (type) {
            case QUESTION:
                final View view = inflateView(R.layout.item_answer_card, parent);
                // Only question cards get the delete requester; the other holders cannot ask for
                // removal.
                holder = new WallQuestionViewHolder(view).withItemDeleteRequester(mDeleteRequester);
                break;
            case GIFT:
                holder = new WallGiftHolder(inflateView(R.layout.timeline_gift_view, parent));
                break;
            case MOTIVATOR:
                holder = new WallMotivatorHolder(inflateView(R.layout.timeline_motivator_view, parent));
                break;
            case NATIVE_AD:
                holder = new WallAdHolder(inflateView(R.layout.timeline_ad_view, parent));
                break;
            default:
                // Reached only by a WallItemViewType constant with no case above.
                throw new IllegalArgumentException("Not supported yet");
        }

        return holder;
    }

    private View inflateView(final int layoutResourceId, final ViewGroup parentViewGroup) {
        // With attachToRoot false the parent only supplies layout params; the list attaches the
        // view itself.
        return mLayoutInflater.inflate(layoutResourceId, parentViewGroup, false);
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getWallItemType().ordinal();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<WallItemSetup> holder, int position) {
        // The base class binds first, then the holder receives the merged WallItemSetup.
        super.onBindViewHolder(holder, position);

        final WallItem currentItem = mItems.get(position);
        // Each lookup below uses the same user id; an author missing from mUsers gives an empty
        // avatar, sharing allowed and not verified.
        final String avatar = getImageForUser(currentItem.getUserIdByType());
        final boolean isForwarded = isForwarded(currentItem.getData().getQid());
        final boolean isSharingAllowed = isSharingAllowedForUser(currentItem.getUserIdByType());
        final boolean isVerified = isVerifiedUser(currentItem.getUserIdByType());
        final WallItemSetup data = new WallItemSetup(currentItem, avatar, isForwarded, isSharingAllowed, isVerified);

        holder.applyData(data);
    }

    public void setItems(final WallResponse wallResponse) {
        // A null response counts as empty; an empty item list is replaced by getMotivators, so the
        // wall shows the motivator card instead of nothing.
        final WallResponse safeInstance = wallResponse == null ? new WallResponse() : wallResponse;

        mUsers = safeInstance.getUsers();
        mForwarded = safeInstance.getForwarded();
        setItems(safeInstance.getWallItems().isEmpty() ? getMotivators() : safeInstance.getWallItems());
    }

    public void appendItems(final WallResponse wallResponse) {
        final WallResponse safeInstance = wallResponse == null ? new WallResponse() : wallResponse;
        // Appending adds to the existing lists; a user listed twice is harmless because each
        // lookup stops at the first uid match.
        mUsers.addAll(safeInstance.getUsers());
        mForwarded.addAll(safeInstance.getForwarded());
        addItems(safeInstance.getWallItems());
    }

    @Override
    public void clear() {
        // Reuses setItems, so when the new response has no wall items the list ends up holding the
        // motivator item rather than nothing.
        setItems(new WallResponse());
    }

    public void removeItemById(@NonNull final String itemId) {
        // Locks on mItems like ad injection and ad clearing, so a removal cannot interleave with
        // an insertion shifting positions.
        synchronized(mItems) {
            final int location = findItemLocation(itemId);

            // An id with no matching item leaves the list and notifications untouched.
            if(location >= 0) {
                mItems.remove(location);
                notifyItemRemoved(location);
            }
        }
    }

    private int findItemLocation(@NonNull final String itemId) {
        for(int currentPosition = 0; currentPosition < mItems.size(); currentPosition ++) {
            final WallItem currentItem = mItems.get(currentPosition);

            if(isMatchingWallItemId(itemId, currentItem)) {
                return currentPosition;
            }
        }

        return -1;
    }

    private boolean isMatchingWallItemId(@NonNull final String itemId, final WallItem currentItem) {
        // The qid goes through String.valueOf before comparing, so a qid of 42 matches the id
        // string "42".
        return String.valueOf(currentItem.getData().getQid()).equals(itemId);
    }

    public String getImageForUser(@NonNull final String userId) {
        // Empty string is returned when no loaded user has this uid.
        String result = "";

        for (final User user : mUsers) {
            if (isMatchingUserId(userId, user)) {
                result = user.getAvatarThumbnail();
                break;
            }
        }

        return result;
    }

    private boolean isSharingAllowedForUser(@NonNull final String userId) {
        // Sharing defaults to allowed for unknown users; for a known user it is allowed if that
        // user permits answer sharing or the id is the viewer's own profile.
        boolean result = true;

        for (final User user : mUsers) {
            if (isMatchingUserId(userId, user)) {
                result = user.hasAllowedAnswerSharing() || UserUtils.isSelfProfile(userId);
                break;
            }
        }

        return result;
    }

    public boolean isVerifiedUser(@NonNull final String userId) {
        // Unknown users are treated as not verified.
        boolean result = false;

        for (final User user : mUsers) {
            if (isMatchingUserId(userId, user)) {
                result = user.isVerified();
                break;
            }
        }

        return result;
    }

    private boolean isMatchingUserId(@NonNull final String userId, final User user) {
        // Compared through the user's uid, so each loaded user needs a non-null uid.
        return user.getUid().equals(userId);
    }


    public boolean isForwarded(final String id) {
        // Exact match against the forwarded ids collected from every loaded response.
        return mForwarded.contains(id);
    }

    @Override
    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public long getLastItemTimeStamp() {
        // One less than the last item's timestamp, e.g. 1000 gives 999; at least one item is
        // required, since an empty list makes the index -1.
        return mItems.get(getItemCount() - 1).getTimeStamp() - 1;
    }

    public List<WallItem> getMotivators() {
        final List<WallItem> motivators = new ArrayList<>();
        // A single default-constructed item is what setItems shows when a response has no wall
        // items.
        motivators.add(new WallItem());
        return motivators;
    }

    @Override
    public void clearAllAds() {
        synchronized (mItems) {
            if (mItems.size() > 0) {
                // Walking from the end keeps the indices still to visit valid after each removal,
                // and every removal is notified at its own position.
                for (int i = mItems.size() - 1; i >= 0; i--) {
                    // only native ad items are removed here
                    if (mItems.get(i).isNativeAd()) {
                        ((WallItemDataAd) mItems.get(i).getData()).getAdObject().removeTrackingView();
                        mItems.remove(i);
                        notifyItemRemoved(i);
                    }
                }
            }
        }
    }


    /**
     * getting the place to provide ads
     *
     * @return type of ad location
     */
    @Override
    public NativeAdInjector.NativeAdPlaceSettings getNativeAdPlaceType() {
        // Tells the injector this adapter hosts wall placements.
        return NativeAdInjector.NativeAdPlaceSettings.WALL;
    }

    /**
     * injecting ads to our wall
     *
     * @param adNative       is object which comes from Flurry
     * @param placeIndicator describes position, and so on
     */
    @Override
    public NativeAdInjector.AdPlaceIndicator injectAd(FlurryAdNative adNative, NativeAdInjector.AdPlaceIndicator placeIndicator) {
        synchronized (mItems) {
            // place search
            if (placeIndicator.isNew()) {
                // The first time an indicator is used, it is pinned to the timestamp of the item
                // at its preferred place, so later injections follow that item even after the list
                // changes.
                initializeIndicator(placeIndicator);
            }

            // For timestamps 50, 40, 30 and a stored 40 the match is position 1 and the ad goes in
            // front of that item; a match at 0 or no match (-1) inserts nothing.
            final int i = findItemByStamp(placeIndicator.previousTimestamp);
            if (i > 0) {
                mItems.add(i, new WallItem(new WallItemDataAd(adNative), "ad"));
                notifyItemInserted(i);
            }
            return placeIndicator;
        }
    }

    private void initializeIndicator(NativeAdInjector.AdPlaceIndicator placeIndicator) {
        // A preferred place beyond the list end leaves the timestamp unset, and findItemByStamp
        // then returns -1.
        if (placeIndicator.preferredPlace < mItems.size()) {
            final Long previousTimestamp = mItems.get(placeIndicator.preferredPlace).getTimeStamp();
            if (previousTimestamp != null) {
                placeIndicator.previousTimestamp = previousTimestamp;
            }
        }
    }


    private int findItemByStamp(Long previousStamp) {
        if (previousStamp != null) {
            for (int i = 0; i < mItems.size(); i++) {
                final WallItem item = mItems.get(i);
                // Items or timestamps that are null are skipped; the first item at or below the
                // stored timestamp wins.
                if (item != null && item.getTimeStamp() != null && item.getTimeStamp() <= previousStamp) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Nullable
    public WallItem getItemById(@NonNull final String questionId) {
        for (final WallItem item : mItems) {
            // Returns the first item whose qid equals the given id, or null when none does.
            if (questionId.equals(item.getData().getQid())) {
                return item;
            }
        }

        return null;
    }
}
