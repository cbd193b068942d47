/*
 * Handles taps on an offer's copy button. It copies the offer's promo code to the clipboard, plays
 * a reveal animation on the activated-state button and its background, and tells the presenter to
 * show the copied confirmation. It then logs copy and click statistics plus a tracker event. Both
 * animations are loaded once per listener, when it is constructed, and reused on every click.
 */
package com.evverel.features.market.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton

import com.evverel.R
import com.evverel.core.animator.SimpleAnimationListener
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.stats.rlt.StatisticEventType
import com.evverel.core.stats.rlt.StatisticsManager
import com.evverel.extensions.setVisible
import com.evverel.extensions.visible
import com.evverel.features.market.MarketPresenter
import com.evverel.model.domain.market.Offer
import com.evverel.util.ClipboardUtils

class CopyPromoCodeClickListener(private val presenter: MarketPresenter, private var offer: Offer,
        private var activateStateButton: ImageButton,
        var activateStateBackground: View,
        private val statisticsManager: StatisticsManager, private val actionTrackerBI: ActionTrackerBI) : View.OnClickListener {

    private val buttonAnimation = AnimationUtils.loadAnimation(activateStateButton.context, R.anim.copy_active)
    private val backgroundAnimation = AnimationUtils.loadAnimation(activateStateBackground.context, R.anim.copy_active_fade_in)

    override fun onClick(v: View) {
        // promocode is nullable, so a null code is passed on as is.
        ClipboardUtils().clipPromocodeToSystem(v.context, offer.promocode?.code)
        startAnimation()
        presenter.showPromoCodeCopied()
        statisticsManager.addInstantEvent(StatisticEventType.OFFER_COPY, offer.id.toString())
        statisticsManager.addInstantEvent(StatisticEventType.OFFER_CLICK, offer.id.toString(), "button")
        actionTrackerBI.trackActionOk("COPY_CARD_${offer.id}")
    }


    private fun startAnimation() {
        // Runs only while the button is hidden, so later clicks still copy the code but do not
        // replay the animation.
        if (!activateStateButton.visible()) {
            buttonAnimation.setAnimationListener(object : SimpleAnimationListener() {
                // Visibility is switched on when the animation starts, so both views appear
                // together with it rather than before it.
                override fun onAnimationStart(animation: Animation?) {
                    activateStateButton.setVisible(true)
                    activateStateBackground.setVisible(true)
                }
            })
            activateStateButton.startAnimation(buttonAnimation)
            activateStateBackground.startAnimation(backgroundAnimation)
        }
    }
}
