/*
 * Shares an answer to Facebook, Twitter or VK and builds the answer link for copying. Each network
 * action first checks the stored share settings. If that account isn't connected, it sets a
 * pending flag and starts the network's connect flow. A successful connect refetches the sharing
 * settings, stores them, and resumes the first pending network that now reports connected.
 * Facebook and VK go through ShareHelper and are recorded as statistics events; Twitter is posted
 * by a share request whose result is toasted.
 */
package com.evverel.core.view.slidingPanel;

import android.widget.Toast;

import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.initialization.Initializer;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.SocialNetwork;
import com.evverel.features.social.SocialNetworkConnector;
import com.evverel.features.social.facebook.FacebookConnector;
import com.evverel.features.social.share.ShareHelper;
import com.evverel.features.social.share.ShareItemType;
import com.evverel.features.social.twitter.TwitterConnector;
import com.evverel.features.social.vk.VkConnectBase;
import com.evverel.network.error.APIError;
import com.evverel.network.request.sharing.FetchSharingSettingsRequest;
import com.evverel.network.request.sharing.ShareItemRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ShareAnswerConfiguration extends BaseShareConfiguration {
    private final OnResultSubscriptionActivity onResultSubscriptionActivity;
    private final FacebookConnector facebookConnector;
    private final String ITEM_LINK_SCHEMA = "%s://" + Initializer.instance().getSharingHost()
            + "/%s/answers/%s" + "?utm_source=copy_link&utm_medium=android";

    /**
     * Pending-share flags are set when a connect flow starts for that network and cleared when the
     * share runs directly. ShareSettingsCallback reads them to decide which share to resume.
     */
    private boolean isFacebookSharingStarted, isTwitterSharingStarted, isVkSharingStarted;

    /**
     * Chooses which statistics event trackShareEvent records; it stays NONE unless
     * setComposerSourceType is called.
     */
    private SourceType sourceType = SourceType.NONE;

    /**
     * Koin resolves these connectors only on the first getValue, so they are created only when
     * Twitter or VK sharing needs to connect.
     */
    private Lazy<VkConnectBase> vkConnectorLazy = KoinJavaComponent.inject(VkConnectBase.class);
    private Lazy<TwitterConnector> twitterConnectorLazy = KoinJavaComponent.inject(TwitterConnector.class);

    public ShareAnswerConfiguration(
            OnResultSubscriptionActivity onResultSubscriptionActivity,
            String userId,
            String questionId
    ) {
        super(onResultSubscriptionActivity, userId, questionId);
        this.onResultSubscriptionActivity = onResultSubscriptionActivity;
        this.facebookConnector = new FacebookConnector();
    }

    public void setComposerSourceType() {
        this.sourceType = SourceType.COMPOSER;
    }

    @Override
    public void facebookShare() {
        if (isFacebookConnected()) {
            performFacebookShare();
            isFacebookSharingStarted = false;
        } else {
            isFacebookSharingStarted = true;
            facebookConnector.connectWithPermissions(onResultSubscriptionActivity, getTokenSubmittedCallback());
        }
    }

    private boolean isFacebookConnected() {
        return ShareSettingsHelper.INSTANCE.isFacebookConnected();
    }

    private void performFacebookShare() {
        performShare(true, false, false);
    }

    @Override
    public void twitterShare() {
        if (isTwitterPostEnabled()) {
            isTwitterSharingStarted = false;
            performShare(false, true, false);
        } else {
            isTwitterSharingStarted = true;
            twitterConnectorLazy.getValue().connect(onResultSubscriptionActivity, getTokenSubmittedCallback());
        }
    }

    private boolean isTwitterPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isTwitterConnected();
    }

    @Override
    public void vkShare() {
        if (isVKPostEnabled()) {
            isVkSharingStarted = false;
            performShare(false, false, true);
        } else {
            isVkSharingStarted = true;
            vkConnectorLazy.getValue().connect(onResultSubscriptionActivity, getTokenSubmittedCallback());
        }
    }

    private boolean isVKPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isVkConnected();
    }

    @Override
    public String createLink() {
        // Locale.US fixes the formatting locale instead of using the device default.
        return String.format(Locale.US, ITEM_LINK_SCHEMA, AppConfiguration.instance().getAppLinkSchema(), userId, questionId);
    }

    protected void performShare(
            final boolean isFacebookShare,
            final boolean isTwitterShare,
            final boolean isVkShare
    ) {
        // Exactly one branch runs, and Facebook is checked before VK. Anything else, including the
        // Twitter case, goes to ShareItemRequest with the question id and two of the flags. Only
        // the Facebook and VK paths record a statistics event.
        if (isFacebookShare) {
            requestShareLink(SocialNetwork.FACEBOOK);
            trackShareEvent("facebook");
        } else if (isVkShare) {
            requestShareLink(SocialNetwork.VK);
            trackShareEvent("vk");
        } else {
            final NetworkActionCallback<ResponseOk> callback = getShareCallback();
            new ShareItemRequest(questionId, isTwitterShare, isVkShare, callback).execute();
        }
    }

    /**
     * Called only from the Facebook and VK branches of performShare; the network name is the event
     * value.
     */
    private void trackShareEvent(final String socialNetworkName) {
        switch (sourceType) {
            case NONE:
                StatisticsManager.instance().addInstantEvent(StatisticEventType.SHARE_EXISTING_ANSWER, socialNetworkName);
                break;
            case COMPOSER:
                StatisticsManager.instance().addInstantEvent(StatisticEventType.SHARE_ANSWER, socialNetworkName);
                break;
        }
    }

    protected void requestShareLink(final SocialNetwork sharingNetwork) {
        ShareHelper.requestShareLinkForType(sharingNetwork, ShareItemType.ANSWER, questionId);
    }

    private void fetchSharingSettings() {
        new FetchSharingSettingsRequest(new ShareSettingsCallback()).execute();
    }

    private class ShareSettingsCallback implements NetworkActionCallback<SocialSettingsResponse> {

        @Override
        public void onNetworkActionDone(final ResponseWrapper<SocialSettingsResponse> wrappedResponse) {
            // Settings are stored before the checks below because each connected check reads them
            // from ShareSettingsHelper.
            if (wrappedResponse.result != null) {
                ShareSettingsHelper.INSTANCE.initialize(wrappedResponse.result.getSettings());

                // Only the first matching pending network is resumed. Its share method now takes
                // the connected path and clears its own flag, so a later refresh does not repeat
                // it.
                if (isFacebookSharingStarted && isFacebookConnected()) {
                    ShareAnswerConfiguration.this.facebookShare();
                } else if (isTwitterSharingStarted && isTwitterPostEnabled()) {
                    ShareAnswerConfiguration.this.twitterShare();
                } else if (isVkSharingStarted && isVKPostEnabled()) {
                    ShareAnswerConfiguration.this.vkShare();
                }

            } else {
                APIError apiError = wrappedResponse.error;
                if (apiError != null) {
                    int errorMessageResource = apiError.getErrorMessageResource();

                    Toast.makeText(context, errorMessageResource, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * All three connect flows share this listener; on success it starts the settings fetch that
     * resumes the pending share.
     */
    private SocialNetworkConnector.OnConnectedListener getTokenSubmittedCallback() {
        return new SocialNetworkConnector.OnConnectedListener() {
            @Override
            public void onConnected() {
                fetchSharingSettings();
            }

            @Override
            public void onError(final APIError error) {
                // An error whose id is "cancelled" shows nothing; any other error shows its
                // message as a long toast. The pending flag stays set either way.
                if (!error.getErrorId().equals("cancelled")) {
                    showToastLong(error.getErrorMessageResource());
                }
            }
        };
    }
}
