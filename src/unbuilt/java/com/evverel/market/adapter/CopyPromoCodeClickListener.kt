/*
 * Handles a tap on a purchased promo-code offer's code block. It copies the code, which may be
 * null, to the clipboard and reveals the copied button and highlight background by animation. It
 * then tells the presenter and records copy and click events plus a BI action. Both animations are
 * loaded from the passed views' contexts when the listener is built.
 */
package com.evverel.market.adapter

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import com.evverel.R
import com.evverel.core.animator.SimpleAnimationListener
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.extensions.setVisible
import com.evverel.extensions.visible
import com.evverel.market.MarketPresenter
import com.evverel.model.domain.market.Offer
import com.evverel.statistics.rlt.StatisticEventType
import com.evverel.statistics.rlt.StatisticsManager
import com.evverel.util.ClipboardUtils

class CopyPromoCodeClickListener(
    private val presenter: MarketPresenter,
    private var offer: Offer,
    private var activateStateButton: ImageButton,
    activateStateBackground: View,
    private val statisticsManager: StatisticsManager,
    private val actionTrackerBI: ActionTrackerBI,
) : View.OnClickListener {

    private val buttonAnimation: Animation =
        AnimationUtils.loadAnimation(activateStateButton.context, R.anim.copy_active)
    private val backgroundAnimation: Animation =
        AnimationUtils.loadAnimation(activateStateBackground.context, R.anim.copy_active_fade_in)

    var activateStateBackground: View = activateStateBackground
        private set

    override fun onClick(v: View) {
        ClipboardUtils().clipPromocodeToSystem(v.context, offer.promocode?.code)
        startAnimation()
        presenter.showPromoCodeCopied()
        statisticsManager.addInstantEvent(StatisticEventType.OFFER_COPY, offer.id.toString())
        statisticsManager.addInstantEvent(StatisticEventType.OFFER_CLICK, offer.id.toString(), "button")
        actionTrackerBI.trackActionOk("COPY_CARD_${offer.id}")
    }

    private fun startAnimation() {
        // Plays only while the copied button is hidden; the holder hides it on every bind, so
        // repeated taps on the same bound row copy again but do not replay the animation.
        if (!activateStateButton.visible()) {
            buttonAnimation.setAnimationListener(object : SimpleAnimationListener() {
                // Visibility is switched on as the animation starts, so the views appear through
                // it rather than before it.
                override fun onAnimationStart(animation: Animation) {
                    activateStateButton.setVisible(true)
                    activateStateBackground.setVisible(true)
                }
            })
            activateStateButton.startAnimation(buttonAnimation)
            activateStateBackground.startAnimation(backgroundAnimation)
        }
    }
}
