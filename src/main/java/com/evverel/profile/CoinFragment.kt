/*
 * Shows the user's wallet total on a profile tab and offers two actions: opening the question
 * composer and opening a link chosen by the user's stored language. onCreateView inflates the
 * layout, then onViewCreated calls setupViews, which fills the texts and attaches the click
 * listeners once. After that, onChanged rewrites only the count whenever the user LiveData emits.
 * Page visibility is reported to PageTracker both on resume and when the visible hint changes.
 */
package com.evverel.profile

import com.evverel.features.profile.BaseProfileFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import android.content.Context
import android.os.Bundle
import androidx.emoji.widget.EmojiTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evverel.R
import com.evverel.core.clickactions.OpenQuestionComposerAction
import com.evverel.core.user.UserManager
import com.evverel.core.stats.page.PageTracker
import com.evverel.core.view.EmptyStateHolder
import com.evverel.storage.prefs.LocalStorage
import com.evverel.model.domain.user.User
import com.evverel.util.url.UrlUtilities
import org.koin.android.ext.android.inject

/**
 * Shows the user's coin balance and keeps it current by observing the user LiveData while this
 * fragment is started.
 */
class CoinFragment : BaseProfileFragment(), Observer<User> {

    private val userManager: UserManager by inject()
    private val localStorage: LocalStorage by inject()

    /**
     * The activity is only checked for being a LifecycleOwner; inside apply, both the owner and
     * the observer passed to observe are this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is bound to this fragment's lifecycle, so it only fires while the fragment
        // is started and is removed when the fragment is destroyed.
        if (activity is LifecycleOwner) {
            (activity as LifecycleOwner)
                    .apply { userManager.userLiveData.observe(this@CoinFragment, this@CoinFragment) }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reports when the tab becomes visible or hidden within its container; onResume reports
        // the same thing when the fragment comes back to the foreground.
        PageTracker.getInstance().onFragmentVisibilityChanged(this)
    }

    /**
     * The count comes from UserManager's current user, not from a request made by this fragment.
     */
    override fun isDataLoadedFromApi(): Boolean {
        return false
    }

    override fun getEmptyType(): EmptyStateHolder.EmptyType {
        // With NONE, no empty-state view is chosen for this page.
        return EmptyStateHolder.EmptyType.NONE
    }

    override fun getPageName(): String = "Own Profile: Coins"

    override fun scrollToTop() {
        //Do nothing
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(R.layout.simple_wallet_fragment, container, false)
    }

    private fun openFAQLink() {
        // When the fragment is detached, context is null and nothing is opened.
        context?.apply {
            UrlUtilities.openUrlWithLang(activity as Context, R.string.wallet_min_rubles_link, localStorage.userLanguage)
        }
    }

    private fun openMassAskComposer() {
        context?.apply {
            // The composer action runs with the fragment's context.
            OpenQuestionComposerAction().execute(this)
        }
    }

    override fun onResume() {
        super.onResume()
        PageTracker.getInstance().onFragmentVisibilityChanged(this)
    }

    private fun setupViews() {
        // The format fills the string's placeholder with a single emoji written as a UTF-16
        // surrogate pair, which EmojiTextView can render.
        requireView().findViewById<EmojiTextView>(R.id.walletEarnTextView).setText(
                String.format(
                        getString(R.string.earn_coins_send_mass_ask),
                        "\uD83D\uDD25")
        )

        // This is the starting value from the current user; later values arrive through onChanged.
        requireView().findViewById<TextView>(R.id.walletCountTextView)?.setText(
                userManager.user.wallet.total.toString()
        )

        requireView().findViewById<EmojiTextView>(R.id.walletEarnTextView).setOnClickListener {
            openMassAskComposer()
        }
        requireView().findViewById<TextView>(R.id.walletFindOutMoreTextView).setOnClickListener {
            openFAQLink()
        }
    }

    /**
     * Only arrives while the fragment is started, so the view exists. A null user shows the
     * text "null".
     */
    override fun onChanged(user: User) {
        requireView().findViewById<TextView>(R.id.walletCountTextView)?.setText(user.wallet.total.toString())
    }
}
