/*
 * Base class for view holders with a share button, getting MoodsManager and LocalStorage through
 * Koin injection. Subclasses must call initShareButton before setupShareAction or hideShareButton,
 * because both use the lateinit button and throw if it is unset. isShareButtonInitialized lets
 * callers check that first. A click opens the universal share action with the configuration the
 * subclass provides.
 */
package com.evverel.features.wall

import android.view.View
import android.widget.ImageView
import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.OpenUniversalShareAction
import com.evverel.core.view.slidingPanel.BaseShareConfiguration
import com.evverel.features.profile.mood.MoodsManager
import com.evverel.features.social.OnResultSubscriptionActivity
import com.evverel.features.social.share.SharePanelContainer
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.click.OnSingleClickListener
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class SharableViewHolder<T> : BaseViewHolder<T>, KoinComponent {
    private lateinit var shareButton: ImageView

    protected val moodsManager: MoodsManager by inject()
    private val localStorage: LocalStorage by inject()

    constructor(view: View) : super(view)

    protected abstract fun getShareConfiguration(): BaseShareConfiguration

    protected fun initShareButton(view: View) {
        shareButton = view.findViewById(R.id.answerCardShareAction)
    }

    fun isShareButtonInitialized() = ::shareButton.isInitialized

    protected fun setupShareAction(visible: Boolean) {
        if (visible) {
            shareButton.visibility = View.VISIBLE
            // getShareConfiguration is called on each click, not when the listener is set, so the
            // share uses whatever item is bound at that moment.
            shareButton.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // The holder's context is cast to both OnResultSubscriptionActivity and
                    // SharePanelContainer. The hosting activity must implement both, or the click
                    // throws ClassCastException.
                    val activity = context as OnResultSubscriptionActivity
                    OpenUniversalShareAction(activity as SharePanelContainer, getShareConfiguration())
                        .execute(activity)
                }
            })
        } else {
            shareButton.visibility = View.GONE
        }
    }

    protected fun hideShareButton() {
        shareButton.visibility = View.GONE
    }
}
