/*
 * Versus tab of the wall: supplies the Versus ad unit, a remote repository and page names, and
 * after each response may show a Versus badge on the parent tabs. Native ads are requested once
 * the fragment is both visible and resumed, from onResume or setUserVisibleHint, whichever comes
 * last. Unlike the Discovery tab it inserts no extra item and dismisses no notifications.
 */
package com.evverel.wall;

import com.evverel.features.wall.WallItem;
import com.evverel.features.wall.WallRepository;
import android.app.Activity;

import com.evverel.advertisements.NativeAdPlacement;

import java.util.List;

public class VersusFragment extends BaseWallFragment {

    @Override
    public String getAdUnitId() {
        return getNativeAdUnitIdProvider().getAdUnitId(NativeAdPlacement.VERSUS);
    }

    @Override
    public Activity getActivityForAds() {
        return getActivity();
    }

    public void applyResponse(List<WallItem> responses, boolean isMoreAvailable) {
        super.applyResponse(responses, isMoreAvailable);
        if (isAdded()) {
            // The badge shows only when the first item's id is not marked seen and the Versus
            // notifier's timeout has passed; isAdded guards the parent fragment lookup.
            String firstItemId = firstItemIdFromWallItems(responses);
            boolean isSeen = getLocalStorage().isVersusItemSeen(firstItemId);
            if (!isSeen && getLocalStorage().isVersusNotifierTimedOut()) {
                ((WallTabs) getParentFragment()).showVersusBadge(firstItemId);
            }
        }
    }

    @Override
    public void showPolicyUpdatedCard() {
        // No need for implementation in Versus Wall Fragment
    }

    @Override
    public void hidePolicyUpdatedCard() {
        // No need for implementation in Versus Wall Fragment
    }

    @Override
    public WallRepository getWallRepository() {
        return new RemoteVersusWallRepository();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()) {
            requestNativeAds();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
    }

    @Override
    public String getPlacement() {
        return "versus";
    }

    @Override
    public String getPageName() {
        return "Versus";
    }
}
