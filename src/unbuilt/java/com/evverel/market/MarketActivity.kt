/*
 * Shows the market screen: a toolbar with an up arrow, the list of offers, the user's coin total
 * and, when enabled, a button that opens a coin sale dialog. The activity builds a
 * MarketPresenterImpl with itself as the view and a MarketRepositoryImpl, gives the presenter to
 * the adapter, then asks for the offers, which come back through the MarketView methods as adapter
 * items or toasts. Confirming in OfferConfirmDialog calls onActivateOfferFromDialog, which sends
 * the offer to the presenter for purchase. The coin total is refreshed by observing the user
 * LiveData from UserManager.
 */
package com.evverel.market

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.databinding.ActivityMarketBinding
import com.evverel.market.adapter.MarketAdapter
import com.evverel.market.adapter.MarketItemDecorator
import com.evverel.market.dialogs.OfferConfirmDialog
import com.evverel.market.dialogs.OfferConfirmDialogAction
import com.evverel.model.domain.market.Offer
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import com.evverel.payment.ui.CoinSaleDialogOpenAction
import com.evverel.social.OnResultSubscriptionActivity
import com.evverel.user.UserManager
import org.koin.android.ext.android.inject

class MarketActivity : OnResultSubscriptionActivity(), MarketView, OfferConfirmDialogAction, Observer<User> {

    /**
     * Both are Koin property delegates, resolved from the Koin container on first access.
     */
    private val userManager: UserManager by inject()
    private val actionTrackerBI: ActionTrackerBI by inject()
    /**
     * All lateinit fields are set during onCreate, so reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ActivityMarketBinding
    private lateinit var etvMarketEarn: EmojiAppCompatTextView
    private lateinit var rvMarketOffers: RecyclerView
    private lateinit var tvMarketCoinsTitle: AppCompatTextView
    private lateinit var marketPresenter: MarketPresenterImpl
    private lateinit var marketAdapter: MarketAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityMarketBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // The screen_label extra may be absent, in which case null is passed through to the offers
        // request.
        marketPresenter = MarketPresenterImpl(
            this,
            MarketRepositoryImpl(),
            userManager,
            intent.getStringExtra("screen_label")
        )
        marketAdapter = MarketAdapter(marketPresenter, actionTrackerBI)

        // setupLayout must run before setupCoinsBottomView because its initViews call assigns the
        // text views read there, and the adapter is attached before any offers are loaded.
        setupLayout()
        setupCoinsBottomView()
        marketPresenter.loadAllOffers()
        // With the activity as lifecycle owner, updates stop once it is destroyed, and a value
        // already held is delivered when it becomes active, overwriting the total read in
        // setupCoinsBottomView.
        userManager.getUserLiveData().observe(this, this);
    }

    /**
     * The toolbar up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupLayout() {
        initViews()
        setSupportActionBar(findViewById<Toolbar>(R.id.marketToolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        rvMarketOffers.layoutManager = LinearLayoutManager(this)
        // Side padding converted from pixels to dp
        val itemDecoratorMargin = (resources.getDimensionPixelSize(R.dimen.market_item_side_padding) / resources.displayMetrics.density).toInt()
        rvMarketOffers.addItemDecoration(MarketItemDecorator(itemDecoratorMargin))
        rvMarketOffers.setHasFixedSize(false)
        rvMarketOffers.adapter = marketAdapter
    }

    private fun initViews() {
        rvMarketOffers = viewBinding.rvMarketOffers
        etvMarketEarn = viewBinding.etvMarketEarn
        tvMarketCoinsTitle = viewBinding.tvMarketCoinsTitle
    }

    /**
     * The total is read directly from the current user first; INVISIBLE keeps the button's space
     * in the layout, unlike GONE.
     */
    private fun setupCoinsBottomView() {
        updateCoinsCount(userManager.user.wallet.total.toString())
        if (AppConfiguration.instance().isSalesFunnelGoodsMarketEnabled) {
            val text = resources.getString(R.string.profile_wallet_buy_button_title)
            // The buy button string is a format string whose placeholder takes a fixed character.
            val buttonText = String.format(text, "\ud83d\udd25")
            etvMarketEarn.text = buttonText
            etvMarketEarn.visibility = View.VISIBLE
            etvMarketEarn.setOnClickListener({ openCoinSaleDialog() })
        } else {
            etvMarketEarn.visibility = View.INVISIBLE
        }
    }

    private fun updateCoinsCount(coinsCount: String) {
        tvMarketCoinsTitle.text = coinsCount
    }

    /**
     * A null user is ignored and the last shown total stays.
     */
    override fun onChanged(user: User?) {
        user?.let {
            updateCoinsCount(user.wallet.total.toString())
        }
    }

    override fun updateOfferList(offers: List<Offer>) {
        marketAdapter.setItems(offers)
    }

    override fun showNoCoinsError() {
        showToast(resources.getString(R.string.errors_error_not_enough_coins, "\ud83d\udd25"))
    }

    override fun showAlreadyPurchasedError() {
        showToast(R.string.market_error_already_purchased)
    }

    override fun showItemExpiredError() {
        showToast(R.string.market_error_item_expired)
    }

    override fun showItemNoFoundError() {
        showToast(R.string.market_error_item_not_found)
    }

    override fun showPromoCodeCopied() {
        showToast(R.string.market_code_copied)
    }

    override fun showOfferActivated() {
        showToast(R.string.market_purchase_success)
    }

    override fun showErrorMessage(error: APIError) {
        showToast(error.errorMessageResource)
    }

    /**
     * The activity is registered as the dialog's confirm target, so confirming lands in
     * onActivateOfferFromDialog.
     */
    override fun showOfferDialog(offer: Offer) {
        val offerDialog = OfferConfirmDialog()
        offerDialog.setOffer(offer)
        offerDialog.setOfferConfirmDialogView(this)
        offerDialog.show(supportFragmentManager, "offer_dialog")
    }

    /**
     * If no installed app can handle the offer link, startActivity throws
     * ActivityNotFoundException.
     */
    override fun showOfferScreen(offer: Offer) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(offer.link)
        startActivity(intent)
    }

    /**
     * Passes a fixed source label to the sale dialog action.
     */
    private fun openCoinSaleDialog() {
        val coinSaleDialogOpenAction = CoinSaleDialogOpenAction("buy_coins_market")
        coinSaleDialogOpenAction.execute(this)
    }

    /**
     * The outcome comes back through the presenter as one of the show methods above.
     */
    override fun onActivateOfferFromDialog(offer: Offer) {
        marketPresenter.activateOffer(offer)
    }

}
