/*
 * When the open funnel applies to a user with an incomplete profile, the first like posts a
 * LikeEvent and moves the shared tooltipState so the tooltip is shown.
 */
package com.evverel.core.clickactions

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.eventbus.events.LikeEvent
import com.evverel.features.openfunnel.OpenFunnelState
import com.evverel.features.openfunnel.tooltipState
import com.evverel.util.AppUtils
import org.greenrobot.eventbus.EventBus

class PerformLikeAction @JvmOverloads constructor(private val isProfileCompleted: Boolean, private val isOpenFunnelEnabled: Boolean = AppConfiguration.instance().isOpenFunnelEnabled) : SimpleAction() {

    override fun execute() {
        // Nothing happens if the funnel is off, the profile is complete, or
        // thirdAppOpenAfterOpenFunnelLaunch is set.
        if (isOpenFunnelEnabled && !isProfileCompleted
                && !AppUtils.thirdAppOpenAfterOpenFunnelLaunch) {
            // Moving the state to TOOLTIP_NEED_TO_SHOW right after posting makes later likes skip
            // the event unless tooltipState goes back to TOOLTIP_NOT_SHOWN.
            if (tooltipState == OpenFunnelState.TOOLTIP_NOT_SHOWN) {
                EventBus.getDefault().post(LikeEvent())
                tooltipState = OpenFunnelState.TOOLTIP_NEED_TO_SHOW
            }
        }
    }
}
