/*
 * Receives the profile header's user actions: cover and avatar taps with their image URLs, and tab
 * requests.
 */
package com.evverel.adapter.profile;

public interface ProfileHeaderCallback {

    void onBackgroundClick(String url);

    void onAvatarClick(String url);

    void onAnswersRequested();

    void onLikesRequested();

    void onGiftsRequested();

    void onBioRequested();
}
