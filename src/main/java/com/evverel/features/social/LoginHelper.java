/*
 * Starts a social-network login for the activity it was built with and reports the outcome through
 * one LoginListener. Each public login method first checks that the activity is still alive, then
 * hands off to a connector. Facebook yields a token that is exchanged with the server through an
 * external authorization request. VK and Instagram report either a login response or a profile,
 * and Twitter and Google receive the listener directly. Connectors other than Facebook are
 * injected lazily, so each is resolved only when first used.
 */
package com.evverel.features.social;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.features.social.facebook.FacebookUtility;
import com.evverel.features.social.google.GoogleConnector;
import com.evverel.features.social.instagram.InstagramConnector;
import com.evverel.features.social.instagram.InstagramProfile;
import com.evverel.features.social.twitter.TwitterConnector;
import com.evverel.features.social.vk.VkConnectBase;
import com.evverel.features.social.vk.VkProfile;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.social.FacebookErrorMapper;
import com.evverel.network.request.auth.ExternalAuthorizationRequest;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.facebook.AccessToken;

import java.lang.ref.WeakReference;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LoginHelper {

    /**
     * Outcome callbacks shared by all the login flows; onUserNotFound carries the network's
     * profile (the VK or Instagram profile in this class) as a Parcelable.
     */
    public interface LoginListener {
        void onLoggedIn(@NonNull LoginResponse loginResponse);

        void onError(@NonNull APIError error);

        void onUserNotFound(Parcelable profile);

        void onEmailExist(String emailExistError);
    }

    /**
     * Held weakly so a pending login does not keep a finished activity alive; once it has been
     * cleared, every login method returns without calling the listener.
     */
    private final WeakReference<OnResultSubscriptionActivity> activity;
    private FacebookConnector facebookConnector;
    /**
     * Koin lazy injections: the connector is looked up at the first getValue() and the same
     * instance is returned after that.
     */
    private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.inject(VkConnectBase.class);
    private Lazy<InstagramConnector> instagramConnectorLazy = KoinJavaComponent.inject(InstagramConnector.class);
    private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.inject(TwitterConnector.class);
    private Lazy<GoogleConnector> googleConnectorLazy = KoinJavaComponent.inject(GoogleConnector.class);

    public LoginHelper(@NonNull OnResultSubscriptionActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void facebookLogin(@NonNull final LoginListener loginListener, @Nullable String localNotificationCode) {
        if (activity.get() != null) {
            // Logs out any current Facebook session first, so the permission request below starts
            // from a logged-out state.
            FacebookConnector.reset();
            // One FacebookConnector is kept for this helper, so its permission requester and
            // callback manager are still there when the activity result arrives.
            getFacebookConnector().connectWithPermissions(activity.get(),
                    getFacebookLoginCallback(loginListener, localNotificationCode));
        }
    }

    public void vkLogin(@NonNull final LoginListener loginListener, @Nullable String localNotificationCode) {
        if (activity.get() != null) {
            vkConnectorLazy.getValue().connect(activity.get(), localNotificationCode, vkConnectionListener(loginListener));
        }
    }

    public void twitterLogin(@NonNull final LoginListener loginListener, @Nullable String localNotificationCode) {
        if (activity.get() != null) {
            // The listener is set on the connector before login starts, so it is in place when the
            // connector reports back.
            twitterConnectorLazy.getValue().setLoginListener(loginListener);
            twitterConnectorLazy.getValue().login(activity.get(), localNotificationCode);
        }
    }

    public void instagramLogin(@NonNull final LoginListener loginListener, @Nullable String localNotificationCode) {
        if (activity.get() != null) {
            instagramConnectorLazy.getValue().login(activity.get(), localNotificationCode, getInstagramConnectionListener(loginListener));
        }
    }

    public void googleLogin(@NonNull final LoginListener loginListener, @Nullable String localNotificationCode) {
        if (activity.get() != null) {
            googleConnectorLazy.getValue().login(activity.get(), localNotificationCode, loginListener);
        }
    }

    /**
     * Maps a server login response onto the listener: an error takes precedence over a result, and
     * if both are null neither callback fires.
     */
    private NetworkActionCallback<LoginResponse> getLoginCallback(@NonNull final LoginListener loginListener) {
        return responseWrapper -> {
            LoginResponse loginResponse = responseWrapper.result;
            APIError apiError = responseWrapper.error;
            if (apiError != null) {
                loginListener.onError(apiError);
            } else if (loginResponse != null) {
                loginListener.onLoggedIn(loginResponse);
            }
        };
    }

    private FacebookUtility.SimpleFacebookCallback getFacebookLoginCallback(@NonNull final LoginHelper.LoginListener loginListener, @Nullable final String localNotificationCode) {

        return new FacebookUtility.SimpleFacebookCallback() {
            @Override
            public void facebookSuccess(AccessToken accessToken) {
                // Exchanges the Facebook access token with the server under the service name "fb",
                // the same name FacebookConnector reports; the server reply goes through
                // getLoginCallback.
                new ExternalAuthorizationRequest(accessToken.getToken(),
                        "fb", localNotificationCode,
                        getLoginCallback(loginListener)).execute();
            }

            @Override
            public void facebookFailure(FacebookUtility.FacebookError error) {
                // Cancellation and SDK failures are both turned into an APIError by the Facebook
                // error mapper, so the listener sees them through onError.
                loginListener.onError(new ErrorCreator(new FacebookErrorMapper()).errorForFacebookError(error));
            }
        };
    }

    private VkConnectBase.OnVkConnectListener vkConnectionListener(final LoginListener loginListener) {
        return new VkConnectBase.OnVkConnectListener() {
            @Override
            public void performLoggedIn(LoginResponse loginResponse) {
                loginListener.onLoggedIn(loginResponse);
            }

            @Override
            public void applyVkUser(VkProfile vkUser) {
                // applyVkUser is routed to onUserNotFound, passing the VK profile on as the
                // Parcelable.
                loginListener.onUserNotFound(vkUser);
            }

            @Override
            public void onError(APIError apiError) {
                loginListener.onError(apiError);
            }
        };
    }

    private InstagramConnector.OnInstagramConnectListener getInstagramConnectionListener(final LoginListener loginListener) {

        return new InstagramConnector.OnInstagramConnectListener() {
            @Override
            public void performLoggedIn(LoginResponse loginResponse) {
                loginListener.onLoggedIn(loginResponse);
            }

            @Override
            public void applyInstagramUser(InstagramProfile instagramProfile) {
                // Same routing as for VK: the Instagram profile is handed to onUserNotFound.
                loginListener.onUserNotFound(instagramProfile);
            }

            @Override
            public void onError(APIError apiError) {
                loginListener.onError(apiError);
            }
        };
    }


    /**
     * Created on first use and reused for the rest of this helper's life.
     */
    private FacebookConnector getFacebookConnector() {
        if (facebookConnector == null) {
            facebookConnector = new FacebookConnector();
        }

        return facebookConnector;
    }
}
