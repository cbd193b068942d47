/*
 * Shows the list of market offers and the user's coin balance. onCreate builds a
 * MarketPresenterImpl with this activity as its view, a new MarketRepositoryImpl, UserManager and
 * the optional screen label, and passes that presenter to MarketAdapter. It then asks the
 * presenter to load the offers, which come back through updateOfferList into the adapter. The
 * presenter reports results through the show* methods as toasts, a confirm dialog or an external
 * link. A confirmation in that dialog returns through onActivateOfferFromDialog to
 * presenter.activateOffer. The balance is read once at start and then refreshed from userLiveData.
 */
package com.evverel.features.market

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.clickactions.MarketOpenActionResolver
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.databinding.ActivityMarketBinding
import com.evverel.features.market.adapter.MarketAdapter
import com.evverel.features.market.adapter.MarketItemDecorator
import com.evverel.features.market.dialogs.OfferConfirmDialog
import com.evverel.features.market.dialogs.OfferConfirmDialogAction
import com.evverel.features.purchases.ui.openaction.CoinSaleDialogOpenAction
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.model.domain.market.Offer
import com.evverel.model.domain.user.User
import com.evverel.network.error.APIError
import org.koin.android.ext.android.getKoin

class MarketActivity : OnResultSubscriptionActivity(), MarketView, OfferConfirmDialogAction, Observer<User?> {
    private val userManager: UserManager by lazy {
        getKoin().get<UserManager>()
    }
    private val actionTrackerBI : ActionTrackerBI by lazy {
        getKoin().get<ActionTrackerBI>()
    }

    private lateinit var marketPresenter: MarketPresenterImpl
    private lateinit var marketAdapter: MarketAdapter

    private lateinit var rvMarketOffers: RecyclerView
    private lateinit var etvMarketEarn: EmojiAppCompatTextView
    private lateinit var tvMarketCoinsTitle: AppCompatTextView
    private lateinit var viewBinding: ActivityMarketBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityMarketBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Null when the intent has no "screen_label" extra; the presenter receives it unchanged.
        val screenLabel = intent.getStringExtra("screen_label")
        marketPresenter = MarketPresenterImpl(this, MarketRepositoryImpl(), userManager, screenLabel)
        marketAdapter = MarketAdapter(marketPresenter, actionTrackerBI)
        // Must run before setupCoinsBottomView, because initViews inside it assigns the lateinit
        // text views that method uses. Reversing the order throws
        // UninitializedPropertyAccessException.
        setupLayout()
        setupCoinsBottomView()
        marketPresenter.loadAllOffers()
        // The activity is both lifecycle owner and observer, so onChanged runs only while the
        // activity is started, and observation ends when it is destroyed.
        userManager.userLiveData.observe(this, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is handled the same way as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupLayout() {
        initViews()
        // The toolbar becomes the action bar, with its title hidden and an up arrow shown.
        setSupportActionBar(findViewById(R.id.marketToolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        rvMarketOffers.layoutManager = linearLayoutManager
        // The pixel padding is converted to dp by dividing by density and truncating. For example,
        // 48 px at density 3.0 gives 16, so the decorator receives a dp value, not pixels.
        val itemPaddingInPx = resources.getDimensionPixelSize(R.dimen.market_item_side_padding)
        val itemDecorator = MarketItemDecorator(
            (itemPaddingInPx / resources.displayMetrics.density).toInt()
        )
        rvMarketOffers.addItemDecoration(itemDecorator)
        // Declares that the list's own size may change as items change.
        rvMarketOffers.setHasFixedSize(false)
        rvMarketOffers.adapter = marketAdapter
    }

    private fun initViews() {
        rvMarketOffers = viewBinding.rvMarketOffers
        etvMarketEarn = viewBinding.etvMarketEarn
        tvMarketCoinsTitle = viewBinding.tvMarketCoinsTitle
    }

    private fun setupCoinsBottomView() {
        // The starting balance comes straight from userManager.user; later changes arrive through
        // onChanged.
        updateCoinsCount(userManager.user.wallet.total.toString())
        val appConfiguration = AppConfiguration.instance()
        val enableBuyCoins = appConfiguration.isSalesFunnelGoodsMarketEnabled()
        // The buy button appears only when the configuration flag enables it. Otherwise it is
        // INVISIBLE rather than GONE, so it still takes up its space in the layout.
        if (enableBuyCoins) {
            val storeButtonTitleString = resources.getString(R.string.profile_wallet_buy_button_title)
            val fireEmoji = "\uD83D\uDD25"
            // The resource's single format placeholder receives the fireEmoji string.
            val formattedBuyButtonTitle = String.format(storeButtonTitleString, fireEmoji)
            etvMarketEarn.text = formattedBuyButtonTitle
            etvMarketEarn.visibility = View.VISIBLE
            etvMarketEarn.setOnClickListener { openCoinSaleDialog() }
        } else {
            etvMarketEarn.visibility = View.INVISIBLE
        }
    }

    private fun updateCoinsCount(coinsTotal: String) {
        tvMarketCoinsTitle.text = coinsTotal
    }

    /**
     * A null user is ignored, and the last balance shown stays on screen.
     */
    override fun onChanged(user: User?) {
        user?.let { updateCoinsCount(it.wallet.total.toString()) }
    }

    override fun updateOfferList(list: List<Offer>) {
        marketAdapter.setItems(list)
    }

    override fun showNoCoinsError() {
        val fire = "\uD83D\uDD25"
        // The error text is formatted with the same symbol string that the buy button uses.
        val noCoins = getString(R.string.errors_error_not_enough_coins, fire)
        showToast(noCoins)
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

    override fun showOfferDialog(offer: Offer) {
        // The offer and this activity are set as properties after construction. The dialog can
        // report a confirmation back only through offerConfirmDialogView, which reaches
        // onActivateOfferFromDialog.
        val dialog = OfferConfirmDialog()
        dialog.offer = offer
        dialog.offerConfirmDialogView = this
        dialog.show(supportFragmentManager, "offer_dialog")
    }

    override fun showOfferScreen(offer: Offer) {
        // Opens offer.link in whichever app handles ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no app can handle the link.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(offer.link)
        startActivity(intent)
    }

    override fun openEarnScreen() {
        val appConfiguration = AppConfiguration.instance()
        // A new resolver is built from the current configuration on each call, so the destination
        // follows the latest AppConfiguration.
        val openCoinEarnActionResolver = MarketOpenActionResolver(appConfiguration)
        openCoinEarnActionResolver.execute(this)
    }

    private fun openCoinSaleDialog() {
        // "buy_coins_market" is the label handed to the sale dialog action for this entry point.
        val coinSaleDialogOpenAction = CoinSaleDialogOpenAction("buy_coins_market")
        coinSaleDialogOpenAction.execute(this)
    }

    /**
     * The dialog's confirmation goes to the presenter, which performs the activation and then
     * calls back a show* method.
     */
    override fun onActivateOfferFromDialog(offer: Offer) {
        marketPresenter.activateOffer(offer)
    }
}
