/*
 * Lets the user choose which social services (Facebook, Twitter, VK) get a share of their profile,
 * then sends one share request per checked box and closes once all of them succeed. The checkbox
 * states are rebuilt from ShareSettingsHelper whenever the settings may have changed, with
 * listeners detached during the rebuild. Checking a service that is not ready starts its
 * connection instead. For Facebook, that means asking for publish permission, pushing the token to
 * the server and refetching sharing settings; for Twitter and VK, it opens SettingsActivity and
 * refreshes on return. A shared enum counter tracks outstanding share requests, and one progress
 * dialog covers both share and connection work.
 */
package com.evverel.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.evverel.R;
import com.evverel.advertisements.banner.BannerView;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.configuration.local.ShareSettingsHelper;
import com.evverel.statistics.gtm.GtmPushHelper;
import com.evverel.statistics.gtm.events.InteractionEvent;
import com.evverel.statistics.gtm.events.SharingEvent;
import com.evverel.network.response.ResponseOk;
import com.evverel.model.domain.settings.ShareSettings;
import com.evverel.network.utils.callback.NetworkActionCallback;
import com.evverel.network.NetworkActionMaker;
import com.evverel.network.request.base.Requestable;
import com.evverel.network.request.sharing.FetchSharingSettingsRequest;
import com.evverel.network.request.PushTokenRequest;
import com.evverel.network.request.FacebookShareProfileRequest;
import com.evverel.network.request.VkShareProfileRequest;
import com.evverel.network.request.social.TwitterShareProfileRequest;
import com.evverel.network.response.settings.SocialSettingsResponse;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.features.social.facebook.FacebookPermissionRequester;
import com.evverel.features.social.facebook.FacebookUtility;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.util.LanguageUtils;
import com.facebook.AccessToken;
import com.evverel.storage.prefs.LocalStorage;
import org.koin.java.KoinJavaComponent;

/**
 * The activity is its own listener for row clicks, checkbox changes and Facebook permission
 * results, so every UI path funnels back into the handlers below.
 */
public class ShareProfileActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, FacebookUtility.SimpleFacebookCallback {

    /**
     * Kept as a field because updateCheckboxes shows or hides the whole VK row, not just its
     * checkbox.
     */
    private View mVKRow;

    /**
     * The checkbox states double as the share selection: performProfileShare and the success
     * logging both read them at the moment they run.
     */
    private CheckBox mFacebookCheck;
    private CheckBox mTwitterCheck;
    private CheckBox mVKCheck;

    /**
     * Receives activity results forwarded from onActivityResult and reports back through
     * facebookSuccess or facebookFailure.
     */
    private FacebookPermissionRequester mFacebookHelper;
    /**
     * Created lazily by toggleProgressDialog and reused for every later show or hide.
     */
    private ProgressDialog mProgressDialog;

    private BannerView mBannerView;

    /**
     * The layout must be loaded before updateCheckboxes, which reads the checkbox and row fields
     * that loadCheckBoxes assigns.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        updateCheckboxes();
        logShareProfileToGtm();
        mFacebookHelper = new FacebookPermissionRequester();
        mFacebookHelper.setConnectionCallback(this);
    }

    private void loadLayout() {
        setContentView(R.layout.activity_share_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.custom_toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here only because the toolbar was just installed with
        // setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.share_my_evverel_title);
        loadCheckBoxes();
        setupBannerView();
    }

    /**
     * Click listeners go on the whole row views, not on the checkboxes; onClick flips the matching
     * box, so a tap anywhere on a row ends in onCheckedChanged.
     */
    private void loadCheckBoxes() {
        mFacebookCheck = (CheckBox) findViewById(R.id.share_profile_facebook_checkbox);
        final View facebookItem = findViewById(R.id.share_profile_item_facebook);
        facebookItem.setOnClickListener(this);

        mTwitterCheck = (CheckBox) findViewById(R.id.share_profile_twitter_checkbox);
        final View twitterItem = findViewById(R.id.share_profile_item_twitter);
        twitterItem.setOnClickListener(this);

        mVKCheck = (CheckBox) findViewById(R.id.share_profile_vk_checkbox);
        mVKRow = findViewById(R.id.share_profile_vk_row);
        mVKRow.setOnClickListener(this);
    }

    private void updateCheckboxes() {
        // Listeners are detached first so the setChecked calls below do not run the toggle
        // handlers, which would otherwise request Facebook permission or open settings just from
        // redrawing the screen.
        updateListeners(null);
        // Facebook and VK are shown checked only when connected and holding publish permission;
        // Twitter needs only a connection.
        final boolean hasFacebookShared = ShareSettingsHelper.INSTANCE.isFacebookConnected()
                && ShareSettingsHelper.INSTANCE.hasFacebookPublishPermission();
        mFacebookCheck.setChecked(hasFacebookShared);
        mTwitterCheck.setChecked(ShareSettingsHelper.INSTANCE.isTwitterConnected());

        // The VK row is shown if VK is already connected or the user's country is in the
        // configured VK list, so a connected user outside that list still sees it.
        if (ShareSettingsHelper.INSTANCE.isVkConnected()
                || AppConfiguration.instance().isUserCountryEnabled(AppConfiguration.instance().getVKSupportingCountries())) {
            final boolean isVkConnected = ShareSettingsHelper.INSTANCE.isVkConnected()
                    && ShareSettingsHelper.INSTANCE.hasVKPublishPermission();
            mVKCheck.setChecked(isVkConnected);
            mVKRow.setVisibility(View.VISIBLE);
        } else {
            mVKRow.setVisibility(View.GONE);
        }
        // Reattached last so only user-driven changes reach onCheckedChanged.
        updateListeners(this);
    }

    private void updateListeners(final CompoundButton.OnCheckedChangeListener listener) {
        mFacebookCheck.setOnCheckedChangeListener(listener);
        mTwitterCheck.setOnCheckedChangeListener(listener);
        mVKCheck.setOnCheckedChangeListener(listener);
    }

    /**
     * Dispatches by checkbox id; unchecking never calls the server, it only changes what
     * performProfileShare will send.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.share_profile_facebook_checkbox:
                toggleFacebookSharing(isChecked);
                break;
            case R.id.share_profile_twitter_checkbox:
                toggleTwitterSharing(isChecked);
                break;
            case R.id.share_profile_vk_checkbox:
                toggleVKSharing(isChecked);
                break;
            default:
                break;
        }
    }

    private void toggleFacebookSharing(final boolean isChecked) {
        final boolean hasPublishPermission = ShareSettingsHelper.INSTANCE.isFacebookConnected()
                && ShareSettingsHelper.INSTANCE.hasFacebookPublishPermission();
        // Only a check without permission starts the permission flow; its outcome arrives in
        // facebookSuccess or facebookFailure, which end by refreshing the boxes from stored
        // settings.
        if (!hasPublishPermission && isChecked) {
            mFacebookHelper.requestPublishPermission(this);
        }
    }

    private void toggleTwitterSharing(final boolean isChecked) {
        // The number is only a request code; onActivityResult refreshes the boxes for any code, so
        // the box stays checked only if the settings screen really connected the service.
        if (isChecked && !ShareSettingsHelper.INSTANCE.isTwitterConnected()) {
            openServicesSettings(2);
        }
    }

    private void toggleVKSharing(final boolean isChecked) {
        final boolean isVkConnectedAndTokenExists = ShareSettingsHelper.INSTANCE.isVkConnected()
                && ShareSettingsHelper.INSTANCE.hasVKPublishPermission();
        if (isChecked && !isVkConnectedAndTokenExists) {
            openServicesSettings(4);
        }
    }

    /**
     * Starts SettingsActivity for a result, with the servicesExtra flag set, so the boxes are
     * rebuilt when the user comes back.
     */
    private void openServicesSettings(final int requestCode) {
        final Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("servicesExtra", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Refreshes the boxes before handing the result to the Facebook helper, so returns from the
     * Twitter and VK settings are reflected whatever the request code.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updateCheckboxes();
        mFacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.share_profile_menu, menu);
        return true;
    }

    /**
     * Up navigation just finishes; the share action item is the only trigger for sending shares.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.share_profile_action:
                performProfileShare();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * setChecked here does fire onCheckedChanged, because updateCheckboxes leaves the listeners
     * attached after each rebuild.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.share_profile_item_facebook:
                mFacebookCheck.setChecked(!mFacebookCheck.isChecked());
                break;
            case R.id.share_profile_item_twitter:
                mTwitterCheck.setChecked(!mTwitterCheck.isChecked());
                break;
            case R.id.share_profile_vk_row:
                mVKCheck.setChecked(!mVKCheck.isChecked());
                break;
            default:
                break;
        }
    }

    private void setupBannerView() {
        mBannerView = (BannerView) findViewById(R.id.banner_view);
        mBannerView.setAdUnit(AppConfiguration.instance().getBannerAdUnitProfile(), "profile");
    }

    /**
     * Hides any open progress dialog before the window goes away; onDestroy runs on the UI thread,
     * so showLoading applies at once.
     */
    @Override
    protected void onDestroy() {
        mBannerView.onDestroy();
        showLoading(false);
        super.onDestroy();
    }

    /**
     * Reloads the banner and reapplies the stored user language after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mBannerView.reload();
        LanguageUtils.instance().setLocale(this, KoinJavaComponent.<LocalStorage>get(LocalStorage.class).getUserLanguage());
    }

    /**
     * With nothing checked the action silently does nothing. Otherwise the counter is reset and
     * each checked service adds one request: with Facebook and VK checked the count becomes 2, the
     * first success lowers it to 1 and the second to 0, which closes the screen.
     */
    private void performProfileShare() {
        if (hasServiceReadyToShare()) {
            ShareCallbackSteak.INSTANCE.reset();
            showLoading(true);
            if (mFacebookCheck.isChecked()) {
                NetworkActionMaker.MAKE.networkRequest(new FacebookShareProfileRequest(null), getShareCallback());
            }
            if (mTwitterCheck.isChecked()) {
                NetworkActionMaker.MAKE.networkRequest(new TwitterShareProfileRequest(null), getShareCallback());
            }
            if (mVKCheck.isChecked()) {
                NetworkActionMaker.MAKE.networkRequest(new VkShareProfileRequest(null), getShareCallback());
            }
        }
    }

    /**
     * True when at least one box is checked; public, though only performProfileShare calls it
     * here.
     */
    public boolean hasServiceReadyToShare() {
        return mFacebookCheck.isChecked() || mTwitterCheck.isChecked() || mVKCheck.isChecked();
    }

    private NetworkActionCallback<ResponseOk> getShareCallback() {
        // Every request registers here before it is sent, so the counter only reaches zero after
        // each selected service has answered successfully. A failed response never decrements it,
        // so later successes from the same share will not close the screen.
        ShareCallbackSteak.INSTANCE.add();
        return new NetworkActionCallback<ResponseOk>() {

            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> result) {
                // Success needs both a null error and an OK status; any other result hides the
                // dialog, but a toast appears only when an error object is present.
                if (result.getData().getError() == null && result.getData().isStatusOK()) {
                    ShareCallbackSteak.INSTANCE.remove();
                    handleServerResponse();
                } else {
                    showLoading(false);
                    if (result.getData().getError() != null) {
                        showToastMessage(result.getData().getErrorMessageResource());
                    }
                }
            }
        };
    }

    /**
     * Runs after each success; only the last outstanding request finds the counter at zero and
     * finishes the screen.
     */
    private void handleServerResponse() {
        if (ShareCallbackSteak.INSTANCE.isDone()) {
            logSuccessfulShareProfileToGtm();
            notifySuccessfulShareAndClose();
        }
    }

    private void logShareProfileToGtm() {
        String screenTitle = getClass().getSimpleName();
        new GtmPushHelper(this).pushEvent(new InteractionEvent("share-user", screenTitle));
    }

    /**
     * Pushes one success event per checked service, read from the boxes at completion time.
     */
    private void logSuccessfulShareProfileToGtm() {
        if (mFacebookCheck.isChecked()) {
            pushEventToGtm("Facebook");
        }
        if (mTwitterCheck.isChecked()) {
            pushEventToGtm("Twitter");
        }
        if (mVKCheck.isChecked()) {
            pushEventToGtm("VK");
        }

    }

    private void pushEventToGtm(final String shareOption) {
        final String screenTitle = getClass().getSimpleName();
        new GtmPushHelper(this).pushEvent(new SharingEvent("share-user-success", screenTitle, shareOption));
    }

    private void notifySuccessfulShareAndClose() {
        showToastMessage(R.string.share_user_success);
        finish();
    }

    /**
     * Wrapped in runOnUiThread so it can be called from network callbacks as well as from
     * lifecycle methods.
     */
    private void showLoading(final boolean show) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toggleProgressDialog(show);
            }
        });
    }

    /**
     * ProgressDialog.show both creates and displays the dialog on first use; after that the same
     * dialog is shown on true and dismissed on false only while visible.
     */
    private void toggleProgressDialog(final boolean show) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.stash_loading), true);
        }
        if (show) {
            mProgressDialog.show();
        } else {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    private void showToastMessage(final int resourceId) {
        Toast.makeText(this, resourceId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends the token string of the current Facebook access token to the server under the service
     * key "fb".
     */
    @Override
    public void facebookSuccess(final AccessToken token) {
        final String accessToken = AccessToken.getCurrentAccessToken().getToken();
        pushTokenToServer("fb", accessToken);
    }

    /**
     * Clears the stored publish permission before refreshing, so the Facebook box falls back to
     * unchecked; a cancel by the user gets no toast.
     */
    @Override
    public void facebookFailure(final FacebookUtility.FacebookError error) {
        final boolean isCancelled = error.isCancelled();
        showLoading(false);
        ShareSettingsHelper.INSTANCE.setFacebookPublishPermission(false);
        updateCheckboxes();
        if (!isCancelled) {
            showToastMessage(R.string.publish_permission_fail);
        }
    }

    private void pushTokenToServer(final String service, final String accessToken) {
        final Requestable<ResponseOk> request = new PushTokenRequest(service, accessToken, null);
        NetworkActionMaker.MAKE.networkRequest(request, new NetworkActionCallback<ResponseOk>() {

            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> result) {
                handleConnectionResponse(result);
            }
        });
    }

    /**
     * Success moves on to refetching sharing settings, leaving the dialog for that callback to
     * hide; any failure ends the connection flow here.
     */
    private void handleConnectionResponse(final ResponseWrapper<ResponseOk> result) {
        if (result.getData().getError() == null && result.getData().isStatusOK()) {
            requestSharingSettingsFromServer();
        } else {
            handleConnectionResponseError(result);
        }
    }

    private void handleConnectionResponseError(final ResponseWrapper<ResponseOk> result) {
        Toast.makeText(this, R.string.social_error, Toast.LENGTH_SHORT).show();
        updateCheckboxes();
        showLoading(false);
        // On a permission error the stored Facebook state is also reset through
        // FacebookUtility.reset.
        if (result.getData().isPermissionError()) {
            FacebookUtility.reset();
        }
    }

    private void requestSharingSettingsFromServer() {
        new FetchSharingSettingsRequest(new ShareSettingsCallback()).execute();
    }

    /**
     * Last step of a connection: stores the fetched settings in ShareSettingsHelper and redraws
     * the boxes, so the new connection state becomes visible.
     */
    private class ShareSettingsCallback implements NetworkActionCallback<SocialSettingsResponse> {

        @Override
        public void onNetworkActionDone(final ResponseWrapper<SocialSettingsResponse> result) {
            showLoading(false);
            // Here the error is read from the wrapper's error field, while the share callbacks
            // check the response data instead.
            if (result.error == null) {
                final ShareSettings settings = result.getData().getSettings();
                ShareSettingsHelper.INSTANCE.initialize(settings);
                updateCheckboxes();
            } else {
                showToastMessage(result.error.getErrorMessageResource());
            }
        }
    }

    // Counts share requests still waiting for a successful response.
    private static enum ShareCallbackSteak {
        INSTANCE;
        /**
         * One count shared by every instance of the activity, since the enum is static;
         * performProfileShare resets it at the start of each share.
         */
        private int mCount;

        public void add() {
            mCount++;
        }

        public void remove() {
            mCount--;
        }

        public void reset() {
            mCount = 0;
        }

        /**
         * Zero means either that no share is running or that every registered request has
         * succeeded.
         */
        public boolean isDone() {
            return mCount == 0;
        }
    }
}
