/*
 * Starts sign-in through one of five social providers and sends every outcome to a single
 * LoginListener. Each entry point first checks that the weakly held activity still exists, and
 * does nothing if it is gone. Facebook first returns an access token, which is then exchanged with
 * the app server through ExternalAuthorizationRequest. VK and Instagram use connector listeners
 * that map their results to onLoggedIn, to onUserNotFound with the provider profile, or to
 * onError. Twitter and Google get the listener directly. The VK, Instagram, Twitter and Google
 * connectors come lazily from Koin, while the Facebook connector is created on first use and kept
 * by this helper.
 */
package com.evverel.social;

import android.os.Parcelable;

import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.FacebookErrorMapper;
import com.evverel.network.request.auth.ExternalAuthorizationRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.auth.LoginResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.facebook.FacebookConnector;
import com.evverel.social.facebook.FacebookUtility;
import com.evverel.social.google.GoogleConnector;
import com.evverel.social.instagram.InstagramConnector;
import com.evverel.social.instagram.InstagramProfile;
import com.evverel.social.twitter.TwitterConnector;
import com.evverel.social.vk.VkConnectBase;
import com.evverel.social.vk.VkProfile;
import com.facebook.AccessToken;

import java.lang.ref.WeakReference;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LoginHelper {

    private FacebookConnector facebookConnector;

    private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.<VkConnectBase>inject(VkConnectBase.class);
    private Lazy<InstagramConnector> instagramConnectorLazy = KoinJavaComponent.<InstagramConnector>inject(InstagramConnector.class);
    private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.<TwitterConnector>inject(TwitterConnector.class);
    private Lazy<GoogleConnector> googleConnectorLazy = KoinJavaComponent.<GoogleConnector>inject(GoogleConnector.class);

    /**
     * Held weakly so the helper does not keep a finished activity in memory, which is why every
     * login first checks get() for null.
     */
    private final WeakReference<OnResultSubscriptionActivity> activity;

    public LoginHelper(OnResultSubscriptionActivity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void facebookLogin(final LoginListener loginListener, String localNotificationCode) {
        if (activity.get() != null) {
            // The static reset runs on every Facebook attempt, before the connector sends its
            // permission request.
            FacebookConnector.reset();
            getFacebookConnector().connectWithPermissions(activity.get(), getFacebookLoginCallback(loginListener, localNotificationCode));
        }
    }

    public void vkLogin(final LoginListener loginListener, String localNotificationCode) {
        if (activity.get() != null) {
            vkConnectorLazy.getValue().connect(activity.get(), localNotificationCode, vkConnectionListener(loginListener));
        }
    }

    public void twitterLogin(final LoginListener loginListener, String localNotificationCode) {
        if (activity.get() != null) {
            // The listener is stored on the injected connector instead of being passed to login,
            // and it stays there until the next twitterLogin replaces it.
            twitterConnectorLazy.getValue().setLoginListener(loginListener);
            twitterConnectorLazy.getValue().login(activity.get(), localNotificationCode);
        }
    }

    public void instagramLogin(final LoginListener loginListener, String localNotificationCode) {
        if (activity.get() != null) {
            instagramConnectorLazy.getValue().login(activity.get(), localNotificationCode, getInstagramConnectionListener(loginListener));
        }
    }

    public void googleLogin(final LoginListener loginListener, String localNotificationCode) {
        if (activity.get() != null) {
            googleConnectorLazy.getValue().login(activity.get(), localNotificationCode, loginListener);
        }
    }

    /**
     * Adapts a server login response for the listener. The error takes priority over the result,
     * and if both are null no listener method is called.
     */
    private NetworkActionCallback<LoginResponse> getLoginCallback(final LoginListener loginListener) {
        return new NetworkActionCallback<LoginResponse>() {

            @Override
            public void onNetworkActionDone(ResponseWrapper<LoginResponse> response) {
                LoginResponse result = response.result;
                APIError apiError = response.error;
                // Example: a response with both an error and a result calls only onError.
                if (apiError != null) {
                    loginListener.onError(apiError);
                } else if (result != null) {
                    loginListener.onLoggedIn(result);
                }
            }
        };
    }

    private FacebookUtility.SimpleFacebookCallback getFacebookLoginCallback(final LoginListener loginListener, final String localNotificationCode) {
        return new FacebookUtility.SimpleFacebookCallback() {

            @Override
            public void facebookSuccess(AccessToken accessToken) {
                // The Facebook token string is sent to the app server with the provider code "fb"
                // and the notification code, and the server's answer goes through
                // getLoginCallback.
                new ExternalAuthorizationRequest(accessToken.getToken(), "fb", localNotificationCode, getLoginCallback(loginListener)).execute();
            }

            @Override
            public void facebookFailure(com.evverel.social.facebook.FacebookUtility.FacebookError error) {
                // Facebook failures are mapped to an APIError, so the listener gets the same error
                // type it gets for server failures.
                loginListener.onError(new ErrorCreator(new FacebookErrorMapper()).errorForFacebookError(error));
            }
        };
    }

    private VkConnectBase.OnVkConnectListener vkConnectionListener(final LoginListener loginListener) {
        return new VkConnectBase.OnVkConnectListener() {
            @Override
            public void performLoggedIn(LoginResponse result) {
                loginListener.onLoggedIn(result);
            }

            @Override
            public void applyVkUser(VkProfile vkProfile) {
                // A VK profile delivered through applyVkUser is reported as onUserNotFound,
                // carrying the profile as a Parcelable.
                loginListener.onUserNotFound(vkProfile);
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
            public void performLoggedIn(LoginResponse result) {
                loginListener.onLoggedIn(result);
            }

            @Override
            public void applyInstagramUser(InstagramProfile instagramProfile) {
                // Same mapping as VK: an Instagram profile becomes onUserNotFound.
                loginListener.onUserNotFound(instagramProfile);
            }

            @Override
            public void onError(APIError apiError) {
                loginListener.onError(apiError);
            }
        };
    }

    /**
     * Created on first use and then reused by this helper; it is not taken from Koin.
     */
    private FacebookConnector getFacebookConnector() {
        if (facebookConnector == null) {
            facebookConnector = new FacebookConnector();
        }

        return facebookConnector;
    }

    public interface LoginListener {

        void onLoggedIn(LoginResponse loginResponse);

        void onUserNotFound(Parcelable profile);

        void onError(APIError error);
        
        void onEmailExist(String email);
    }
}
