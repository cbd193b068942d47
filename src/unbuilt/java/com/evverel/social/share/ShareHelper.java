/*
 * Decides, for Twitter, VK and Facebook, whether content can be shared right away or needs a
 * connection first. It then either runs the share on the given ShareConfiguration or starts that
 * network's connector with a listener that shares once connected. Connection state is read from
 * the ShareSettingsHelper singleton, and each successful connect made through these listeners
 * refetches the sharing settings from the server and feeds them back into that singleton. The
 * enable* methods connect without sharing and hand the outcome to the caller's listener. A static
 * method separately requests a share link and reports the link, or its error, as a
 * RunSocialShareEvent on the default EventBus.
 */
package com.evverel.social.share;

import android.widget.Toast;

import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.core.view.slidingPanel.ShareConfiguration;
import com.evverel.eventbus.events.RunSocialShareEvent;
import com.evverel.network.error.APIError;
import com.evverel.network.request.sharing.FetchSharingSettingsRequest;
import com.evverel.network.request.sharing.GetShareLinkRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.network.response.sharing.ShareLinkResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.SocialNetwork;
import com.evverel.social.SocialNetworkConnector;
import com.evverel.social.facebook.FacebookConnector;
import com.evverel.social.twitter.TwitterConnector;
import com.evverel.social.vk.VkConnectBase;
import com.evverel.util.crashreports.CrashlyticsHelper;
import com.evverel.util.log.Logger;

import java.net.ConnectException;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;
import org.koin.java.KoinJavaComponent;

public class ShareHelper {

    /**
     * The activity is handed to every connector and is also the Context for error Toasts.
     */
    private OnResultSubscriptionActivity activity;
    /**
     * Koin lazy injections: each connector is resolved only on the first getValue(), which is the
     * first connect attempt for that network.
     */
    private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.inject(TwitterConnector.class);
    private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.inject(VkConnectBase.class);

    private Lazy<CrashlyticsHelper> crashlyticsLazy = KoinJavaComponent.inject(CrashlyticsHelper.class);

    public ShareHelper(OnResultSubscriptionActivity activity) {
        this.activity = activity;
    }

    /**
     * Unlike Twitter and VK, Facebook connects through connectWithPermissions instead of
     * connectToSocialNetwork's plain connect, and the "fb" listener then retries the share.
     */
    public void tryToShareOnFacebook(ShareConfiguration shareConfiguration) {
        if (isFacebookConnected()) {
            shareOnFacebook(shareConfiguration);
        } else {
            new FacebookConnector().connectWithPermissions(activity, getConnectedListener("fb", shareConfiguration));
        }
    }

    private boolean isFacebookConnected() {
        return ShareSettingsHelper.INSTANCE.isFacebookConnected();
    }

    private void shareOnFacebook(ShareConfiguration shareConfiguration) {
        shareConfiguration.facebookShare();
    }

    /**
     * Reads the share-enabled setting, a separate flag from the connected state that
     * tryToShareOnFacebook checks.
     */
    public boolean isFacebookShareEnabled() {
        return ShareSettingsHelper.INSTANCE.isFacebookShareEnabled();
    }

    /**
     * If Twitter is not connected, it connects and, on success, refreshes settings before calling
     * the caller's listener. If it is already connected, onConnected is called directly, with no
     * request and no settings refresh.
     */
    public void enableTwitterSharing(SocialNetworkConnector.OnConnectedListener onSocialNetworkConnectedListener) {
        if (!isTwitterPostEnabled()) {
            connectToSocialNetwork("twitter", getEnableSocialNetworkConnectedProxyListener(onSocialNetworkConnectedListener));
        } else {
            onSocialNetworkConnectedListener.onConnected();
        }
    }

    public void tryToShareOnTwitter(ShareConfiguration shareConfiguration) {
        if (isTwitterPostEnabled()) {
            shareOnTwitter(shareConfiguration);
        } else {
            connectToSocialNetworkAndShare("twitter", shareConfiguration);
        }
    }

    private void shareOnTwitter(ShareConfiguration shareConfiguration) {
        shareConfiguration.twitterShare();
    }

    private boolean isTwitterPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isTwitterConnected();
    }

    /**
     * Same branching as enableTwitterSharing, using the VK connection flag and connector.
     */
    public void enableVkSharing(SocialNetworkConnector.OnConnectedListener onSocialNetworkConnectedListener) {
        if (!isVKPostEnabled()) {
            connectToSocialNetwork("vk", getEnableSocialNetworkConnectedProxyListener(onSocialNetworkConnectedListener));
        } else {
            onSocialNetworkConnectedListener.onConnected();
        }
    }

    public void tryToShareOnVK(ShareConfiguration shareConfiguration) {
        // Both log lines use the "VKSharingLog" tag, which the other VK share paths here share, so
        // the whole share flow can be filtered together.
        Logger.d("VKSharingLog", "ShareHelper.tryToShareOnVK(), shareConfiguration = " + shareConfiguration);
        Logger.d("VKSharingLog", "VKPostEnabled = " + isVKPostEnabled());
        if (isVKPostEnabled()) {
            shareOnVk(shareConfiguration);
        } else {
            connectToSocialNetworkAndShare("vk", shareConfiguration);
        }
    }

    private void shareOnVk(ShareConfiguration shareConfiguration) {
        Logger.d("VKSharingLog", "ShareHelper.shareOnVk()");
        shareConfiguration.vkShare();
    }

    public boolean isVKPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isVkConnected();
    }

    /**
     * The type string must match a key in both connectToSocialNetwork and getConnectedListener;
     * the callers here pass "twitter" or "vk".
     */
    private void connectToSocialNetworkAndShare(final String socialNetworkType, ShareConfiguration shareConfiguration) {
        connectToSocialNetwork(socialNetworkType, getConnectedListener(socialNetworkType, shareConfiguration));
    }

    /**
     * Twitter and VK reuse the injected connectors, while Facebook gets a new FacebookConnector on
     * each call. Any other type falls to default, so nothing connects and the listener is never
     * called.
     */
    private void connectToSocialNetwork(final String socialNetworkType, SocialNetworkConnector.OnConnectedListener onConnectedListener) {
        switch (socialNetworkType) {
            case "twitter":
                twitterConnectorLazy.getValue().connect(activity, onConnectedListener);
                break;
            case "vk":
                vkConnectorLazy.getValue().connect(activity, onConnectedListener);
                break;
            case "fb":
                new FacebookConnector().connect(activity, onConnectedListener);
                break;
            default:
                break;
        }
    }

    /**
     * The stored flags change only when UpdateShareSettingsCallback receives a result; this method
     * returns right after execute() and does not wait for it.
     */
    private void updateSharingSettings() {
        FetchSharingSettingsRequest request = new FetchSharingSettingsRequest(new UpdateShareSettingsCallback());
        request.execute();
    }

    public boolean isTwitterShareEnabled() {
        // Twitter sharing needs both the user's share setting and the app-wide AppConfiguration
        // switch; either one false disables it.
        return ShareSettingsHelper.INSTANCE.isTwitterShareEnabled() && AppConfiguration.instance().isTwitterSharingEnabled();
    }

    public boolean isVkShareEnabled() {
        return ShareSettingsHelper.INSTANCE.isVkShareEnabled();
    }

    /**
     * Wraps the caller's listener. On success it refreshes settings and then forwards. On failure
     * it forwards the error first, then reports a ConnectException whose message is the class
     * name, the fixed text and the error id joined with no separator.
     */
    private SocialNetworkConnector.OnConnectedListener getEnableSocialNetworkConnectedProxyListener(final SocialNetworkConnector.OnConnectedListener listener) {
        return new SocialNetworkConnector.OnConnectedListener() {
            @Override
            public void onConnected() {
                updateSharingSettings();
                listener.onConnected();

            }

            @Override
            public void onError(APIError error) {
                listener.onError(error);
                crashlyticsLazy.getValue().logException(new ConnectException(ShareHelper.class.getSimpleName() + " social network connection onError" + error.getErrorId()));
            }
        };
    }

    /**
     * Listener used when a share was requested. After a successful connect it refreshes settings
     * and runs the share: Twitter and VK share directly, while "fb" goes back through
     * tryToShareOnFacebook, which shares only if the connected flag is set and otherwise starts
     * another connect with permissions.
     */
    private SocialNetworkConnector.OnConnectedListener getConnectedListener(final String socialNetworkType, final ShareConfiguration shareConfiguration) {
        return new SocialNetworkConnector.OnConnectedListener() {
            @Override
            public void onConnected() {
                updateSharingSettings();
                switch (socialNetworkType) {
                    case "twitter":
                        shareOnTwitter(shareConfiguration);
                        break;
                    case "vk":
                        Logger.d("VKSharingLog", "VK connected, run share");
                        shareOnVk(shareConfiguration);
                        break;
                    case "fb":
                        tryToShareOnFacebook(shareConfiguration);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(APIError error) {
                // On failure no share runs and no caller listener exists to notify, so the user
                // sees a short Toast of the error's string resource and the error is logged as a
                // ConnectException.
                showMessage(error.getErrorMessageResource());
                crashlyticsLazy.getValue().logException(new ConnectException(ShareHelper.class.getSimpleName() + " social network connection onError" + error.getErrorId()));
            }
        };
    }

    private void showMessage(int errorMessageStringId) {
        Toast.makeText(activity, errorMessageStringId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static and instance-free; the result is delivered as an EventBus event rather than a return
     * value or callback.
     */
    public static void requestShareLinkForType(final SocialNetwork socialNetwork, final ShareItemType itemType, final String shareEntityId) {
        Logger.d("VKSharingLog", "ShareHelper.requestShareLinkForType(): socialNetwork = " + socialNetwork + ", itemType = " + itemType);
        new GetShareLinkRequest(itemType, shareEntityId, socialNetwork, new NetworkActionCallback<ShareLinkResponse>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ShareLinkResponse> response) {
                // The event is built before the branch, so each completed request posts exactly
                // one event carrying either a link or an error string resource.
                RunSocialShareEvent event = new RunSocialShareEvent(socialNetwork, itemType, shareEntityId);
                // A null error is treated as success, and result is expected to be set in that
                // case.
                if (response.error == null) {
                    String url = response.result.getUrl();
                    Logger.d("VKSharingLog", "Received sharing URL = " + url);
                    event.setLinkToShare(url);
                } else {
                    Logger.d("VKSharingLog", "Error on receiving sharing URL = " + response.error);
                    event.setError(response.error.getErrorMessageResource());
                }
                EventBus.getDefault().post(event);
            }
        }).execute();
    }

    /**
     * Applies fetched settings to ShareSettingsHelper; a response without a result, including an
     * error response, leaves the stored settings as they were.
     */
    private class UpdateShareSettingsCallback implements NetworkActionCallback<SocialSettingsResponse> {

        @Override
        public void onNetworkActionDone(ResponseWrapper<SocialSettingsResponse> response) {
            if (response.result != null) {
                ShareSettingsHelper.INSTANCE.initialize(response.result.getSettings());
            }
        }
    }
}
