/*
 * Wraps a Play Billing client that sells one-time coin products and subscriptions. It connects to
 * billing, loads the product details whose ids come from app configuration, launches purchase
 * flows, and has a backend validate each finished purchase. After validation, coins are consumed
 * and subscriptions are acknowledged. Most billing work goes through executeServiceRequest, which
 * runs a task at once when connected or queues it in pendingTasks until setup succeeds. init must
 * come first: its in-app details query, on success, chains the subscription and discount queries,
 * each announcing readiness on EventBus. Screen name and src saved by initiatePurchaseFlow are
 * read later by asynchronous callbacks for the backend source label and BI tracking.
 */
package com.evverel.features.purchases

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleObserver
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResult.InAppMessageResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.eventbus.events.GoogleInAppInitializedEvent
import com.evverel.core.eventbus.events.GoogleSubscriptionDiscountInitializedEvent
import com.evverel.core.eventbus.events.GoogleSubscriptionInitializedEvent
import com.evverel.core.eventbus.events.SubscriptionBoughtEvent
import com.evverel.core.secure.encryptAES
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.core.user.UserManager
import com.evverel.core.user.UserUpdateCallback
import com.evverel.features.firebase.inapp.FirebaseInAppManager
import com.evverel.features.purchases.ui.dialog.SubscriptionUtils
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.network.request.purchase.FinishPurchaseRequest
import com.evverel.network.request.purchase.ValidateCoinsPurchaseRequest
import com.evverel.network.request.purchase.ValidateSubscriptionPurchaseRequest
import com.evverel.network.response.ResponseOk
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.util.PlayServicesChecker
import com.evverel.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Owns a single BillingClient plus the loaded product details; userManager supplies the uid and
 * user refreshes, appConfiguration supplies product ids, flags and the purchase key, and
 * firebaseInAppManager is triggered after a finished coin purchase.
 */
class PaymentManager(
    private val appContext: Context,
    private val userManager: UserManager,
    private val actionTrackerBI: ActionTrackerBI,
    private val firebaseInAppManager: FirebaseInAppManager,
    private val appConfiguration: AppConfiguration,
) : LifecycleObserver {

//region variables
    private var billingClient: BillingClient? = null

    /**
     * Makes init run its setup once; destroy resets it so a later init rebuilds everything.
     */
    private var isInitialized = false
    /**
     * Set true only by a successful setup callback, and cleared by disconnect, destroy and a
     * consume retry; executeServiceRequest reads it to choose between running a task now and
     * queuing it.
     */
    private var isServiceConnected = false
    /**
     * Stops a second startConnection while one is pending; both setup callbacks clear it so a
     * later request can reconnect.
     */
    private var billingClientConnecting = false
    /**
     * At most one backend coin validation at a time; a purchase arriving while this is set is only
     * logged, not queued, and stays unacknowledged so validateRecentPurchases can offer it again.
     */
    private var inAppValidationInProgress = false
    /**
     * Same single-flight guard for subscription validation, cleared in the request callback
     * whatever the outcome.
     */
    private var subscriptionValidationInProgress = false
    /**
     * Retries after SERVICE_DISCONNECTED while consuming: 0 to 1 retries, 1 to 2 retries, at 2 it
     * stops, so at most three consume attempts per run; any success resets it to 0.
     */
    private var consumeRetryCounter = 0

    // Product detailed info
    val inAppProductDetailsList: MutableList<ProductDetails> = mutableListOf()
    /**
     * Filled by querySubscriptionsProductDetails; non-empty means subscriptions are ready, and
     * getTrialSubscription and subscription validation search it by product id.
     */
    val subscriptionsProductDetailsList: MutableList<ProductDetails> = mutableListOf()
    /**
     * Holds only the first product returned for the configured discount id; null until that query
     * succeeds.
     */
    var subscriptionsDiscountProductDetails: ProductDetails? = null
        private set
    /**
     * Product ids copied from configuration; an empty configuration value leaves the previous
     * content in place. validatePurchase also uses this list to decide whether a purchase is coins
     * or a subscription.
     */
    private val inAppProductsDetailsListFromConfig: MutableList<String> = mutableListOf()
    private val subscriptionsDetailsListFromConfig: MutableList<String> = mutableListOf()
    private val subscriptionsDiscountProductDetailsListFromConfig: MutableList<String> = mutableListOf()

    /**
     * Set by initiatePurchaseFlow and read later from billing and backend callbacks, so a second
     * flow started before those callbacks arrive changes the values they see.
     */
    private var purchaseResultTrackingScreenName = ""
    private var purchaseResultTrackingSrc = ""

    /**
     * Billing tasks waiting for a connection, run in insertion order after a successful setup and
     * then cleared; after a failed setup they stay queued until the next executeServiceRequest
     * reconnects.
     */
    private val pendingTasks: MutableList<Runnable> = ArrayList()
//endregion

//region Init Purchase manager

    fun init() {
        // Order matters: the client must exist before startServiceConnection, since
        // billingClient?. skips a null client, and the config ids must be filled before the queued
        // details query runs and reads them.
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
     * Copies ids only when the configuration value is non-empty and, for subscriptions and
     * discount, only when the matching feature flag is on; the single discount id is wrapped into
     * a one-element list so it can share the query code.
     */
    private fun fillSkuFromConfig() {
        Logger.d(TAG, "In-app packages from RLT: ${appConfiguration.availableCoinSaleProducts}")
        //region In-app Sku Details
        if (appConfiguration.availableCoinSaleProducts.isNotEmpty()) {
            inAppProductsDetailsListFromConfig.clear()
            inAppProductsDetailsListFromConfig.addAll(appConfiguration.availableCoinSaleProducts)
        }
        //endregion

        //region Subscription Sku Details
        if (appConfiguration.isSubscriptionsEnabled) {
            if (appConfiguration.subscriptionPackages.isNotEmpty()) {
                Logger.d(TAG, "Subscription packages from RLT: ${appConfiguration.subscriptionPackages}")
                subscriptionsDetailsListFromConfig.clear()
                subscriptionsDetailsListFromConfig.addAll(appConfiguration.subscriptionPackages)
            }
        }
        //endregion

        //region Subscription Discount Sku Details
        if (appConfiguration.isSubscriptionDiscountEnabled) {
            if (appConfiguration.subscriptionDiscountPackage.isNotEmpty()) {
                Logger.d(TAG, "Subscription Discount package from RLT: ${appConfiguration.subscriptionDiscountPackage}")
                subscriptionsDiscountProductDetailsListFromConfig.clear()
                subscriptionsDiscountProductDetailsListFromConfig.add(appConfiguration.subscriptionDiscountPackage)
            }
        }
        //endregion
    }
//endregion

//region Show Billing and Purchase

    fun initiatePurchaseFlow(
        activity: Activity,
        packageId: String,
        purchaseResultTrackingScreenName: String,
        purchaseResultTrackingSrc: String = ""
    ) {
        // Stored before the request so the values are already in place when a queued flow runs and
        // when the purchase listener and validation callbacks read them.
        this.purchaseResultTrackingScreenName = purchaseResultTrackingScreenName
        this.purchaseResultTrackingSrc = purchaseResultTrackingSrc
        executeServiceRequest {
            Logger.d(TAG, "Launching in-app purchase flow.")

            // Searches in-app, then subscriptions, then the discount product, and the first match
            // wins; only products already loaded can be found, so a call before details load takes
            // the not-found branch.
            val productDetails: ProductDetails? = inAppProductDetailsList.find { it.productId == packageId }
                ?: subscriptionsProductDetailsList.find {it.productId == packageId }
                ?: subscriptionsDiscountProductDetails?.takeIf { it.productId == packageId }

            // Uses the first subscription offer; in-app products carry no subscription offer
            // details, so their token ends up as an empty string.
            val offerToken = productDetails?.subscriptionOfferDetails?.get(0)?.offerToken ?: ""
            if (productDetails != null) {
                val productDetailsParamsList = listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()
                )
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(getObfuscatedAccountId())
                    .setObfuscatedProfileId(getSrcValue())
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build()

                // With a null client the result is null, which also counts as not OK and is
                // tracked as a launch failure.
                val billingResult = billingClient?.launchBillingFlow(activity, billingFlowParams)
                if (billingResult?.responseCode != BillingResponseCode.OK) {
                    trackError(PurchaseErrorCode.LAUNCH_BILLING_FLOW_NOT_OK.code, "purchase_start")
                }
            } else {
                // Shown when packageId matches no loaded product, for example before details have
                // loaded.
                Toast.makeText(appContext, R.string.settings_unsubscribe_failure_title, Toast.LENGTH_LONG).show()
                trackError(PurchaseErrorCode.SKU_NOT_FOUND.code, "purchase_start")
            }
        }
    }

    /**
     * Switches an existing subscription to another plan in DEFERRED replacement mode, under which
     * the new plan begins when the current period ends. Unlike initiatePurchaseFlow it calls the
     * client directly instead of going through executeServiceRequest, and it leaves the tracking
     * screen and src unchanged.
     */
    fun initializePurchaseFlowChangeBillingPeriod(
        activity: Activity,
        oldSubscription: Purchase,
        upgradeOrDowngradeProductDetails: ProductDetails
    ) {
        val changeSubscriptionParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldPurchaseToken(oldSubscription.purchaseToken)
            .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.DEFERRED)
            .build()

        // Same first-offer rule as initiatePurchaseFlow; an empty token when the product has no
        // subscription offers.
        val offerToken = upgradeOrDowngradeProductDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: ""
        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(upgradeOrDowngradeProductDetails)
                .setOfferToken(offerToken)
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setSubscriptionUpdateParams(changeSubscriptionParams)
            .build()

        val billingResult = billingClient?.launchBillingFlow(activity, billingFlowParams)
        if (billingResult?.responseCode != BillingResponseCode.OK) {
            trackError(PurchaseErrorCode.LAUNCH_BILLING_FLOW_NOT_OK.code, "update_subs_start")
        }
    }

    /**
     * Encrypts the current user's uid with the configured purchase key.
     */
    private fun getObfuscatedAccountId(): String {
        val user = userManager.user
        val userUid = user.uid
        return encryptAES(userUid, appConfiguration.purchaseKey)
    }

    /**
     * Each readiness check reads the field that a successful details query fills, so each turns
     * true at the same time as its EventBus event.
     */
    fun isGoogleInAppInitialized() = inAppProductDetailsList.isNotEmpty()

    fun isGoogleSubscriptionsInitialized() = subscriptionsProductDetailsList.isNotEmpty()

    fun isGoogleSubscriptionDiscountInitialized() = subscriptionsDiscountProductDetails != null

    fun isPlayServiceAvailable(): Boolean =
        PlayServicesChecker(appContext).isPlayServicesAvailable

    /**
     * True only after subscription details have loaded and one of them passes
     * SubscriptionUtils.isTrial.
     */
    fun isTrialSubscriptionAvailable(): Boolean {
        return getTrialSubscription() != null
    }

    /**
     * Returns the first match in list order, which is the order kept after the sort in
     * querySubscriptionsProductDetails.
     */
    fun getTrialSubscription(): ProductDetails? {
        return subscriptionsProductDetailsList.firstOrNull {
            SubscriptionUtils.isTrial(it)
        }
    }

    /**
     * Asks the client to show in-app messages of category SUBSCRIPTION_STATUS_UPDATE; does nothing
     * without a client. Only SUBSCRIPTION_STATUS_UPDATED records a statistic, and other result
     * codes are ignored.
     */
    fun initGracePeriod(activity: Activity){
        billingClient?.let { billingClient ->
            Logger.d(TAG, "init Grace Period")
            val inAppMessageParams = InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(SUBSCRIPTION_STATUS_UPDATE)
                .build()
            billingClient.showInAppMessages(activity, inAppMessageParams
            ) { result ->
                when (result.responseCode) {
                    InAppMessageResponseCode.NO_ACTION_NEEDED -> {
                        Logger.d(TAG, "Grace Period - NO_ACTION_NEEDED")
                    }

                    InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED -> {
                        Logger.d(TAG, "Grace Period - SUBSCRIPTION_STATUS_UPDATED")
                        StatisticsManager.instance().addInstantEvent(StatisticEventType.GRACE_PERIOD_UPDATE)
                    }
                }
            }
        }
    }

//endregion

//region Private methods

    private fun initBillingClient() {
        // Builds the client once; PurchasesListener receives every purchase result from flows
        // launched by this client.
        if (billingClient == null) {
            Logger.d(TAG,"init billing client")
            billingClient =  BillingClient.newBuilder(appContext)
                .enablePendingPurchases()
                .setListener(PurchasesListener())
                .build()
        }
    }

    /**
     * Queued until connected; maps every configured id to an INAPP product query. Success is
     * judged by a non-empty result list, not by the response code, which is only logged.
     */
    private fun queryInAppProductsSkuDetails() {
        executeServiceRequest {
            Logger.d(TAG, "queryInAppProductsSkuDetails")
            val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
            val productList = inAppProductsDetailsListFromConfig.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
            queryProductDetailsParamsBuilder.setProductList(productList)

            billingClient?.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build()) {
                    billingResult, productDetailsList ->
                Logger.d(
                    TAG, "[InApp] querySkuDetails received. " +
                        "responseCode = ${billingResult.responseCode}, message = ${billingResult.debugMessage}"
                )
                Logger.d(TAG, "[InApp] Received SKU list size = ${productDetailsList.size}")
                if (productDetailsList.isNotEmpty()) {
                    inAppProductDetailsList.clear()
                    // Sorts by one-time price in micros ascending; products without one-time offer
                    // details have a null key, which sortBy places first.
                    if (productDetailsList.size > 1) {
                        productDetailsList.sortBy {
                            it.oneTimePurchaseOfferDetails?.priceAmountMicros
                        }
                    }
                    inAppProductDetailsList.addAll(productDetailsList)
                    // Subscription and discount queries start only here, so they never run if the
                    // in-app query returns nothing.
                    notifyGoogleInAppInitialized()

                    // Subscriptions need both device support and the config flag; the discount
                    // query additionally needs its own flag.
                    if (isSubscriptionsAllowed()) {
                        querySubscriptionsProductDetails()
                        if (appConfiguration.isSubscriptionDiscountEnabled) {
                            querySubscriptionDiscountProductDetail()
                        }
                    } else {
                        Logger.d(TAG, "[Subs] Subscriptions is not supported")
                        trackError(PurchaseErrorCode.SUBSCRIPTIONS_NOT_SUPPORTED.code, "init_subs")
                    }
                } else {
                    // An empty in-app result stops the chain: no subscription or discount details
                    // are requested in this run.
                    trackError(PurchaseErrorCode.SKU_DETAILS_NOT_AVAILABLE.code, "init")
                }
            }
        }
    }

    /**
     * Queued like the in-app query; replaces subscriptionsProductDetailsList only on a non-empty
     * result, so a failed reload keeps the earlier details.
     */
    private fun querySubscriptionsProductDetails() {
        executeServiceRequest {
            Logger.d(TAG, "querySubscriptionsSkuDetails")
            val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
            val productList = subscriptionsDetailsListFromConfig.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            queryProductDetailsParamsBuilder.setProductList(productList)

            billingClient?.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build()) {
                    billingResult, productDetailsList ->
                Logger.d(
                    TAG, "[Subs] querySkuDetails received. " +
                        "responseCode = ${billingResult.responseCode}, message = ${billingResult.debugMessage}"
                )
                Logger.d(TAG, "[Subs] Received SKU list size = ${productDetailsList.size}")
                if (productDetailsList.isNotEmpty()) {
                    subscriptionsProductDetailsList.clear()
                    if (productDetailsList.size > 1) {
                        productDetailsList.sortBy {
                            it.oneTimePurchaseOfferDetails?.priceAmountMicros
                        }
                    }
                    subscriptionsProductDetailsList.addAll(productDetailsList)
                    notifyGoogleSubscriptionInitialized()

                } else {
                    trackError(PurchaseErrorCode.SKU_DETAILS_NOT_AVAILABLE.code, "init_subs")
                }
            }
        }
    }

    /**
     * Queries the single configured discount id as a SUBS product.
     */
    private fun querySubscriptionDiscountProductDetail() {
        executeServiceRequest {
            Logger.d(TAG, "querySubscriptionDiscountSkuDetails")
            val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
            val productList = subscriptionsDiscountProductDetailsListFromConfig.map { productId ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            queryProductDetailsParamsBuilder.setProductList(productList)

            billingClient?.queryProductDetailsAsync(queryProductDetailsParamsBuilder.build()) {
                    billingResult, productDetailsList ->
                Logger.d(
                    TAG, "[Subs_Discount] queryDiscountSkuDetails received. " +
                        "responseCode = ${billingResult.responseCode}, message = ${billingResult.debugMessage}"
                )
                Logger.d(TAG, "[Subs_Discount] Received Discount SKU list size = ${productDetailsList.size}")
                if (productDetailsList.isNotEmpty()) {
                    // Keeps only the first returned product, matching the one-element id list.
                    subscriptionsDiscountProductDetails = productDetailsList[0]
                    notifyGoogleSubscriptionDiscountInitialized()
                } else {
                    trackError(PurchaseErrorCode.SKU_DETAILS_NOT_AVAILABLE.code, "init_sub_discount")
                }
            }
        }
    }

    /**
     * Posted on the default EventBus so listeners can re-read the matching isGoogle...Initialized
     * check.
     */
    private fun notifyGoogleInAppInitialized() {
        EventBus.getDefault().post(GoogleInAppInitializedEvent())
    }

    private fun notifyGoogleSubscriptionInitialized() {
        EventBus.getDefault().post(GoogleSubscriptionInitializedEvent())
    }

    private fun notifyGoogleSubscriptionDiscountInitialized() {
        EventBus.getDefault().post(GoogleSubscriptionDiscountInitializedEvent())
    }

    /**
     * Receives whether validation found that a trial was purchased.
     */
    internal fun notifySubscriptionBought(isTrial: Boolean) {
        EventBus.getDefault().post(SubscriptionBoughtEvent(isTrial))
    }

    /**
     * Starts two independent queued checks of owned purchases, coins first and subscriptions
     * second, each feeding validatePurchasedItems.
     */
    fun validateRecentPurchases() {
        validateRecentCoinsPurchasesIfNeeded()
        validateRecentSubscriptionsIfNeeded()
    }

    private fun validateRecentCoinsPurchasesIfNeeded() {
        executeServiceRequest {
            Logger.d(TAG, "validate Recent Coins Purchases")
            getRecentPurchases(BillingClient.ProductType.INAPP, ::validatePurchasedItems)
        }
    }

    private fun validateRecentSubscriptionsIfNeeded() {
        executeServiceRequest {
            Logger.d(TAG, "validate Recent Subscriptions Purchases, isSubscriptionsAllowed() = ${isSubscriptionsAllowed()}")
            if (isSubscriptionsAllowed()) {
                getRecentPurchases(BillingClient.ProductType.SUBS, ::validatePurchasedItems)
            }
        }
    }

    /**
     * Validates only purchases in PURCHASED state that are still unacknowledged; pending purchases
     * are skipped.
     */
    internal fun validatePurchasedItems(purchaseList: List<Purchase>) {
        Logger.d(TAG, "validatePurchasedItems: items: $purchaseList")
        purchaseList.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                && !purchase.isAcknowledged
            ) {
                validatePurchase(purchase)
            }
        }
    }

    /**
     * Any non-OK result is passed on as an empty list, so callers cannot tell a query error from
     * having no purchases; with a null client the callback is never called.
     */
    private fun getRecentPurchases(
        @BillingClient.ProductType productType: String,
        onPurchaseListAction: (List<Purchase>) -> Unit
    ) {
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams
                .newBuilder()
                .setProductType(productType)
                .build()
        ) { billingResult, purchaseList ->
            onPurchaseListAction(
                if (billingResult.responseCode == BillingResponseCode.OK)
                        purchaseList
                else
                    emptyList()
            )
        }
    }

    /**
     * Takes the first owned subscription, or null when none is owned or the query failed.
     */
    fun getLatestSubscription(onPurchaseAction: (Purchase?) -> Unit) {
        getRecentPurchases(BillingClient.ProductType.SUBS) {
            onPurchaseAction(it.firstOrNull())
        }
    }

    fun hasLatestSubscription(onResultAction: (Boolean) -> Unit) {
        getLatestSubscription { onResultAction(it != null) }
    }

    /**
     * On OK, reports the finished transaction to the backend with the token from the consume
     * result and the src label; on backend success it sends the paid BI event, refreshes the user
     * so the new coin count shows, and fires the in-app purchase trigger.
     */
    private fun consumePurchase(purchaseToken: String) {
        Logger.d(TAG, "Consume product with token: $purchaseToken started")

        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient?.consumeAsync(consumeParams) {
                billingResult, finishPurchaseToken ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                consumeRetryCounter = 0
                Logger.d(TAG, "Product consumed successfully. You can buy it again. Finishing transaction on MW")
                FinishPurchaseRequest(
                    finishPurchaseToken,
                    getSrcValue(),
                    NetworkActionCallback<ResponseOk> { wrapper ->
                        if (isResponseSuccess(wrapper)) {
                            Logger.d(TAG, "Transaction finish success. Force update user to show new coins count")
                            trackBIEvent("paid")
                            updateCurrentUser()
                            firebaseInAppManager.triggerEvent("trigger_in_app_purchase")
                        } else {
                            Logger.d(TAG, "Transaction finish failed. Error = ${wrapper.error?.errorId}")
                        }
                    }
                ).execute()
            } else {
                trackError(billingResult.responseCode, "consume")
                Logger.d(TAG, "Product consuming error: ${billingResult.responseCode}, ${billingResult.debugMessage}")
                if (billingResult.responseCode == BillingResponseCode.SERVICE_DISCONNECTED) {
                    if (consumeRetryCounter < 2) {
                        consumeRetryCounter++
                        isServiceConnected = false
                        executeServiceRequest { consumePurchase(purchaseToken) }
                    }
                }
            }
        }
    }

    /**
     * Errors from the refresh are ignored; action runs only with the refreshed user.
     */
    private fun updateCurrentUser(action: ((User) -> Unit)? = null) {
        userManager.forceUpdateCurrentUser(object : UserUpdateCallback() {
            override fun onError(error: APIError) {
            }

            override fun onSuccess(user: User) {
                action?.invoke(user)
            }
        })
    }

    /**
     * Maps the stored screen name to a source label: fixed labels for some screens, the caller's
     * src passed through for coin, promo and subscription screens, and "screen_unknown" otherwise.
     * Example: screen "google_popup_sub" with src "banner" gives "banner"; "google_popup_market"
     * gives "screen_market".
     */
    private fun getSrcValue(): String {
        return when (purchaseResultTrackingScreenName) {
            SCREEN_EARN -> "screen_EARN"
            SCREEN_MARKET -> "screen_market"
            SCREEN_LEADERBOARD_FRIENDS -> "screen_LB_friends"
            SCREEN_LEADERBOARD_COUNTRY -> "screen_LB_country"
            SCREEN_LEADERBOARD_DESCRIPTION -> "screen_LB_desc"
            SCREEN_FEED_REWARD -> "screen_feed"
            SCREEN_SECRET_ANSWER -> "screen_secret_answer"
            SCREEN_WALLET -> "screen_wallet"
            SCREEN_COINS_NOT_ENOUGH -> purchaseResultTrackingSrc

            SCREEN_COINS_PROMO -> purchaseResultTrackingSrc
            SCREEN_SUBSCRIPTION -> purchaseResultTrackingSrc
            SCREEN_SUBSCRIPTION_TRIAL -> purchaseResultTrackingSrc
            SCREEN_SUBSCRIPTION_DISCOUNT -> purchaseResultTrackingSrc
            else -> "screen_unknown"
        }
    }

//endregion

    fun destroy() {
        // Resets flags so a later init rebuilds the client; the connection is ended and the
        // reference dropped only when the client reports ready.
        isServiceConnected = false
        isInitialized = false
        billingClient?.let { client ->
            if (client.isReady){
                Logger.d(TAG, "Destroying billingClient")
                client.endConnection()
                billingClient = null
            }
        }
    }

    private fun startServiceConnection() {
        // The guard means overlapping requests share one connection attempt; their tasks all wait
        // in pendingTasks.
        if (!billingClientConnecting) {
            billingClientConnecting = true
            Logger.d(TAG,"Start billingClient connection")
            billingClient?.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    Logger.d(TAG, "Setup finished. Response code: ${billingResult.responseCode}, debug message: ${billingResult.debugMessage}")
                    if (billingResult.responseCode == BillingResponseCode.OK) {
                        Logger.d(TAG, "onBillingSetupFinished successfully. Run ${pendingTasks.size} pending tasks")
                        // Set before running tasks so a task that calls executeServiceRequest runs
                        // immediately instead of being added to the list while it is being
                        // iterated.
                        isServiceConnected = true
                        pendingTasks.forEach { task -> task.run() }
                        pendingTasks.clear()
                    } else {
                        // On a failed setup the queued tasks remain and nothing retries until the
                        // next request calls startServiceConnection.
                        trackError(billingResult.responseCode, "init")
                    }
                    billingClientConnecting = false
                }

                override fun onBillingServiceDisconnected() {
                    billingClientConnecting = false
                    isServiceConnected = false
                }
            })
        }
    }

    /**
     * Routes by the first product id only: ids in the configured coin list go to coin validation,
     * and any other id is treated as a subscription.
     */
    private fun validatePurchase(purchase: Purchase) {
        Logger.d(TAG, "Sending purchase validation on MW with params: " +
           "token = ${purchase.purchaseToken}, order_id = ${purchase.orderId}, product_id = ${purchase.products[0]}")
        if (inAppProductsDetailsListFromConfig.contains(purchase.products[0])) {
            validateInAppPurchase(purchase)
        } else {
            validateSubscriptionPurchase(purchase)
        }
    }

    /**
     * Sends token, order id and product id to the backend; on success a PURCHASED item is
     * consumed, which finishes the transaction on the backend. On failure an error is tracked only
     * when a result came back with a non-ok status, and a toast is shown.
     */
    private fun validateInAppPurchase(purchase: Purchase) {
        if (!inAppValidationInProgress) {
            inAppValidationInProgress = true
            val validateCoinsPurchaseRequest =
                ValidateCoinsPurchaseRequest (
                    purchase.purchaseToken,
                    purchase.orderId!!,
                    purchase.products[0],
                    NetworkActionCallback<ResponseOk> {
                            wrapper: ResponseWrapper<ResponseOk> ->
                        when {
                            isResponseSuccess(wrapper) -> {
                                Logger.d(TAG, "[InApp] Validation success")
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED)
                                    consumePurchase(purchase.purchaseToken)
                            }
                            else -> {
                                Logger.d(TAG, "[InApp] Validation failed. Error = ${wrapper.error?.errorId}")
                                if (wrapper.result != null && (wrapper.result as ResponseOk).status != STATUS_OK) {
                                    trackError(PurchaseErrorCode.VALIDATE_PURCHASE_COINS_FAILED_RESPONSE_NOT_OK.code, "validate")
                                }
                                Toast.makeText(appContext, R.string.errors_generic_error, Toast.LENGTH_LONG).show()
                            }
                        }
                        // Cleared after both outcomes so the next coin purchase can be validated.
                        inAppValidationInProgress = false
                    }
                )
            validateCoinsPurchaseRequest.execute()
        } else {
            Logger.d(TAG, "[InApp] Validation in progress, can't start new one")
        }
    }

    /**
     * Sends the BI confirmation event, then asks the backend to validate with the src label. On
     * success it refreshes the user and acknowledges the purchase, both started without waiting
     * for each other.
     */
    private fun validateSubscriptionPurchase(purchase: Purchase) {
        if (!subscriptionValidationInProgress) {
            subscriptionValidationInProgress = true
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                trackBIEvent("confirmation payments")
            }
            val validateSubscriptionPurchaseRequest =
                ValidateSubscriptionPurchaseRequest (
                    purchase.purchaseToken,
                    purchase.orderId!!,
                    purchase.products[0],
                    getSrcValue(),
                    NetworkActionCallback<ResponseOk> {
                            wrapper: ResponseWrapper<ResponseOk> ->
                        when {
                            isResponseSuccess(wrapper) -> {
                                Logger.d(TAG, "[Subs] Validation success")
                                // Read before the refresh, so the comparison below can see whether
                                // this purchase used up the free trial.
                                val wasFreeTrialAvailable = userManager.user.isFreeTrialAvailable
                                updateCurrentUser {
                                    val productDetails = subscriptionsProductDetailsList.firstOrNull { it.productId == purchase.products[0] }
                                    val billingPeriod = productDetails?.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(0)?.billingPeriod
                                    // Trial means the free-trial flag changed across the refresh
                                    // and the product's first pricing phase has a billing period.
                                    // Example: true before, false after, period "P1M" gives true;
                                    // an unchanged flag gives false.
                                    val isTrialPurchased = wasFreeTrialAvailable != it.isFreeTrialAvailable && !billingPeriod.isNullOrEmpty()
                                    notifySubscriptionBought(isTrialPurchased)
                                }
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                                    acknowledgeSubscription(purchase)
                                }
                            }
                            else -> {
                                Logger.d(TAG, "[Subs] Validation failed. Error = ${wrapper.error?.errorId}")
                                // Unlike coin validation, this also tracks an error when no result
                                // came back at all.
                                if (wrapper.result == null || (wrapper.result as ResponseOk).status != STATUS_OK) {
                                    trackError(PurchaseErrorCode.VALIDATE_PURCHASE_SUBSCRIPTION_FAILED_RESPONSE_NOT_OK.code, "validate")
                                }
                                Toast.makeText(appContext, R.string.errors_generic_error, Toast.LENGTH_LONG).show()
                            }
                        }
                        subscriptionValidationInProgress = false
                    }
                )
            validateSubscriptionPurchaseRequest.execute()
        } else {
            Logger.d(TAG, "[Subs] Validation in progress, can't start new one")
        }
    }

    /**
     * Acknowledges on the IO dispatcher through the suspending billing extension; a null client
     * gives a null result, which trackError ignores.
     */
    private fun acknowledgeSubscription(purchase: Purchase) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
        GlobalScope.launch {
            val ackPurchaseResult = withContext(Dispatchers.IO) {
                billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build())
            }
            if (ackPurchaseResult?.responseCode != BillingResponseCode.OK) {
                trackError(ackPurchaseResult?.responseCode, "acknowledge")
            }
        }
    }

    /**
     * Every queued billing call passes through here, so calls made before the connection is up are
     * neither lost nor run against an unready client.
     */
    private fun executeServiceRequest(runnable: Runnable) {
        if (isServiceConnected) {
            runnable.run()
        } else {
            pendingTasks.add(runnable)
            startServiceConnection()
        }
    }

    /**
     * Success only when a result exists and its status equals STATUS_OK; a missing result counts
     * as failure.
     */
    private fun isResponseSuccess(wrapper: ResponseWrapper<ResponseOk>): Boolean {
        return wrapper.result?.status == STATUS_OK
    }

    /**
     * False when there is no client or the feature check is not OK, and always false when the
     * config flag is off.
     */
    fun isSubscriptionsAllowed(): Boolean {
        val responseCode: BillingResult? = billingClient?.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val isSubsSupported = (responseCode != null && responseCode.responseCode == BillingResponseCode.OK )

        return AppConfiguration.instance().isSubscriptionsEnabled && isSubsSupported
    }

    /**
     * Needs subscriptions to be allowed and the trigger flag to be on in configuration.
     */
    fun isSubscriptionTriggersEnabled(): Boolean {
        return isSubscriptionsAllowed() && AppConfiguration.instance().isSubscriptionTriggersEnabled
    }

    private fun trackBIEvent(action: String) {
        actionTrackerBI.sendActionToBI(purchaseResultTrackingScreenName, action, purchaseResultTrackingSrc)
    }

    private fun trackDialogShowBIEvent(dialogName: String) {
        actionTrackerBI.trackDialogShow(dialogName)
    }

    /**
     * A null code, for example from a failed acknowledge with no client, records nothing.
     */
    private fun trackError(responseCode: Int?, source: String) {
        responseCode?.let {
            StatisticsManager.instance().addInstantEvent(
                StatisticEventType.GOOGLE_PURCHASE_ERROR, responseCode.toString(), source)
        }
    }

    /**
     * Builds an eight-character string of 0 and 1 flags in fixed order: initialized, client
     * present, connecting, connected, config subscription ids present, subscription details
     * loaded, subscriptions allowed, subscriptions enabled. Example: all true except connecting
     * gives "11011111".
     */
    fun getStatusCode(): String {
        var code = ""
        code += getStatusCode(isInitialized)
        code += getStatusCode(billingClient != null)
        code += getStatusCode(billingClientConnecting)
        code += getStatusCode(isServiceConnected)
        code += getStatusCode(subscriptionsDetailsListFromConfig.isNotEmpty())
        code += getStatusCode(subscriptionsProductDetailsList.isNotEmpty())
        code += getStatusCode(isSubscriptionsAllowed())
        code += getStatusCode(AppConfiguration.instance().isSubscriptionsEnabled)

        return code
    }

    private fun getStatusCode(value:Boolean): String {
        return if (value) "1" else "0"
    }


//region Inner logic

    enum class PurchaseErrorCode(val code: Int) {
        /**
         * These codes are reported through trackError in the same field as raw billing response
         * codes.
         */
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
     * Handles results of launched purchase flows: OK with a list validates each purchase;
     * ITEM_ALREADY_OWNED shows the retry dialog event and tracks its own code; any other result is
     * tracked, with a Cancel BI event when the user canceled. OK with a null list falls into the
     * last branch.
     */
    private inner class PurchasesListener : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            Logger.d(TAG, "PurchasesUpdatedListener: billingResult = ${billingResult.responseCode}, debugMessage = ${billingResult.debugMessage}")
            when {
                billingResult.responseCode == BillingResponseCode.OK && purchases != null -> {
                    for (purchase in purchases) {
                        validatePurchase(purchase)
                    }
                }
                billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    trackDialogShowBIEvent("Try_in_other_moment")
                    trackError(PurchaseErrorCode.ITEM_ALREADY_OWNED.code, "buy")
                }
                else -> {
                    if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
                        trackBIEvent("Cancel")
                    }
                    trackError(billingResult.responseCode, "buy")
                }
            }
        }
    }

    companion object {
        private const val SCREEN_EARN = "google_popup_earn"
        private const val SCREEN_MARKET = "google_popup_market"
        private const val SCREEN_LEADERBOARD_FRIENDS = "google_popup_LB_friends"
        private const val SCREEN_LEADERBOARD_COUNTRY = "google_popup_LB_country"
        private const val SCREEN_LEADERBOARD_DESCRIPTION = "google_popup_LB_desc"
        private const val SCREEN_SECRET_ANSWER = "google_popup_secret_answer"
        private const val SCREEN_COINS_PROMO = "google_popup_coins_promo"
        private const val SCREEN_FEED_REWARD = "google_popup_reward"
        private const val SCREEN_WALLET = "google_popup_wallet"
        private const val SCREEN_COINS_NOT_ENOUGH = "google_popup_coins"
        private const val SCREEN_SUBSCRIPTION = "google_popup_sub"
        private const val SCREEN_SUBSCRIPTION_TRIAL = "google_popup_sub_trial"
        private const val SCREEN_SUBSCRIPTION_DISCOUNT = "google_popup_discount"
        /**
         * Passed as the in-app message category in initGracePeriod.
         */
        private const val SUBSCRIPTION_STATUS_UPDATE = 2
        /**
         * Status value the backend returns for success, compared in isResponseSuccess and in the
         * failure branches of validation.
         */
        private const val STATUS_OK = "ok"
        private const val TAG = "PaymentManager"
    }

}
//endregion
