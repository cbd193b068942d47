/*
 * Configures the question list of ProfileQuestionFragment for a user's likes: the request to load,
 * the empty-state title, text, image and type, the page name and the native ad placement.
 */
package com.evverel.profile;

import android.app.Activity;

import com.evverel.R;
import com.evverel.advertisements.NativeAdPlacement;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.network.RequestDefinition;

public class LikesFragment extends ProfileQuestionFragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ads are requested only when the page becomes visible while the fragment is already
        // resumed; becoming visible before resume, or being hidden, requests nothing.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }
    }

    @Override
    protected RequestDefinition getRequest() {
        return RequestDefinition.USERS_LIKES;
    }

    @Override
    protected int getEmptyViewTitleTextResource() {
        // Picks the empty title by whether the profile shown is the current user's own.
        return isSelfProfile()
                ? R.string.profile_you_dont_have_any_likes_yet
                : R.string.profile_user_doesnt_have_any_likes_yet;
    }

    @Override
    protected int getBottomEmptyImageResource() {
        return R.drawable.bottom_owl_gray_friends;
    }

    @Override
    protected int getEmptyViewTextResource() {
        return R.string.notifications_empty_paragraph_2;
    }

    @Override
    public String getPageName() {
        return "Own Profile: Likes";
    }

    @Override
    public String getAdsId() {
        return nativeAdUnitIdProviderLazy.getValue().getAdUnitId(NativeAdPlacement.LIKES);
    }

    @Override
    public Activity getActivityForAds() {
        // Ads are loaded against the activity the fragment is attached to.
        return getLifecycleActivity();
    }

    @Override
    protected String getFragmentName() {
        return LikesFragment.class.getSimpleName();
    }

    @Override
    protected EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.FIND_FRIENDS;
    }
}
