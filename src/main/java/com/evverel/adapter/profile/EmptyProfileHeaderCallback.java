/*
 * A ProfileHeaderCallback in which every method does nothing, for places that need a header
 * callback but should ignore every header click and request.
 */
package com.evverel.adapter.profile;

public class EmptyProfileHeaderCallback implements ProfileHeaderCallback {


    @Override
    public void onBackgroundClick(String backgroundUrl) {

    }

    @Override
    public void onAvatarClick(String avatarUrl) {

    }

    @Override
    public void onBioRequested() {

    }

    @Override
    public void onAnswersRequested() {

    }

    @Override
    public void onLikesRequested() {

    }

    @Override
    public void onGiftsRequested() {

    }
}
