/*
 * Sliding-up panel that offers share targets for whatever ShareConfiguration it was given, closing
 * itself on each tap and routing the tap to the matching share call. Twitter and VK shares go
 * straight to the configuration when the stored share settings allow them; otherwise the services
 * screen of SettingsActivity opens. Facebook without publish permission takes a longer path:
 * request permission, receive the result through applyActivityResult, push the new token to the
 * server, refetch sharing settings, and then retry the share. applyArguments must be called before
 * open, and the host activity must forward its activity results.
 */
package com.evverel.custom.slidingPanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.activity.SettingsActivity;
import com.evverel.configuration.AppConfiguration;
import com.evverel.configuration.ShareSettingsHelper;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.models.settings.ShareSettingsResponse;
import com.evverel.network.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.Requestable;
import com.evverel.network.request.FetchSharingSettingsRequest;
import com.evverel.network.social.SocialAccessTokenSubmitter;
import com.evverel.network.social.SocialService;
import com.evverel.network.social.facebook.FacebookAccessToken;
import com.evverel.network.social.facebook.FacebookUtility;
import com.evverel.network.utils.ResponseWrapper;
import com.facebook.AccessToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class UniversalSharePanel extends SlidingUpPanelLayout implements View.OnClickListener, SocialAccessTokenSubmitter.OnTokenSubmittedListener, FacebookUtility.SimpleFacebookCallback {

    /**
     * Set by applyArguments; open casts it to BaseShareConfiguration, so it must be a subclass of
     * that class.
     */
    private ShareConfiguration mShareConfiguration;
    private FacebookUtility mFacebookUtility;
    /**
     * True only while a Facebook share waits for permission and the settings refetch; it lets
     * ShareSettingsCallback retry the share only when the refetch followed a share attempt.
     */
    private boolean mIsFacebookSharingStarted;

    public UniversalSharePanel(Context context) {
        super(context);
    }

    public UniversalSharePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UniversalSharePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in layout editor previews, so only the real runtime wires the clicks and creates
        // the Facebook helper; applyActivityResult depends on that helper existing.
        if (!isInEditMode()) {
            setupViews();
            initializeFacebook();
        }
    }

    private void initializeFacebook() {
        mFacebookUtility = new FacebookUtility(this);
        mFacebookUtility.reset();
    }

    private void setupViews() {
        findViewById(R.id.shareFacebookItem).setOnClickListener(this);
        findViewById(R.id.shareTwitterItem).setOnClickListener(this);
        findViewById(R.id.copyLinkItem).setOnClickListener(this);
        findViewById(R.id.moreOptionsItem).setOnClickListener(this);

        View vkShareItem = findViewById(R.id.shareVkItem);
        vkShareItem.setOnClickListener(this);
        // VK shows when the user's country is in the configured VK list or when a VK account is
        // already connected.
        vkShareItem.setVisibility(isVkShareEnabled() ? VISIBLE : GONE);
    }

    private boolean isVkShareEnabled() {
        return AppConfiguration.INSTANCE.isUserCountryEnabled(AppConfiguration.INSTANCE.getVKSupportingCountries())
                || ShareSettingsHelper.INSTANCE.isVkConnected();
    }

    public boolean isOpened() {
        return getPanelState() == PanelState.EXPANDED;
    }

    public void open() {
        // Views are set up again on each open, so VK visibility reflects settings that may have
        // changed since inflation.
        setupViews();
        setPanelState(PanelState.EXPANDED);
        logScreenView();
        ((BaseShareConfiguration) mShareConfiguration).logSharingStartedEvent();
    }

    public void close() {
        setPanelState(PanelState.COLLAPSED);
    }

    public void applyArguments(@NonNull ShareConfiguration configuration) {
        mShareConfiguration = configuration;
    }

    /**
     * The host activity must pass its onActivityResult here; otherwise FacebookUtility never
     * receives the result of the permission request started in shareOnFacebook.
     */
    public void applyActivityResult(int requestCode, int resultCode, Intent intent) {
        mFacebookUtility.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void facebookSuccess() {
        SocialAccessTokenSubmitter submitter = new SocialAccessTokenSubmitter(getContext()).withSubmitCallback(this);
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // The current Facebook token is sent to the server, and onTokenUpdated continues the flow
        // once the submitter reports back.
        submitter.pushTokenToServer(SocialService.FACEBOOK, new FacebookAccessToken(accessToken.getToken()));
    }

    @Override
    public void facebookFailure(boolean cancel) {
        // A cancel by the user is silent; only real failures show an error toast.
        if (!cancel) {
            showToastMessage(R.string.errors_something_went_wrong);
        }
    }

    private void showToastMessage(int resource) {
        Toast.makeText(getContext(), resource, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTokenUpdated() {
        fetchSharingSettings();
    }

    private void fetchSharingSettings() {
        Requestable<ShareSettingsResponse> request = new FetchSharingSettingsRequest();
        NetworkActionMaker.MAKE.networkRequest(request, new ShareSettingsCallback());
    }

    public void shareOnFacebook() {
        if (isFacebookPostEnabled()) {
            // Clearing the flag before sharing stops later settings refetches from sharing the
            // same item again.
            mIsFacebookSharingStarted = false;
            mShareConfiguration.facebookShare();

        } else {
            mIsFacebookSharingStarted = true;
            // The context is cast to Activity for the permission request, so the panel must live
            // in an Activity.
            mFacebookUtility.requestPublishPermission((Activity) getContext());
        }
    }

    private boolean isFacebookPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isFacebookConnected()
                && ShareSettingsHelper.INSTANCE.hasFacebookPublishPermission();
    }

    public void shareOnTwitter() {
        if (isTwitterPostEnabled()) {
            mShareConfiguration.twitterShare();
        } else {
            openServices();
        }
    }

    private boolean isTwitterPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isTwitterConnected();
    }

    public void shareOnVK() {
        if (isVKPostEnabled()) {
            mShareConfiguration.vkShare();
        } else {
            openServices();
        }
    }

    private boolean isVKPostEnabled() {
        return ShareSettingsHelper.INSTANCE.isVkConnected() && ShareSettingsHelper.INSTANCE.hasVKPublishPermission();
    }

    public void createLinkInClipboard() {
        mShareConfiguration.copyLinkIntoClipboard();
    }

    public void triggerShareIntent() {
        mShareConfiguration.launchShareIntent();
    }

    private void openServices() {
        Intent settingsIntent = new Intent(getContext(), SettingsActivity.class);
        settingsIntent.putExtra("servicesExtra", true);
        getContext().startActivity(settingsIntent);
    }

    @Override
    public void onClick(View view) {
        // The panel collapses first, so it is closed whether the chosen action shares, opens
        // settings or starts another activity.
        close();
        switch (view.getId()) {
            case R.id.shareFacebookItem:
                shareOnFacebook();
                break;
            case R.id.shareTwitterItem:
                shareOnTwitter();
                break;
            case R.id.shareVkItem:
                shareOnVK();
                break;
            case R.id.copyLinkItem:
                createLinkInClipboard();
                break;
            case R.id.moreOptionsItem:
                triggerShareIntent();
                break;
            default:
                break;
        }
    }

    private void logScreenView() {
        new GtmPushHelper(getContext()).pushEvent(new ScreenLoadEvent(this.getClass().getSimpleName()));
    }

    public interface ShareRequest {
        void onShareRequested(ShareConfiguration configuration);
    }

    private class ShareSettingsCallback implements NetworkActionCallback<ShareSettingsResponse> {
        @Override
        public void onNetworkActionDone(ResponseWrapper<ShareSettingsResponse> result) {
            if (result.getData().getError() == null) {
                ShareSettingsHelper.INSTANCE.initialize(result.getData().getSettings());
                // Retries only when this refetch follows a Facebook attempt and the new settings
                // now grant publishing; if they still do not, the flag stays set and nothing more
                // happens until the next refetch.
                if (mIsFacebookSharingStarted && isFacebookPostEnabled()) {
                    shareOnFacebook();
                }
            } else {
                // On error the cached share settings are left unchanged.
                final int errorMessage = result.getData().getErrorMessageResource();
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
