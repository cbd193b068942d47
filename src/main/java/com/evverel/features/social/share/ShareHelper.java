/*
 * Routes share requests from the UI to Facebook, Twitter or VK, connecting the account first when
 * the cached share settings say it is not connected yet. Each tryToShareOn method reads a
 * connection flag from ShareSettingsHelper, then either asks the ShareConfiguration to share at
 * once or starts a connector whose listener refreshes the share settings from the server and then
 * shares. The enable methods take the same connect path but hand the outcome to the caller's
 * listener instead of sharing. A separate static method fetches a share link from the server and
 * posts the outcome as an event on the default EventBus.
 */
package com.evverel.features.social.share;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.eventbus.events.RunSocialShareEvent;
import com.evverel.core.view.slidingPanel.ShareConfiguration;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetwork;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.features.social.twitter.TwitterConnector;
import com.evverel.features.social.vk.VkConnectBase;
import com.evverel.network.error.APIError;
import com.evverel.network.request.sharing.FetchSharingSettingsRequest;
import com.evverel.network.request.sharing.GetShareLinkRequest;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.network.response.sharing.ShareLinkResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;

import java.net.ConnectException;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

public class ShareHelper {

    private OnResultSubscriptionActivity activity;
    /**
     * Connectors and the crash reporter are looked up from Koin only when a connect or error path
     * first reads them through getValue().
     */
    private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.inject(TwitterConnector.class);
    private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.inject(VkConnectBase.class);
    private Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);

    public ShareHelper(@NonNull OnResultSubscriptionActivity activity) {
        this.activity = activity;
    }

    /*
    Facebook
     */

    public void tryToShareOnFacebook(final @NonNull ShareConfiguration shareConfiguration) {
        // Facebook uses the permission connect flow, and its success listener calls back into this
        // method, so the connected flag decides again whether to share or to connect.
        if (isFacebookConnected()) {
            shareOnFacebook(shareConfiguration);
        } else {
            new FacebookConnector().connectWithPermissions(activity, getConnectedListener("fb", shareConfiguration));
        }
    }

    private boolean isFacebookConnected() {
        return ShareSettingsHelper.INSTANCE.isFacebookConnected();
    }

    private void shareOnFacebook(@NonNull ShareConfiguration shareConfiguration) {
        shareConfiguration.facebookShare();
    }

    public boolean isFacebookShareEnabled() {
        return ShareSettingsHelper.INSTANCE.isFacebookShareEnabled();
    }

    /*
    Twitter
     */

    public void enableTwitterSharing(@NonNull SocialNetworkConnector.OnConnectedListener onSocialNetworkConnectedListener) {
        // When already connected, the caller's listener is called right away with no network work
        // and no settings refresh; otherwise it hears back only after the connector finishes,
        // through the proxy that refreshes settings first.
        if (!isTwitterPostEnabled()) {
            connectToSocialNetwork("twitter", getEnableSocialNetworkConnectedProxyListener(onSocialNetworkConnectedListener));
        } else {
            onSocialNetworkConnectedListener.onConnected();
        }
    }

    public void tryToShareOnTwitter(@NonNull final ShareConfiguration shareConfiguration) {
        if (isTwitterPostEnabled()) {
            shareOnTwitter(shareConfiguration);
        } else {
            connectToSocialNetworkAndShare("twitter", shareConfiguration);
        }
    }

    private void shareOnTwitter(@NonNull final ShareConfiguration shareConfiguration) {
        shareConfiguration.twitterShare();
    }

    private boolean isTwitterPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isTwitterConnected();
    }

    /*
    VK
     */

    public void enableVkSharing(@NonNull SocialNetworkConnector.OnConnectedListener onSocialNetworkConnectedListener) {
        if (!isVKPostEnabled()) {
            connectToSocialNetwork("vk", getEnableSocialNetworkConnectedProxyListener(onSocialNetworkConnectedListener));
        } else {
            onSocialNetworkConnectedListener.onConnected();
        }
    }

    public void tryToShareOnVK(@NonNull ShareConfiguration shareConfiguration) {
        Logger.d("VKSharingLog", "ShareHelper.tryToShareOnVK(), shareConfiguration = " + shareConfiguration);
        Logger.d("VKSharingLog", "VKPostEnabled = " + isVKPostEnabled());
        if (isVKPostEnabled()) {
            shareOnVk(shareConfiguration);
        } else {
            connectToSocialNetworkAndShare("vk", shareConfiguration);
        }
    }

    private void shareOnVk(@NonNull ShareConfiguration shareConfiguration) {
        Logger.d("VKSharingLog", "ShareHelper.shareOnVk()");
        shareConfiguration.vkShare();
    }

    public boolean isVKPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isVkConnected();
    }

    /*
    Helper methods
     */

    private void connectToSocialNetworkAndShare(@NonNull final String socialNetworkType, @NonNull ShareConfiguration shareConfiguration) {
        connectToSocialNetwork(socialNetworkType, getConnectedListener(socialNetworkType, shareConfiguration));
    }

    /**
     * Dispatches on the same string keys that getConnectedListener uses; an unknown key matches no
     * case, so nothing connects and the listener is never called. Facebook gets a new connector on
     * each call, while Twitter and VK reuse the lazily resolved instances.
     */
    @SuppressWarnings("PMD.SwitchStmtsShouldHaveDefault")
    private void connectToSocialNetwork(@NonNull final String socialNetworkType, @NonNull SocialNetworkConnector.OnConnectedListener onConnectedListener) {
        switch (socialNetworkType) {
            case "fb":
                new FacebookConnector().connect(activity, onConnectedListener);
                break;
            case "twitter":
                twitterConnectorLazy.getValue().connect(activity, onConnectedListener);
                break;
            case "vk":
                vkConnectorLazy.getValue().connect(activity, onConnectedListener);
                break;
        }
    }

    /**
     * Callers start this request and go on at once to notify or share; their next step is not
     * chained to this request's callback.
     */
    private void updateSharingSettings() {
        FetchSharingSettingsRequest updateSharingSettingsRequest =
            new FetchSharingSettingsRequest(new UpdateShareSettingsCallback());
        updateSharingSettingsRequest.execute();
    }

    public boolean isTwitterShareEnabled() {
        // Twitter sharing needs both the local share setting and the app-wide configuration
        // switch; either one being false turns it off.
        return ShareSettingsHelper.INSTANCE.isTwitterShareEnabled() && AppConfiguration.instance().isTwitterSharingEnabled();
    }

    public boolean isVkShareEnabled() {
        return ShareSettingsHelper.INSTANCE.isVkShareEnabled();
    }

    /*
    Listeners
     */

    private SocialNetworkConnector.OnConnectedListener getEnableSocialNetworkConnectedProxyListener(@NonNull final SocialNetworkConnector.OnConnectedListener listener) {
        // Wraps a caller's listener for the enable flows. On success it starts the settings
        // refresh before forwarding. On failure it passes the error to the caller first, then
        // records it as a non-fatal ConnectException whose message ends with the error id.
        return new SocialNetworkConnector.OnConnectedListener() {

            @Override
            public void onConnected() {
                updateSharingSettings();
                listener.onConnected();
            }

            @Override
            public void onError(APIError error) {
                listener.onError(error);
                crashlyticsLazy.getValue().logException(new ConnectException(ShareHelper.class.getSimpleName()
                    + " social network connection onError" + error.getErrorId()));
            }
        };
    }

    /**
     * Listener for the share flows, keyed by the network string. On success it refreshes settings
     * and shares on that network. On failure it shows the error's string resource as a short toast
     * instead of passing the error on, and records it with the crash reporter.
     */
    private SocialNetworkConnector.OnConnectedListener getConnectedListener(
        @NonNull final String socialNetworkType,
        @NonNull final ShareConfiguration shareConfiguration) {
        return new SocialNetworkConnector.OnConnectedListener() {
            @SuppressWarnings("PMD.SwitchStmtsShouldHaveDefault")
            @Override
            public void onConnected() {
                updateSharingSettings();
                // Twitter and VK share directly, but Facebook re-enters tryToShareOnFacebook; an
                // unknown key refreshes settings but shares nothing.
                switch (socialNetworkType) {
                    case "fb":
                        tryToShareOnFacebook(shareConfiguration);
                        break;
                    case "twitter":
                        shareOnTwitter(shareConfiguration);
                        break;
                    case "vk":
                        Logger.d("VKSharingLog", "VK connected, run share");
                        shareOnVk(shareConfiguration);
                        break;
                }
            }

            @Override
            public void onError(APIError error) {
                showMessage(error.getErrorMessageResource());
                crashlyticsLazy.getValue().logException(new ConnectException(ShareHelper.class.getSimpleName()
                    + " social network connection onError" + error.getErrorId()));
            }
        };
    }

    private void showMessage(int errorMessageStringId) {
        Toast.makeText(activity, errorMessageStringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the cached share settings only when the response carries a result; a failed fetch
     * leaves the previous flags in place.
     */
    private class UpdateShareSettingsCallback implements NetworkActionCallback<SocialSettingsResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<SocialSettingsResponse> response) {
            SocialSettingsResponse result = response.result;
            if (result != null) {
                ShareSettingsHelper.INSTANCE.initialize(result.getSettings());
            }
        }
    }

    /**
     * Asks the server for a share URL for one entity and network, and reports back only through
     * EventBus. A RunSocialShareEvent is posted in both outcomes, carrying either the link or the
     * error's message resource, so subscribers tell the outcomes apart by which one is set.
     */
    public static void requestShareLinkForType(final SocialNetwork socialNetwork, final ShareItemType itemType, final String shareEntityId) {
        Logger.d("VKSharingLog", "ShareHelper.requestShareLinkForType(): socialNetwork = " + socialNetwork + ", itemType = " + itemType);
        NetworkActionCallback<ShareLinkResponse> callback = responseWrapper -> {
            RunSocialShareEvent event = new RunSocialShareEvent(socialNetwork, itemType, shareEntityId);
            // A null error is taken to mean a result is present, and the URL is read from it
            // without a null check.
            if (responseWrapper.error == null) {
                String url = responseWrapper.result.getUrl();
                Logger.d("VKSharingLog", "Received sharing URL = " + url);
                event.setLinkToShare(url);
            } else {
                Logger.d("VKSharingLog", "Error on receiving sharing URL = " + responseWrapper.error);
                event.setError(responseWrapper.error.getErrorMessageResource());
            }
            EventBus.getDefault().post(event);
        };
        GetShareLinkRequest getShareLinkRequest = new GetShareLinkRequest(itemType, shareEntityId, socialNetwork, callback);
        getShareLinkRequest.execute();
    }

}
