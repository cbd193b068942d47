/*
 * Wraps the Google Play Billing client for coin packages and subscriptions: it connects to the
 * billing service, loads product details for the IDs listed in the app configuration, launches
 * purchase flows, and checks both new and earlier purchases with backend network requests. Any
 * call that needs the service goes through executeServiceRequest, which queues it until setup
 * succeeds and then runs the queue in order. A purchase result comes to PurchasesListener and is
 * routed by its first SKU. Coin purchases are validated, consumed and finished on the backend;
 * subscriptions are validated and then acknowledged. Readiness and purchase outcomes are posted on
 * the default EventBus, and errors are reported to statistics with a step label.
 */
package com.evverel.payment

import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.lifecycle.LifecycleObserver

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.secure.encryptAES
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.eventbus.events.GoogleInAppInitializedEvent
import com.evverel.eventbus.events.GoogleSubscriptionInitializedEvent
import com.evverel.eventbus.events.SubscriptionBoughtEvent
import com.evverel.firebase.inapp.FirebaseInAppManager
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.request.purchase.FinishPurchaseRequest
import com.evverel.network.request.purchase.ValidateCoinsPurchaseRequest
import com.evverel.network.request.purchase.ValidateSubscriptionPurchaseRequest
import com.evverel.network.request.util.NetworkActionCallback
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.user.UserManager
import com.evverel.user.UserUpdateCallback
import com.evverel.util.PlayServicesChecker
import com.evverel.util.log.Logger

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

/**
 * One instance holds the connection state, the SKU lists and the tracking context of the last
 * purchase flow, and every flow reads them. None of the flags are synchronized, so the calls and
 * callbacks are expected on one thread.
 */
class PaymentManager(private val appContext: Context,
                     private val userManager: UserManager,
                     private val actionTrackerBI: ActionTrackerBI,
                     private val firebaseInAppManager: FirebaseInAppManager,
                     private val appConfiguration: AppConfiguration): LifecycleObserver {
    /**
     * Set by init and cleared by destroy, so init only does work once per connection lifetime.
     */
    private var isInitialized = false
    private var isServiceConnected = false
    /**
     * True while startConnection is outstanding. It stops a second connection attempt from
     * starting before the first one reports back.
     */
    private var billingClientConnecting = false
    /**
     * Single-flight guards: while one validation of a kind is running, a second request of that
     * kind is logged and dropped, not queued.
     */
    private var inAppValidationInProgress = false
    private var subscriptionValidationInProgress = false
    /**
     * Counts consume retries after SERVICE_DISCONNECTED. It is shared by all purchases and reset
     * only when a consume succeeds.
     */
    private var consumeRetryCounter = 0

    /**
     * SKU IDs copied from the configuration. The in-app list also decides in validatePurchase
     * whether a purchase is treated as coins or as a subscription.
     */
    private val inAppProductsSkuListFromConfig: MutableList<String> = mutableListOf()
    private val subscriptionsSkuListFromConfig: MutableList<String> = mutableListOf()
    /**
     * Tracking context stored by the last initiatePurchaseFlow call. Later asynchronous callbacks
     * read it to build the src value and the BI events, and it stays empty if no flow was started.
     */
    private var purchaseResultTrackingScreenName: String = ""
    private var purchaseResultTrackingSrc: String = ""
    /**
     * Work waiting for a successful billing setup. It runs in insertion order and is cleared only
     * after a successful setup, so tasks survive a failed connection attempt.
     */
    private val pendingTasks: MutableList<Runnable> = mutableListOf()
    private var billingClient: BillingClient? = null

    /**
     * Filled only by the SKU detail queries, sorted by ascending price. A non-empty list is what
     * the isGoogle*Initialized checks report as ready.
     */
    val inAppSkuDetailsList: MutableList<SkuDetails> = mutableListOf()
    val subscriptionsSkuDetailsList: MutableList<SkuDetails> = mutableListOf()

    /**
     * The order matters. The client must exist before connecting, and the SKU query is queued
     * through executeServiceRequest. Because the queued task reads inAppProductsSkuListFromConfig
     * only when it runs, filling that list after startServiceConnection still gives the query the
     * configured IDs.
     */
    fun init() {
        if (!isInitialized) {
            isInitialized = true
            Logger.d(TAG, "PaymentManager not initialized. Initializing and starting connection")
            initBillingClient()
            startServiceConnection()
            fillSkuFromConfig()
            queryInAppProductsSkuDetails()
        }
    }

    /**
     * Fill purchase SKU lists from configuration
     */
    private fun fillSkuFromConfig() {
        Logger.d(TAG,"In-app packages from RLT: " + appConfiguration.availableCoinSaleProducts)
        // An empty configuration list leaves the earlier contents untouched instead of clearing
        // them.
        if (appConfiguration.availableCoinSaleProducts.isNotEmpty()) {
            inAppProductsSkuListFromConfig.clear()
            inAppProductsSkuListFromConfig.addAll(appConfiguration.availableCoinSaleProducts)
        }
        // Subscription IDs are copied only when subscriptions are enabled and the package list is
        // non-empty. Otherwise the subscription list keeps whatever it held.
        if (appConfiguration.isSubscriptionsEnabled && appConfiguration.subscriptionPackages.isNotEmpty()) {
            Logger.d(TAG,"Subscription packages from RLT: " + appConfiguration.subscriptionPackages)
            subscriptionsSkuListFromConfig.clear()
            subscriptionsSkuListFromConfig.addAll(appConfiguration.subscriptionPackages)
        }
    }

    /**
     * Initiate purchase flow
     * @param activity - activity
     * @param packageId - product id
     * @param purchaseResultTrackingScreenName - screen name
     * @param purchaseResultTrackingSrc - tracking source
     */
    fun initiatePurchaseFlow(activity: Activity,
                             packageId: String,
                             purchaseResultTrackingScreenName: String,
                             purchaseResultTrackingSrc: String = "") {
        // Stored before the request is queued, so the billing callbacks that arrive later can
        // still tell which screen and source started this purchase.
        this.purchaseResultTrackingScreenName = purchaseResultTrackingScreenName
        this.purchaseResultTrackingSrc = purchaseResultTrackingSrc

        executeServiceRequest(Runnable {
            Logger.d(TAG, "Launching in-app purchase flow.")
            // The in-app details are searched first, then the subscription details. So one flow
            // method serves both kinds, and a SKU missing from both loaded lists ends in the else
            // branch.
            var skuDetails: SkuDetails? = inAppSkuDetailsList.firstOrNull { it.sku == packageId }
            if (skuDetails == null) {
                skuDetails = subscriptionsSkuDetailsList.firstOrNull { it.sku == packageId }
            }
            var responseCode: Int? = null
            if (skuDetails != null) {
                // The account ID is the encrypted user ID, and the profile ID field carries the
                // src value derived from the stored screen name.
                val billingFlowParams: BillingFlowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(getObfuscatedAccountId())
                    .setObfuscatedProfileId(getSrcValue())
                    .setSkuDetails(skuDetails)
                    .build()
                // If billingClient is null, the safe calls yield a null responseCode. That is not
                // OK, so it is reported as LAUNCH_BILLING_FLOW_NOT_OK.
                responseCode = billingClient?.launchBillingFlow(activity, billingFlowParams)?.responseCode
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    trackError(PurchaseErrorCode.LAUNCH_BILLING_FLOW_NOT_OK.code, "purchase_start")
                }
            } else {
                Toast.makeText(appContext, R.string.settings_unsubscribe_failure_title, Toast.LENGTH_LONG).show()
                trackError(PurchaseErrorCode.SKU_NOT_FOUND.code, "purchase_start")
            }
        })
    }

    /**
     * Change billing period for active subscription (decrease or increase)
     * @param activity An activity reference from which the billing flow will be launched.
     * @param oldSubscription An already bought subscription @see com.android.billingclient.api.Purchase
     * @param upgradeOrDowngradeSkuDetails SkuDetails for a new subscription @see com.android.billingclient.api.SkuDetails
     */
    fun initializePurchaseFlowChangeBillingPeriod(activity: Activity,
                                                  oldSubscription: Purchase,
                                                  upgradeOrDowngradeSkuDetails: SkuDetails) {
        // DEFERRED proration tells Play to keep the old subscription until its current period ends
        // and to start the new SKU at the next renewal.
        val subscriptionUpdateParams: BillingFlowParams.SubscriptionUpdateParams =
            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(oldSubscription.purchaseToken)
                .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.DEFERRED)
                .build()

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setSubscriptionUpdateParams(subscriptionUpdateParams)
            .setSkuDetails(upgradeOrDowngradeSkuDetails)
            .setObfuscatedAccountId(getObfuscatedAccountId())
            .build()
        // Unlike initiatePurchaseFlow, this is not routed through executeServiceRequest. It uses
        // the client in its current state, and a null client is reported as a launch failure.
        val responseCode = billingClient?.launchBillingFlow(activity, billingFlowParams)?.responseCode
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            trackError(PurchaseErrorCode.LAUNCH_BILLING_FLOW_NOT_OK.code, "update_subs_start")
        }
    }

    /**
     * Return uid of current user encrypted
     * with the purchase key
     */
    private fun getObfuscatedAccountId(): String {
        // The result depends on both the current user's uid and the configured purchase key, so it
        // changes if either of them changes.
        val userId = userManager.user.uid
        val purchaseKey = appConfiguration.purchaseKey
        return encryptAES(userId, purchaseKey)
    }


    /**
     * True only after a successful in-app SKU detail query has filled the list. It stays false if
     * the query returned nothing.
     */
    fun isGoogleInAppInitialized(): Boolean {
        return inAppSkuDetailsList.isNotEmpty()
    }

    fun isGoogleSubscriptionsInitialized(): Boolean {
        return subscriptionsSkuDetailsList.isNotEmpty()
    }

    fun isPlayServiceAvailable(): Boolean {
        return PlayServicesChecker(appContext).isPlayServicesAvailable
    }

    /**
     * App-specific codes 11 to 19. They are sent through trackError in the same event as raw
     * billing response codes, and the step label gives each one its context.
     */
    enum class PurchaseErrorCode(val code: Int) {
        SKU_DETAILS_NOT_AVAILABLE(11),
        VALIDATE_PURCHASE_COINS_FAILED_RESPONSE_NOT_OK(12),
        VALIDATE_PURCHASE_COINS_FAILED_RESPONSE_NULL(13),
        SUBSCRIPTIONS_NOT_SUPPORTED(14),
        SKU_NOT_FOUND(15),
        LAUNCH_BILLING_FLOW_NOT_OK(16),
        VALIDATE_PURCHASE_SUBSCRIPTION_FAILED_RESPONSE_NOT_OK(17),
        VALIDATE_PURCHASE_SUBSCRIPTION_FAILED_RESPONSE_NULL(18),
        ITEM_ALREADY_OWNED(19)
    }

    /**
     * Init BillingClient instance once,
     * with specified PurchaseListener class that
     * will be responsible for processing purchases
     * and with enabled pending purchases
     */
    private fun initBillingClient() {
        // The client is built only once. destroy nulls it, which lets a later init build a fresh
        // client. Pending purchases must be enabled, and every purchase update goes to
        // PurchasesListener.
        if (billingClient == null) {
            Logger.d(TAG, "init billing client")
            billingClient = BillingClient.newBuilder(appContext)
                    .enablePendingPurchases()
                    .setListener(PurchasesListener())
                    .build()
        }
    }

    /**
     * Init connection to Google Billing API
     */
    private fun startServiceConnection() {
        // If a connection attempt is already in progress, this call only relies on that attempt to
        // drain the queue.
        if (!billingClientConnecting) {
            billingClientConnecting = true
            Logger.d(TAG, "Start billingClient connection")
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    Logger.d(TAG, "Setup finished. Response code: "
                            + billingResult.responseCode
                            + ", debug message: " + billingResult.debugMessage)
                    // On failure the error is tracked and pendingTasks is kept. The queued work
                    // runs only after a later executeServiceRequest call starts a connection that
                    // succeeds.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Logger.d(TAG, "onBillingSetupFinished successfully. Run " + pendingTasks.size + " pending tasks")
                        isServiceConnected = true
                        // The queued tasks run synchronously in the order they were queued, and
                        // the list is cleared only after all of them have run.
                        for (runnable in pendingTasks) {
                            runnable.run()
                        }
                        pendingTasks.clear()
                    } else {
                        trackError(billingResult.responseCode, "init")
                    }
                    billingClientConnecting = false
                }

                // Resetting both flags makes the next executeServiceRequest queue its task and
                // reconnect, instead of calling a dead client.
                override fun onBillingServiceDisconnected() {
                    billingClientConnecting = false
                    isServiceConnected = false
                }
            })
        }
    }

    /**
     * Request to get SKU details from Google Play Console
     * and fill list with received items
     */
    private fun queryInAppProductsSkuDetails() {
        executeServiceRequest(Runnable {
            Logger.d(TAG, "queryInAppProductsSkuDetails")
            val params: SkuDetailsParams.Builder = SkuDetailsParams.newBuilder()
            // This queries only the IDs from the configuration. If that list is empty, no details
            // come back and SKU_DETAILS_NOT_AVAILABLE is tracked.
            params.setSkusList(inAppProductsSkuListFromConfig)
                .setType(BillingClient.SkuType.INAPP)
            billingClient?.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
                Logger.d(TAG, ("[InApp] querySkuDetails received. responseCode = "
                        + billingResult.responseCode
                        + ", message = " + billingResult.debugMessage))
                Logger.d(TAG, "[InApp] Received SKU list size = " + skuDetailsList?.size)
                // A null or empty result returns early. The loaded list keeps its earlier
                // contents, no event is posted, and the subscription query is never chained.
                if (skuDetailsList.isNullOrEmpty()) {
                    trackError(PurchaseErrorCode.SKU_DETAILS_NOT_AVAILABLE.code, "init")
                    return@querySkuDetailsAsync
                }
                inAppSkuDetailsList.clear()
                // This sorts the returned list in place by price in micros, ascending. For
                // example, 990000 (0.99) comes before 4990000 (4.99), so the UI gets the packages
                // cheapest first.
                if (skuDetailsList.size > 1) {
                    skuDetailsList.sortWith(Comparator { o1, o2 ->
                            compareValues(
                                o1.priceAmountMicros,
                                o2.priceAmountMicros)})
                }
                inAppSkuDetailsList.addAll(skuDetailsList)
                notifyGoogleInAppInitialized()
                // The subscription details are queried only after the in-app details load, and
                // only when the configuration and the client both allow subscriptions. Otherwise
                // the skip is tracked as SUBSCRIPTIONS_NOT_SUPPORTED.
                if (isSubscriptionsAllowed()) {
                    querySubscriptionsSkuDetails()
                } else {
                    Logger.d(TAG, "[Subs] Subscriptions is not supported")
                    trackError(PurchaseErrorCode.SUBSCRIPTIONS_NOT_SUPPORTED.code, "init_subs")
                }
            }
        })
    }

    /**
     * Request to get subscriptions details from Google Play Console
     * and fill list with received items
     */
    private fun querySubscriptionsSkuDetails() {
        executeServiceRequest(Runnable {
            Logger.d(TAG, "querySubscriptionsSkuDetails")
            val params: SkuDetailsParams.Builder = SkuDetailsParams.newBuilder()
            // This mirrors the in-app query with SUBS type and the configured subscription IDs. It
            // is reached only from the in-app callback.
            params.setSkusList(subscriptionsSkuListFromConfig)
                .setType(BillingClient.SkuType.SUBS)
            billingClient?.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->
                Logger.d(TAG, ("[Subs] querySkuDetails received. responseCode = "
                        + billingResult.responseCode
                        + ", message = " + billingResult.debugMessage))
                Logger.d(TAG, "[Subs] Received SKU list size = " + skuDetailsList?.size)
                // An empty result keeps the earlier subscription details and posts no event.
                if (skuDetailsList.isNullOrEmpty()) {
                    trackError(PurchaseErrorCode.SKU_DETAILS_NOT_AVAILABLE.code, "init_subs")
                    return@querySkuDetailsAsync
                }
                subscriptionsSkuDetailsList.clear()
                if (skuDetailsList.size > 1) {
                    skuDetailsList.sortWith(Comparator { o1, o2 ->
                            compareValues(
                                o1.priceAmountMicros,
                                o2.priceAmountMicros)})
                }
                subscriptionsSkuDetailsList.addAll(skuDetailsList)
                notifyGoogleSubscriptionInitialized()
            }
        })
    }

    /**
     * Notify in the event bus
     * that in-app packages are available
     */
    private fun notifyGoogleInAppInitialized() {
        EventBus.getDefault().post(GoogleInAppInitializedEvent())
    }

    /**
     * Notify in the event bus
     * that subscription packages are available
     */
    private fun notifyGoogleSubscriptionInitialized() {
        EventBus.getDefault().post(GoogleSubscriptionInitializedEvent())
    }

    /**
     * User bought subscription, notify in event bus
     */
    internal fun notifySubscriptionBought(isFreeTrialPurchase: Boolean) {
        EventBus.getDefault().post(SubscriptionBoughtEvent(isFreeTrialPurchase))
    }

    /**
     * Check recent purchases for consumable items and recent
     * subscriptions and validate them on MW
     */
    fun validateRecentPurchases() {
        // Both checks are queued as separate service tasks, so they run one after the other once
        // the service is connected.
        validateRecentCoinsPurchasesIfNeeded()
        validateRecentSubscriptionsIfNeeded()
    }

    /**
     * Check last payments for consumable items and validate them on MW
     */
    private fun validateRecentCoinsPurchasesIfNeeded() {
        executeServiceRequest(Runnable {
            Logger.d(TAG, "validate Recent Coins Purchases")
            val consumablePurchases = getRecentPurchases(BillingClient.SkuType.INAPP)
            validatePurchasedItems(consumablePurchases)
        })
    }

    /**
     * Check last payments for subscriptions and validate them on MW
     */
    private fun validateRecentSubscriptionsIfNeeded() {
        executeServiceRequest(Runnable {
            Logger.d(TAG, "validate Recent Subscriptions Purchases, isSubscriptionsAllowed() = " + isSubscriptionsAllowed())
            if (isSubscriptionsAllowed()) {
                val consumablePurchases = getRecentPurchases(BillingClient.SkuType.SUBS)
                validatePurchasedItems(consumablePurchases)
            }
        })
    }

    /**
     * Send purchases to MW for validation.
     * If they are valid, call consume them
     * to allow using of SKU again and
     * finish transaction with Google
     * @param purchases - list of purchases
     */
    private fun validatePurchasedItems(purchases: List<Purchase>) {
        Logger.d(TAG, "validatePurchasedItems: items: $purchases")
        for (purchase in purchases) {
            // Only completed purchases that are not yet acknowledged are sent. Pending purchases
            // are skipped here and are checked again on the next call.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                && !purchase.isAcknowledged
            ) {
                validatePurchase(purchase)
            }
        }
    }

    /**
     * Get purchases from Google Billing manager
     * @param type - type of purchases (subscriptions or consumables)
     * @return List<Purchase>
     */
    private fun getRecentPurchases(type: String): List<Purchase> {
        // This is a synchronous read of the purchases the client reports. A null client, a non-OK
        // code or a null list all become an empty list, so callers never see null.
        val purchasesResult: Purchase.PurchasesResult? = billingClient?.queryPurchases(type)
        return if (purchasesResult != null
            && purchasesResult.responseCode == BillingClient.BillingResponseCode.OK
            && purchasesResult.purchasesList != null) {
            purchasesResult.purchasesList!!
        } else {
            emptyList()
        }
    }

    /**
     * Returns last bought purchase if list is not empty
     * @return Purchase or null
     */
    fun getLatestSubscription(): Purchase? {
        // The first entry is returned in the order the client reports the purchases. This is
        // called directly, not queued, so it reflects the client's state at the moment of the
        // call.
        val recentSubscriptions = getRecentPurchases(BillingClient.SkuType.SUBS)
        return if (recentSubscriptions.isEmpty()) {
            null
        } else {
            recentSubscriptions[0]
        }
    }

    /**
     * Returns if there were any purchased subscriptions
     * @return Boolean
     */
    fun hasLatestSubscription(): Boolean = getLatestSubscription() != null

    /**
     * After consuming product, send proof of purchase
     * (obtained purchase token) to MW to allow using SKU again
     * and finish transaction with Google
     * @param purchaseToken token of the purchase to consume
     */
    private fun consumePurchase(purchaseToken: String) {
        Logger.d(TAG, "Consume product with token: $purchaseToken started")
        billingClient?.consumeAsync(
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build(),
            { billingResult, finishPurchaseToken ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // A successful consume resets the shared retry budget before the transaction
                    // is finished on the backend.
                    consumeRetryCounter = 0
                    Logger.d(TAG, "Product consumed successfully. You can buy it again. Finishing transaction on MW")
                    // The token given to the consume callback is sent together with the src value
                    // of the current tracking context. Only a successful backend response records
                    // the BI "paid" event, refreshes the user so the new coin balance shows, and
                    // fires the in-app trigger.
                    FinishPurchaseRequest(finishPurchaseToken,
                        getSrcValue(),
                        NetworkActionCallback { response ->
                            if (isResponseSuccess(response)) {
                                Logger.d(TAG, "Transaction finish success. Force update user to show new coins count")
                                trackBIEvent("paid")
                                updateCurrentUser()

                                firebaseInAppManager.triggerEvent("trigger_in_app_purchase")
                            } else {
                                Logger.d(TAG, "Transaction finish failed. Error = " + response.error?.errorId)
                            }
                        }).execute()
                } else {
                    trackError(billingResult.responseCode, "consume")
                    Logger.d(TAG, "Product consuming error: " + billingResult.responseCode + ", " + billingResult.debugMessage)
                    // Only SERVICE_DISCONNECTED is retried, at most twice (counter 0 → 1 → 2), so
                    // there are three attempts in total. Clearing isServiceConnected makes the
                    // retry queue itself and reconnect instead of calling the client at once.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
                        && consumeRetryCounter < 2) {
                        consumeRetryCounter++
                        isServiceConnected = false
                        executeServiceRequest(Runnable {
                            consumePurchase(purchaseToken)
                        })
                    }
                }
        })
    }

    /**
     * Update information about current user
     */
    private fun updateCurrentUser(action: ((User) -> Unit)? = null) {
        userManager
            .forceUpdateCurrentUser(object : UserUpdateCallback() {
                override fun onSuccess(user: User) {
                    // The optional action runs only on success. Errors are swallowed, so callers
                    // that pass an action get no callback at all on failure.
                    action?.invoke(user)
                }

                override fun onError(error: APIError) {}
            })
    }

    /**
     * Return src value corresponding to given screen name
     */
    private fun getSrcValue(): String {
        // Maps the stored screen name to a src constant. The subscription screens pass the
        // caller's src through: "google_popup_sub" with src "x" gives "x". Any unlisted name,
        // including the empty default, gives "screen_unknown".
        return when (purchaseResultTrackingScreenName) {
            "google_popup_market" -> SRC_SCREEN_MARKET
            "google_popup_earn" -> SRC_SCREEN_EARN
            "google_popup_reward" -> SRC_SCREEN_FEED
            "google_popup_wallet" -> SRC_SCREEN_WALLET
            "google_popup_sub",
            "google_popup_sub_trial" -> purchaseResultTrackingSrc
            "google_popup_secret_answer" -> SRC_SCREEN_SECRET_ANSWER
            "google_popup_LB_friends" -> SRC_SCREEN_LB_FRIENDS
            "google_popup_LB_country" -> SRC_SCREEN_LB_COUNTRY
            "google_popup_LB_desc" -> SRC_SCREEN_LB_DESC
            else -> SRC_SCREEN_UNKNOWN
        }
    }

    fun destroy() {
        isServiceConnected = false
        isInitialized = false
        // The connection is ended and the client is nulled only when the client reports ready. The
        // flags are reset either way, so a later init reconnects.
        if (billingClient != null && billingClient!!.isReady) {
            Logger.d(TAG, "Destroying billingClient")
            billingClient!!.endConnection()
            billingClient = null
        }
    }

    /**
     * Send purchase validation request:
     * token - proof of purchase (purchased product)
     * order_id - id of transaction in MW
     * product_id - SKU (product id from Google)
     */
    private fun validatePurchase(purchase: Purchase) {
        Logger.d(TAG,
            "Sending purchase validation on MW with params: token = "
                    + purchase.purchaseToken
                    + ", order_id = " + purchase.orderId
                    + ", product_id = " + purchase.skus[0].toString())
        // The routing looks only at the first SKU. Any SKU not in the configured in-app list,
        // including every SKU when that list is empty, is validated as a subscription.
        if (inAppProductsSkuListFromConfig.contains(purchase.skus[0])) {
            validateInAppPurchase(purchase)
        } else {
            validateSubscriptionPurchase(purchase)
        }
    }

    /**
     * Validate purchases on MW for packages that
     * increase Coins balance for user
     * @param purchase - Purchase object
     */
    private fun validateInAppPurchase(purchase: Purchase) {
        // The flag is cleared in the response callback on both success and failure, so another
        // coin validation can start only after the current response arrives.
        if (!inAppValidationInProgress) {
            inAppValidationInProgress = true
            ValidateCoinsPurchaseRequest(purchase.purchaseToken,
                purchase.orderId,
                purchase.skus[0],
                NetworkActionCallback { response ->
                    if (isResponseSuccess(response)) {
                        Logger.d(TAG, "[InApp] Validation success")
                        // Only a completed purchase is consumed. A validated pending purchase is
                        // left as it is and is not consumed.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            consumePurchase(purchase.purchaseToken)
                        }
                    } else {
                        Logger.d(TAG, "[InApp] Validation failed. Error = " + response.error?.errorId)
                        // On failure the error event needs a non-null result with a non-"ok"
                        // status, but the generic error toast shows on every failure.
                        if (response.result != null && response.result.status != "ok") {
                            trackError(PurchaseErrorCode.VALIDATE_PURCHASE_COINS_FAILED_RESPONSE_NOT_OK.code, "validate")
                        }
                        Toast.makeText(appContext, R.string.errors_generic_error, Toast.LENGTH_LONG).show()
                    }
                    inAppValidationInProgress = false
                }).execute()
        } else {
            Logger.d(TAG, "[InApp] Validation in progress, can't start new one")
        }
    }

    /**
     * Check if subscription is valid on MW.
     * This call lead to sup_valid updated on MW
     * and move user into PRO if subscription is
     * valid
     * @param purchase - Subscription object
     */
    private fun validateSubscriptionPurchase(purchase: Purchase) {
        if (!subscriptionValidationInProgress) {
            subscriptionValidationInProgress = true
            // The BI "confirmation payments" event fires before the request is sent, so it is
            // recorded whether or not validation succeeds.
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                trackBIEvent("confirmation payments")
            }
            ValidateSubscriptionPurchaseRequest(purchase.purchaseToken,
                purchase.orderId,
                purchase.skus[0],
                getSrcValue(),
                NetworkActionCallback { response ->
                    if (isResponseSuccess(response)) {
                        Logger.d(TAG, "[Subs] Validation success")
                        // The free-trial flag is read before the refresh so it can be compared
                        // with the refreshed user.
                        val hadFreeTrialBefore = userManager.user.isFreeTrialAvailable
                        updateCurrentUser { updatedUser ->
                            val hasFreeTrialNow = updatedUser.isFreeTrialAvailable
                            // If the flag changes across the refresh, this purchase used the free
                            // trial. For example, true before and false after gives true. The same
                            // value on both sides means a paid purchase.
                            val isFreeTrialPurchase = hadFreeTrialBefore != hasFreeTrialNow
                            notifySubscriptionBought(isFreeTrialPurchase)
                        }
                        // Acknowledgement comes only after successful validation and only for a
                        // completed, unacknowledged purchase. It does not wait for the user
                        // refresh.
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                            acknowledgeSubscription(purchase)
                        }
                    } else {
                        Logger.d(TAG, "[Subs] Validation failed. Error = " + response.error?.errorId)
                        if (response.result == null || response.result.status != "ok") {
                            trackError(PurchaseErrorCode.VALIDATE_PURCHASE_SUBSCRIPTION_FAILED_RESPONSE_NOT_OK.code, "validate")
                        }
                        Toast.makeText(appContext, R.string.errors_generic_error, Toast.LENGTH_LONG).show()
                    }
                    subscriptionValidationInProgress = false
                }).execute()
        } else {
            Logger.d(TAG, "[Subs] Validation in progress, can't start new one")
        }
    }

    /**
     * If validation on MW passed successfully,
     * acknowledge purchasing of subscription
     * @param purchase - Subscription object
     */
    private fun acknowledgeSubscription(purchase: Purchase) {
        val acknowledgePurchaseParams: AcknowledgePurchaseParams.Builder = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)

        // The ktx suspend acknowledgePurchase runs on the IO dispatcher inside a fire-and-forget
        // coroutine, so the caller never waits for the result.
        GlobalScope.launch {
            val billingResult = withContext(Dispatchers.IO) {
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build())
            }
            val responseCode = billingResult?.responseCode
            // If billingClient is null, responseCode is null and trackError drops it, so that case
            // is not reported. Any other non-OK code is tracked under "acknowledge".
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                trackError(responseCode, "acknowledge")
            }
        }
    }

    /**
     * If Google Play service is connected, run given task.
     * Otherwise, add given task to pending list and
     * start Google Play service connection. After successful
     * connection run tasks from pending list in given order
     */
    private fun executeServiceRequest(runnable: Runnable) {
        // Runs inline when connected. Otherwise the task is queued and a connection is requested;
        // if a connection is already pending, the task just waits for it.
        if (isServiceConnected) {
            runnable.run()
        } else {
            pendingTasks.add(runnable)
            startServiceConnection()
        }
    }

    /** Let's check if validation passed successfully  */
    private fun isResponseSuccess(response: ResponseWrapper<ResponseOk>): Boolean {
        // A response counts as success only with a non-null result whose status is exactly "ok".
        // An error payload or any other status fails.
        return response.result != null && response.result.status == "ok"
    }

    /**
     * Check if subscriptions are enabled in configuration
     * and supported by the billing client
     * @return true if subscriptions supported, false otherwise
     */
    fun isSubscriptionsAllowed(): Boolean {
        val billingResult = billingClient
            ?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        // Needs both the configuration flag, read from the AppConfiguration singleton, and an OK
        // feature check. A null client makes the check null, so the result is false.
        return AppConfiguration.instance().isSubscriptionsEnabled && (billingResult?.responseCode == BillingClient.BillingResponseCode.OK)
    }

    fun isSubscriptionTriggersEnabled(): Boolean {
        // Both subscription support and the separate triggers flag in the configuration must be
        // true.
        return isSubscriptionsAllowed() && AppConfiguration.instance().isSubscriptionTriggersEnabled
    }

    /**
     * Track with send event to BI
     * @param label label
     */
    private fun trackBIEvent(label: String) {
        // Sends the label with the screen name and src stored by the last initiatePurchaseFlow
        // call. These are empty strings if no flow was started.
        actionTrackerBI.sendActionToBI(purchaseResultTrackingScreenName,
            label,
            purchaseResultTrackingSrc)
    }

    private fun trackDialogShowBIEvent(screenLabel: String) {
        actionTrackerBI.trackDialogShow(screenLabel)
    }

    /**
     * An inner class so it can reach the manager's validation and tracking state. It is registered
     * as the client's single purchase listener in initBillingClient.
     */
    private inner class PurchasesListener : PurchasesUpdatedListener {

        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: MutableList<Purchase>?
        ) {
            Logger.d(TAG, ("PurchasesUpdatedListener: billingResult = "
                    + billingResult.responseCode + ", debugMessage = "
                    + billingResult.debugMessage))
            when {
                // Every purchase in the update is validated. The later state checks decide whether
                // it is consumed or acknowledged, so pending purchases are validated but left
                // alone.
                billingResult.responseCode == BillingClient.BillingResponseCode.OK
                        && purchases != null -> {
                    for (purchase in purchases) {
                        validatePurchase(purchase)
                    }
                }
                billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    trackDialogShowBIEvent("Try_in_other_moment")
                    trackError(PurchaseErrorCode.ITEM_ALREADY_OWNED.code, "buy")
                }
                else -> {
                    // A cancel is recorded as the BI "Cancel" event and also tracked as a "buy"
                    // error with its response code. An OK code that came with a null purchase list
                    // also ends up in this branch.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                        trackBIEvent("Cancel")
                    }
                    trackError(billingResult.responseCode, "buy")
                }
            }
        }
    }

    /**
     * A null code, such as from a missing client, is silently ignored. Any other code is sent as a
     * string together with the step label.
     */
    private fun trackError(errorCode: Int?, step: String) {
        if (errorCode != null) {
            StatisticsManager.instance()
                .addInstantEvent(StatisticEventType.GOOGLE_PURCHASE_ERROR, "$errorCode", step)
        }
    }

    /**
     * Src values that getSrcValue returns for known purchase screens. They also go into the
     * billing flow's profile ID and the backend requests.
     */
    companion object {
        private const val TAG = "PaymentManager"
        private const val SRC_SCREEN_UNKNOWN = "screen_unknown"
        private const val SRC_SCREEN_WALLET = "screen_wallet"
        private const val SRC_SCREEN_EARN = "screen_EARN"
        private const val SRC_SCREEN_MARKET = "screen_market"
        private const val SRC_SCREEN_FEED = "screen_feed"
        private const val SRC_SCREEN_SECRET_ANSWER = "screen_secret_answer"
        private const val SRC_SCREEN_LB_FRIENDS = "screen_LB_friends"
        private const val SRC_SCREEN_LB_COUNTRY = "screen_LB_country"
        private const val SRC_SCREEN_LB_DESC = "screen_LB_desc"
    }
}
