/*
 * Implements ProfileRepository over the network. Each method starts one request or action and
 * turns its asynchronous result into a call on the supplied DataCallback. User details and the
 * quick intro reply are fetched with NO_CACHE, so every call reaches the server. The forced
 * self-profile refresh goes through UserManager, and unblocking goes through UnblockUserAction.
 * The only state shared between calls is the UserManager passed to the constructor.
 */
package com.evverel.profile;

import com.evverel.core.adapter.clickactions.UnblockUserAction;
import com.evverel.model.domain.user.User;
import com.evverel.network.error.APIError;
import com.evverel.network.request.FetchQuickIntroReplyRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;
import com.evverel.network.request.util.cache.Cacheable;
import com.evverel.network.response.QuickIntroReplyResponse;
import com.evverel.network.response.user.UserResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.user.UserManager;
import com.evverel.user.UserUpdateCallback;

class RemoteProfileRepository implements ProfileRepository {

    private UserManager userManager;

    public RemoteProfileRepository(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public void fetchUserProfile(String userId, final DataCallback callback) {
        new FetchUserDetailsRequest(
                userId,
                (ResponseWrapper<UserResponse> wrapper) -> {
                    // A non-null result counts as success. Otherwise the wrapper's error is
                    // forwarded, so the callback gets either onUserLoaded or onError, never both.
                    if (wrapper.result != null) {
                        callback.onUserLoaded(wrapper.result.getUser());
                    } else {
                        callback.onError(wrapper.error);
                    }
                }
        ).execute(Cacheable.CachePolicy.NO_CACHE);
    }

    @Override
    public void fetchSelfProfileForce(final DataCallback callback) {
        userManager.forceUpdateCurrentUser(new UserUpdateCallback() {
            @Override
            public void onSuccess(User user) {
                // The user handed to onSuccess is ignored. The callback instead receives whatever
                // UserManager holds as the current user once the forced update has finished.
                callback.onSelfUserLoaded(userManager.getUser());
            }

            @Override
            public void onError(APIError error) {
                callback.onError(error);
            }

        });
    }

    @Override
    public void unblockUser(String userId, final DataCallback callback) {
        // The DataCallback is wrapped in the action's own callback, so a finished unblock becomes
        // onUnblockCompleted and a failure becomes onError.
        new UnblockUserAction(userId)
                .withCallback(new UnblockUserAction.OnUnblockActionDoneCallback() {

                    @Override
                    public void onUnblockDone() {
                        callback.onUnblockCompleted();
                    }

                    @Override
                    public void onUnblockError(APIError error) {
                        callback.onError(error);
                    }

                }).execute();
    }

    @Override
    public void fetchQuickIntroReply(final DataCallback callback) {
        new FetchQuickIntroReplyRequest((ResponseWrapper<QuickIntroReplyResponse> wrapper) -> {
            // A failed request, a missing result or null text all end here with no callback call
            // at all, so this method never reports onError. A null callback is also allowed, and
            // it simply gets nothing.
            if (callback != null && wrapper.result != null && wrapper.result.getText() != null) {
                callback.onQuickReplyReceived(wrapper.result.getText());
            }
        }).execute(Cacheable.CachePolicy.NO_CACHE);
    }

}
