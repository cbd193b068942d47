/*
 * Profile list of the user's likes. It reuses ProfileQuestionFragment and fills in the request
 * type, the empty-state texts and image, the ad unit and placement, and the tracking page name.
 */
package com.evverel.features.profile;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.evverel.R;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.network.utils.RequestDefinition;

public class LikesFragment extends ProfileQuestionFragment {

    @Override
    protected RequestDefinition getRequest() {
        return RequestDefinition.USERS_LIKES;
    }

    @Override
    protected int getEmptyViewTitleTextResource() {
        // Picks the empty-state title by whether the shown profile is the viewer's own.
        return isSelfProfile() ?
                R.string.profile_you_dont_have_any_likes_yet :
                R.string.profile_user_doesnt_have_any_likes_yet;
    }

    @Override
    protected String getFragmentName() {
        return LikesFragment.class.getSimpleName();
    }

    @Override
    protected EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.FIND_FRIENDS;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        // Ad unit comes from the inherited appConfiguration, specific to the likes tab.
        return appConfiguration.getNativeAdUnitProfileLikes();
    }

    @Override
    public Activity getActivityForAds() {
        return getActivity();
    }

    @Override
    protected int getBottomEmptyImageResource() {
        return R.drawable.bottom_owl_gray_friends;
    }

    @Override
    protected int getEmptyViewTextResource() {
        return R.string.notifications_empty_paragraph_2;
    }

    @NonNull
    @Override
    public String getPlacement() {
        // Placement key reported with the ads shown in this list.
        return "profile_likes";
    }

    @Override
    public String getPageName() {
        return "Own Profile: Likes";
    }


}
