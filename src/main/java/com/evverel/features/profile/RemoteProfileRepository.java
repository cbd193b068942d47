/*
 * Network-backed ProfileRepository that turns each request or action into a single call on the
 * DataCallback it is given. Other users' profiles and quick-intro replies are fetched with caching
 * disabled. The signed-in user is refreshed through UserManager and then read back from it, and
 * unblocking runs an action and reports completion. Failures reach onError with the APIError
 * received.
 */
package com.evverel.features.profile;

import com.evverel.core.clickactions.UnblockUserAction;
import com.evverel.core.user.UserManager;
import com.evverel.core.user.UserUpdateCallback;
import com.evverel.model.domain.user.User;
import com.evverel.network.cache.Cacheable;
import com.evverel.network.error.APIError;
import com.evverel.network.request.FetchQuickIntroReplyRequest;
import com.evverel.network.request.user.FetchUserDetailsRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RemoteProfileRepository implements ProfileRepository {

    private UserManager userManager;

    public RemoteProfileRepository(UserManager userManager) {
        this.userManager = userManager;
    }

    @Override
    public void fetchUserProfile(String username, final DataCallback callback) {
        // NO_CACHE makes every call go to the server instead of returning a cached response.
        new FetchUserDetailsRequest(username, responseWrapper -> {
            if (responseWrapper.result != null) {
                callback.onUserLoaded(responseWrapper.result.getUser());
            } else {
                // Any response without a result is reported as an error, so the error passed on
                // may be null.
                callback.onError(responseWrapper.error);
            }
        }).execute(Cacheable.CachePolicy.NO_CACHE);
    }

    @Override
    public void fetchSelfProfile(final DataCallback callback) {
        userManager.forceUpdateCurrentUser(new UserUpdateCallback() {
            @Override
            public void onSuccess(@NotNull User user) {
                // Passes the user currently stored in userManager rather than the user argument,
                // so callers get the manager's own copy.
                callback.onSelfUserLoaded(userManager.getUser());
            }

            @Override
            public void onError(@NotNull APIError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void unblockUser(String username, final DataCallback callback) {
        new UnblockUserAction(username).withCallback(new UnblockUserAction.OnUnblockActionDoneCallback() {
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
    public void fetchQuickIntroReply(@Nullable final DataCallback callback) {
        new FetchQuickIntroReplyRequest(responseWrapper -> {
            // Failures and missing text are dropped silently, and a null callback lets the fetch
            // run without anyone receiving the reply.
            if (callback != null && responseWrapper.result != null && responseWrapper.result.getText() != null) {
                callback.onQuickReplyReceived(responseWrapper.result.getText());
            }
        }).execute(Cacheable.CachePolicy.NO_CACHE);
    }

}
