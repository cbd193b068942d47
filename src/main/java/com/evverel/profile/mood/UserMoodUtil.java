/*
 * Changes the given user's mood: updateUserMood writes the mood id into the User object, then
 * sends that profile with UpdateSelfProfileRequest. The response callback reads the mood id back
 * from the returned profile and passes the matching Mood to the caller's UserMoodUpdatedCallback,
 * so the caller gets the server's value rather than the one it passed in.
 */
package com.evverel.profile.mood;

import com.evverel.features.profile.mood.Mood;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.request.user.UpdateSelfProfileRequest;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.response.user.ProfileResponse;
import com.evverel.model.domain.user.User;

public class UserMoodUtil {
    private final User user;

    public UserMoodUtil(final User user) {
        this.user = user;
    }

    public void updateUserMood(final Mood userMood, final UserMoodUpdatedCallback userMoodUpdatedCallback) {
        user.setEmoodjiId(userMood.getId());
        new UpdateSelfProfileRequest(user, getMoodUpdatedCallback(userMoodUpdatedCallback)).execute();
    }

    private NetworkActionCallback<ProfileResponse> getMoodUpdatedCallback(final UserMoodUpdatedCallback userMoodUpdatedCallback) {
        return new NetworkActionCallback<ProfileResponse>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<ProfileResponse> response) {
                // The caller is notified only when the response has a result; the local User keeps
                // the new id either way, since it was set before the request.
                if (response.result != null) {
                    Mood mood = Mood.getMoodFromId(response.result.getProfile().getEmoodjiId());
                    userMoodUpdatedCallback.onUserMoodUpdated(mood);
                }
            }
        };
    }

    public interface UserMoodUpdatedCallback {
        void onUserMoodUpdated(final Mood mood);
    }
}
