/*
 * Discovery tab of the wall: supplies the Discover ad unit, a remote repository keyed by the
 * stored feed country code, and page names, and adds behavior around loading. After each response
 * it may show a badge on the parent tabs and inserts a "pyml" item at a configured position. On
 * refresh it refreshes that item's holder and clears the feed request cache before the base
 * refresh. Native ads are requested once the fragment is both visible and resumed, from whichever
 * of setUserVisibleHint and onResume happens last.
 */
package com.evverel.wall;

import com.evverel.features.wall.WallItem;
import com.evverel.features.wall.WallRepository;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.evverel.advertisements.NativeAdPlacement;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.model.domain.wall.WallDataItem;
import com.evverel.model.domain.wall.WallQuestion;
import com.evverel.network.request.FetchDiscoveryFeedRequest;
import com.evverel.notification.utils.PushNotificationManager;
import com.evverel.notification.utils.PushNotificationType;
import com.evverel.wall.pyml.PymlHolder;

import java.util.List;

public class DiscoveryWallFragment extends BaseWallFragment {

    @Override
    public String getAdUnitId() {
        return getNativeAdUnitIdProvider().getAdUnitId(NativeAdPlacement.DISCOVER);
    }

    @Override
    public Activity getActivityForAds() {
        return getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards getActivity, which is null while the fragment is detached; becoming
        // visible clears pending Discovery push notifications.
        if (isAdded() && isVisibleToUser) {
            PushNotificationManager.instance().dismissNotificationsForType(getActivity(), PushNotificationType.DISCOVERY);
        }
        if(isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
    }

    public void applyResponse(List<WallItem> responses, boolean isMoreAvailable) {
        super.applyResponse(responses, isMoreAvailable);
        if (isAdded()) {
            // The badge is keyed by the first item's id and appears only when that id is not yet
            // marked seen and the Discovery notifier's timeout has passed.
            String firstItemId = firstItemIdFromWallItems(responses);
            boolean isSeen = getLocalStorage().isDiscoveryItemSeen(firstItemId);
            if (!isSeen && getLocalStorage().isDiscoveryNotifierTimedOut()) {
                ((WallTabs) getParentFragment()).showDiscoveryBadge(firstItemId);
            }
            if (AppConfiguration.instance().isPymlEnabled()) {
                // The inserted item has type "pyml", the same key onRefresh uses to find its
                // holder.
                addItemToPosition(new WallItem(getUserManager().getUser(), false, new WallDataItem(-1, "pyml", new WallQuestion())), AppConfiguration.instance().getPymlPosition());
            }
        }
    }

    @Override
    public void onRefresh() {
        RecyclerView.ViewHolder pymlHolder = findViewHolderByType("pyml");
        if (pymlHolder instanceof PymlHolder) {
            ((PymlHolder) pymlHolder).refresh();
        }
        // Clearing the cached discovery feed before the base refresh keeps the reload from reusing
        // it.
        FetchDiscoveryFeedRequest.invalidateCache();
        super.onRefresh();
    }

    @Override
    protected boolean needDelayBeforeShowNextPage() {
        return true;
    }

    @Override
    public void showPolicyUpdatedCard() {
        // No need for implementation in Discover Wall Fragment
    }

    @Override
    public void hidePolicyUpdatedCard() {
        // No need for implementation in Discover Wall Fragment
    }

    @Override
    public WallRepository getWallRepository() {
        // A new repository is built on each call, reading the country code stored at that moment.
        return new RemoteDiscoveryWallRepository(getLocalStorage().getDiscoveryFeedCountryCode());
    }

    @Override
    protected int getCloseToEndOffset() {
        return getAppConfiguration().getWallCloseToEndOffset();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            requestNativeAds();
        }
    }

    @Override
    public String getPlacement() {
        return "discover";
    }

    @Override
    public String getPageName() {
        return "Discover";
    }
}
