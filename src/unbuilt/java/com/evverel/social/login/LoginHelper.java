/*
 * Starts social login flows for Facebook, VK, Twitter and Instagram from an activity that is held
 * weakly. Every public method does nothing once that activity has been collected. Results reach
 * LoginListener as logged in, error, or user not found with a profile for sign-up. For Facebook,
 * the access token goes to the backend through ExternalAuthorizationRequest, and getLoginCallback
 * turns the response into a listener call. The other connectors report back through listeners that
 * forward to LoginListener, except Twitter, whose connector receives the LoginListener directly.
 */
package com.evverel.social.login;

import android.os.Parcelable;

import com.evverel.core.initialization.EvverelApplication;
import com.evverel.login.LoginResponse;
import com.evverel.network.error.APIError;
import com.evverel.network.error.ErrorCreator;
import com.evverel.network.error.FacebookErrorMapper;
import com.evverel.network.request.ExternalAuthorizationRequest;
import com.evverel.network.request.NetworkActionCallback;
import com.evverel.network.social.facebook.FacebookUtility;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.FacebookConnector;
import com.evverel.social.InstagramConnector;
import com.evverel.social.InstagramProfile;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.TwitterConnector;
import com.evverel.social.VkConnectBase;
import com.evverel.social.VkProfile;
import com.facebook.AccessToken;

import java.lang.ref.WeakReference;

public class LoginHelper {

    /**
     * Weak, so a pending login does not keep the activity alive; each login method checks get()
     * before starting.
     */
    private final WeakReference<OnResultSubscriptionActivity> activity;
    private FacebookConnector facebookConnector;
    private VkConnectBase vkConnection;
    private InstagramConnector instagramConnector;

    public LoginHelper(OnResultSubscriptionActivity activity) {
        this.activity = new WeakReference<OnResultSubscriptionActivity>(activity);
    }

    public void facebookLogin(final LoginListener listener, final String localNotificationCode) {
        if (activity.get() != null) {
            // Static connector state is reset before every Facebook attempt, while the
            // FacebookConnector instance itself is reused through getFacebookConnector.
            FacebookConnector.reset();
            FacebookConnector facebook = getFacebookConnector();
            facebook.connectWithPermissions(activity.get(), getFacebookLoginCallback(listener, localNotificationCode));
        }
    }

    public void vkLogin(final LoginListener loginListener, String localNotificationCode) {
        if (activity.get() != null) {
            vkConnection().connect(activity.get(), localNotificationCode, vkConnectionListener(loginListener));
        }
    }

    public void twitterLogin(LoginListener listener, String localNotificationCode) {
        if (activity.get() != null) {
            // The Twitter connector is fetched from the application component on every call and
            // takes the listener through a setter, not through a per-call callback.
            TwitterConnector connector = EvverelApplication.getApplicationComponent().twitterConnector();
            connector.setLoginListener(listener);
            connector.login(activity.get(), localNotificationCode);
        }
    }

    public void instagramLogin(LoginListener listener, String localNotificationCode) {
        if (activity.get() != null) {
            getInstagramConnector().login(activity.get(), localNotificationCode, getInstagramConnectionListener(listener));
        }
    }

    /**
     * The error is checked first, so it wins if both fields are set; if the error and the result
     * are both null, the listener is not called at all.
     */
    private NetworkActionCallback<LoginResponse> getLoginCallback(final LoginListener loginListener) {
        return new NetworkActionCallback<LoginResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<LoginResponse> response) {
                LoginResponse result = response.result;
                if (response.error != null) {
                    loginListener.onError(response.error);
                } else if (response.result != null) {
                    loginListener.onLoggedIn(result);
                }
            }
        };
    }

    private FacebookUtility.SimpleFacebookCallback getFacebookLoginCallback(final LoginListener loginListener, final String localNotificationCode) {
        return new FacebookUtility.SimpleFacebookCallback() {
            @Override
            public void facebookSuccess(AccessToken token) {
                // The Facebook token string is exchanged with the backend under the provider tag
                // "fb", together with the notification code.
                ExternalAuthorizationRequest request = new ExternalAuthorizationRequest(token.getToken(),
                     "fb",
                     localNotificationCode,
                     getLoginCallback(loginListener));
                request.execute();
            }

            @Override
            public void facebookFailure(FacebookUtility.FacebookError error) {
                // Facebook failures are turned into an APIError by ErrorCreator with the Facebook
                // mapper, so the listener only ever sees APIError.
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
            public void applyVkUser(VkProfile vkProfile) {
                // A VK profile delivered here is passed on as onUserNotFound, so the caller can
                // start sign-up with that profile as the Parcelable.
                loginListener.onUserNotFound(vkProfile);
            }

            @Override
            public void onError(APIError error) {
                loginListener.onError(error);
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
            public void applyInstagramUser(InstagramProfile profile) {
                // The same mapping as for VK: an Instagram profile without a logged-in response
                // goes to onUserNotFound.
                loginListener.onUserNotFound(profile);
            }

            @Override
            public void onError(APIError error) {
                loginListener.onError(error);
            }
        };
    }

    /**
     * Created lazily on first use and then kept for this helper's lifetime; the VK and Instagram
     * getters below do the same with component-provided instances.
     */
    private FacebookConnector getFacebookConnector() {
        if (facebookConnector == null) {
            facebookConnector = new FacebookConnector();
        }
        return facebookConnector;
    }

    private VkConnectBase vkConnection() {
        if (vkConnection == null) {
            vkConnection = EvverelApplication.getApplicationComponent().vkConnect();
        }
        return vkConnection;
    }

    private InstagramConnector getInstagramConnector() {
        if (instagramConnector == null) {
            instagramConnector = EvverelApplication.getApplicationComponent().instagramConnect();
        }
        return instagramConnector;
    }

    /**
     * Implemented by the caller to receive login outcomes, each through one of three callbacks.
     */
    public interface LoginListener {
        void onUserNotFound(Parcelable startSignUpEvent);
        void onError(APIError error);
        void onLoggedIn(LoginResponse loginResponse);
    }
}
