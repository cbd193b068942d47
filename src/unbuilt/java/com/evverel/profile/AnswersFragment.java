/*
 * Shows a profile's answers tab, supplying the ProfileQuestionFragment superclass with its
 * request, empty-state texts and image, ad unit and names. Native ads are requested when the tab
 * becomes visible while already resumed, and on every resume when the profile belongs to another
 * user.
 */
package com.evverel.profile;

import android.app.Activity;

import com.evverel.R;
import com.evverel.advertisements.NativeAdPlacement;
import com.evverel.configuration.AppConfiguration;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.network.RequestDefinition;

public class AnswersFragment extends ProfileQuestionFragment {

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the fragment is resumed requests nothing here, so for the
        // user's own profile, ads load only through a later visible hint while resumed.
        if (isVisibleToUser && isResumed()) {
            requestNativeAds();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // isSelfProfile reads the user stored by the last onRefresh, so before any refresh it
        // checks the default empty User.
        if (!isSelfProfile()) {
            requestNativeAds();
        }
    }

    @Override
    protected RequestDefinition getRequest() {
        // When the photo-polls flag is on, the profile stream request replaces the answers
        // request; the flag is read on each call.
        if(AppConfiguration.instance().isPhotoPollsEnabled()){
            return RequestDefinition.PROFILE_STREAM;
        } else {
            return RequestDefinition.USERS_ANSWERS;
        }
    }

    @Override
    protected EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.SHARE_PROFILE;
    }

    @Override
    protected int getEmptyViewTitleTextResource() {
        // Only the title depends on whose profile is shown; the body text is the same for both.
        return isSelfProfile() ? R.string.profile_you_havent_answered_any_questions_yet
                : R.string.profile_user_hasnt_answered_any_questions_yet;
    }

    @Override
    protected int getEmptyViewTextResource() {
        return R.string.notifications_empty_paragraph_2_questions;
    }

    @Override
    protected int getBottomEmptyImageResource() {
        return R.drawable.bottom_owl_gray_share;
    }

    @Override
    public String getAdsId() {
        return nativeAdUnitIdProviderLazy.getValue().getAdUnitId(NativeAdPlacement.ANSWERS);
    }

    @Override
    protected String getFragmentName() {
        return AnswersFragment.class.getSimpleName();
    }

    @Override
    public Activity getActivityForAds() {
        return getLifecycleActivity();
    }

    @Override
    public String getPageName() {
        return "Own Profile: Answers";
    }

}
