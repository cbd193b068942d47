/*
 * Adapts an MM SDK interstitial to MoPub's custom-event interstitial contract. loadInterstitial
 * checks that the SDK is initialized, passes on GDPR applicability and consent, and validates the
 * server extras adUnitID, floor_price and the optional dcn. It then either runs a bid request and
 * loads only when the bid meets the floor, or loads directly when the floor is negative.
 * initInterstitialAd creates the ad, attaches MillennialInterstitialListener and loads it with the
 * context stored by loadInterstitial; showInterstitial and onInvalidate later act on that stored
 * instance. SDK callbacks become MoPub listener calls, most of them posted through
 * NexageUtils.postOnUiThread.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.evverel.util.log.Logger;
import com.millennialmedia.AppInfo;
import com.millennialmedia.BidRequestErrorStatus;
import com.millennialmedia.BidRequestListener;
import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

import java.util.Map;

final class NexageCustomEventInterstitial extends CustomEventInterstitial {
    private static final String TAG = NexageCustomEventInterstitial.class.getSimpleName();
    /**
     * Set in loadInterstitial and reused later by initInterstitialAd, which may run from the bid
     * callback, and by showInterstitial.
     */
    private Context context;
    /**
     * Null until initInterstitialAd creates it, and set back to null by onInvalidate.
     */
    private InterstitialAd nexageInterstitial;
    private CustomEventInterstitialListener interstitialListener;

    static {
        // Runs once, when the class is initialized, logging the same mediator string that
        // loadInterstitial passes to AppInfo.
        Logger.d(TAG, "Nexage Media Adapter Version: MoPubMM-1.3.0");
    }

    @Override
    protected void loadInterstitial(
            Context context,
            CustomEventInterstitialListener interstitialListener,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras) {

        // Listener and context are stored before any check, so every early failure below and every
        // later asynchronous callback can reach them.
        this.interstitialListener = interstitialListener;
        this.context = context;

        // The adapter only checks for SDK initialization and never performs it, so an
        // uninitialized SDK ends the load at once with INTERNAL_ERROR.
        if (!MMSDK.isInitialized()) {
            Logger.d(TAG, "Exception occurred initializing the MM SDK.");
            this.interstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            return;
        }

        // Set GDPR compliance declaration.
        final PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        if (personalInformationManager != null) {
            try {
                // A null Boolean means applicability is unknown and leaves the SDK's setting
                // untouched; a NullPointerException is only logged, so the load still goes on.
                final Boolean gdprApplies = personalInformationManager.gdprApplies();
                if (gdprApplies != null) {
                    MMSDK.setConsentRequired(gdprApplies);
                }
            } catch (NullPointerException e) {
                Logger.d(TAG, "GDPR applicability cannot be determined.", e);
            }

            // Consent data is sent only for EXPLICIT_YES; any other status sends nothing.
            if (personalInformationManager.getPersonalInfoConsentStatus() == ConsentStatus.EXPLICIT_YES) {
                MMSDK.setConsentData("mopub", "1");
            }
        }

        final String apid = serverExtras.get("adUnitID");

        // Fails with ADAPTER_CONFIGURATION_ERROR when adUnitID is missing or judged empty by
        // NexageUtils.isEmpty.
        if (NexageUtils.isEmpty(apid)) {
            Logger.d(TAG, "Invalid extras-- Be sure you have an placement ID specified.");
            this.interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        final String floorPriceString = serverExtras.get("floor_price");

        // Only a missing key fails here; a present but non-numeric value, including an empty
        // string, makes Double.parseDouble throw below, and the catch reports INTERNAL_ERROR.
        if (floorPriceString == null) {
            this.interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            Logger.e(TAG, "floorPrice is empty");
            return;
        }

        final String siteId = serverExtras.get("dcn");
        AppInfo appInfo = new AppInfo().setMediator("MoPubMM-1.3.0");

        // The site id is optional and is set only when dcn is non-empty.
        if (!NexageUtils.isEmpty(siteId)) {
            appInfo.setSiteId(siteId);
        }

        try {
            MMSDK.setAppInfo(appInfo);
            // Location is enabled for every MoPub location-awareness setting except DISABLED.
            MMSDK.setLocationEnabled(MoPub.getLocationAwareness() != MoPub.LocationAwareness.DISABLED);

            final Double floorPrice = Double.parseDouble(floorPriceString);
            final InterstitialAd.InterstitialAdMetadata metaData = new InterstitialAd.InterstitialAdMetadata();

            // A floor of zero or more triggers bidding, and a negative floor skips it. With floor
            // "0.5", a bid of "0.7" loads the ad and "0.3" reports NETWORK_NO_FILL; with "-1" the
            // ad loads with no bid.
            if (floorPrice >= 0) {
                Logger.d(TAG, "start bid request with floorPrice = " + floorPrice);
                InterstitialAd.requestBid(apid, metaData, new BidRequestListener() {
                    @Override
                    public void onRequestSucceeded(String price) {
                        // A price equal to the floor counts as a pass.
                        if (Double.parseDouble(price) >= floorPrice) {
                            Logger.d(TAG, "bid validation success, price = " + price + " >= floorPrice = " + String.valueOf(floorPrice));
                            initInterstitialAd(apid, metaData);
                        } else {
                            Logger.e(TAG, "bid validation error, price = " + price + " < floorPrice = " + String.valueOf(floorPrice));
                            NexageUtils.postOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    interstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestFailed(BidRequestErrorStatus bidRequestErrorStatus) {
                        // Every bid failure status is reported as NETWORK_NO_FILL, whatever its
                        // value.
                        Logger.e(TAG, "bid request failed");
                        NexageUtils.postOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                interstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
                            }
                        });
                    }
                });
            } else {
                Logger.d(TAG, "start Nexage Ads request without bid");
                initInterstitialAd(apid, metaData);
            }
        } catch (Exception e) {
            Logger.d(TAG, "Exception occurred while obtaining an interstitial from MM SDK.", e);
            this.interstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * Reached either directly from loadInterstitial or from the bid success callback. The load
     * result arrives later through MillennialInterstitialListener, while an MMException thrown
     * here is posted as INTERNAL_ERROR.
     */
    private void initInterstitialAd(String apid, InterstitialAd.InterstitialAdMetadata metaData) {
        try {
            nexageInterstitial = InterstitialAd.createInstance(apid);
            nexageInterstitial.setListener(new MillennialInterstitialListener());
            nexageInterstitial.load(context, metaData);
        } catch (MMException e) {
            Logger.d(TAG, "Exception occurred while obtaining an interstitial from MM SDK.", e);
            NexageUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
                }
            });
        }
    }

    @Override
    protected void onInvalidate() {
        // Destroying and then nulling the field makes repeated invalidation do nothing.
        if (nexageInterstitial != null) {
            nexageInterstitial.destroy();
            nexageInterstitial = null;
        }
    }

    @Override
    protected void showInterstitial() {
        // Depends on initInterstitialAd having created nexageInterstitial. When the ad is not
        // ready, this only logs and sends no callback to MoPub.
        if (nexageInterstitial.isReady()) {
            try {
                nexageInterstitial.show(context);
            } catch (MMException e) {
                Logger.d(TAG, "An exception occurred while attempting to show interstitial.", e);
                interstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }
        } else {
            Logger.d(TAG, "showInterstitial called but interstitial is not ready.");
        }
    }

    /**
     * Turns each SDK interstitial event into the matching MoPub listener call on the listener
     * stored by loadInterstitial.
     */
    class MillennialInterstitialListener implements InterstitialAd.InterstitialListener {
        @Override
        public void onAdLeftApplication(InterstitialAd ad) {
            // Leaving the application is only logged and has no MoPub callback.
            Logger.d(TAG, "Nexage Interstitial Ad - Leaving application");
        }

        @Override
        public void onClicked(InterstitialAd ad) {
            Logger.d(TAG, "Nexage Interstitial Ad - Ad was clicked");
            NexageUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialClicked();
                }
            });
        }

        @Override
        public void onClosed(InterstitialAd ad) {
            Logger.d(TAG, "Nexage Interstitial Ad - Ad was closed");
            NexageUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialDismissed();
                }
            });
        }

        @Override
        public void onExpired(InterstitialAd ad) {
            Logger.d(TAG, "Nexage Interstitial Ad - Ad expired");
            NexageUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An expired ad is reported to MoPub as a NO_FILL failure.
                    interstitialListener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
                }
            });
        }

        @Override
        public void onLoadFailed(InterstitialAd ad, final InterstitialAd.InterstitialErrorStatus errorStatus) {
            Logger.d(TAG, "Nexage Interstitial Ad - load failed (" + errorStatus.getErrorCode() + "): " + errorStatus.getDescription());

            // Declared final so the posted Runnable can capture it.
            final MoPubErrorCode moPubErrorCode;
            // Code 203, which the log describes as an ad already loaded, counts as success and
            // calls onInterstitialLoaded directly without posting. Codes 1, 3, 4 and 201 map to
            // INTERNAL_ERROR, 2 to NO_CONNECTION, 7 to UNSPECIFIED, and any other code, for
            // example 5, to NETWORK_NO_FILL.
            switch (errorStatus.getErrorCode()) {
                case 203:
                    interstitialListener.onInterstitialLoaded();
                    Logger.d(TAG, "Nexage Interstitial Ad - Attempted to load ads when ads are already loaded.");
                    return;
                case 1:
                case 3:
                case 4:
                case 201:
                    moPubErrorCode = MoPubErrorCode.INTERNAL_ERROR;
                    break;
                case 2:
                    moPubErrorCode = MoPubErrorCode.NO_CONNECTION;
                    break;
                case 7:
                    moPubErrorCode = MoPubErrorCode.UNSPECIFIED;
                    break;
                default:
                    moPubErrorCode = MoPubErrorCode.NETWORK_NO_FILL;
            }
            NexageUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialFailed(moPubErrorCode);
                }
            });
        }

        @Override
        public void onLoaded(InterstitialAd ad) {
            Logger.d(TAG, "Nexage Interstitial Ad - Ad loaded splendidly");
            NexageUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialLoaded();
                }
            });
        }

        @Override
        public void onShowFailed(InterstitialAd ad, final InterstitialAd.InterstitialErrorStatus errorStatus) {
            Logger.d(TAG, "Nexage Interstitial Ad - Show failed (" + errorStatus.getErrorCode() + "): " + errorStatus.getDescription());
            NexageUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every show failure maps to INTERNAL_ERROR, whatever its error code.
                    interstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
                }
            });
        }

        @Override
        public void onShown(InterstitialAd ad) {
            Logger.d(TAG, "Nexage Interstitial Ad - Ad shown");
            NexageUtils.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialListener.onInterstitialShown();
                }
            });
        }
    }
}
