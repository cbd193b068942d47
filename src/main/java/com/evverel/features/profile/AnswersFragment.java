/*
 * Supplies the answers tab's settings to its parent question fragment: the request to load, the
 * empty state with its texts and image, the ad unit, and the page and placement names.
 */
package com.evverel.features.profile;

import android.app.Activity;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.view.EmptyStateHolder;
import com.evverel.network.utils.RequestDefinition;

public class AnswersFragment extends ProfileQuestionFragment {
    @Override
    protected RequestDefinition getRequest() {
        // The request is chosen again on each call from the app configuration, so enabling photo
        // polls switches this tab from the user's answers to the profile stream.
        if (AppConfiguration.instance().isPhotoPollsEnabled()) {
            return RequestDefinition.PROFILE_STREAM;
        }
        return RequestDefinition.USERS_ANSWERS;
    }

    @Override
    protected EmptyStateHolder.EmptyType getEmptyType() {
        return EmptyStateHolder.EmptyType.SHARE_PROFILE;
    }

    @Override
    protected int getEmptyViewTitleTextResource() {
        // The title depends on the user last passed to onRefresh in the base class; before any
        // refresh that is a blank User, so the title follows whatever that default reports.
        return isSelfProfile() ? R.string.profile_you_havent_answered_any_questions_yet : R.string.profile_user_hasnt_answered_any_questions_yet;
    }

    @Override
    protected String getFragmentName() {
        return AnswersFragment.class.getSimpleName();
    }

    @Override
    public String getAdUnitId() {
        return appConfiguration.getNativeAdUnitProfileAnswers();
    }

    @Override
    public Activity getActivityForAds() {
        return getActivity();
    }

    @Override
    protected int getBottomEmptyImageResource() {
        return R.drawable.bottom_owl_gray_share;
    }

    @Override
    protected int getEmptyViewTextResource() {
        return R.string.notifications_empty_paragraph_2_questions;
    }

    @Override
    public String getPageName() {
        // The base class reports this name only when isSelfProfile is true.
        return "Own Profile: Answers";
    }

    @Override
    public String getPlacement() {
        return "profile_answers";
    }
}
