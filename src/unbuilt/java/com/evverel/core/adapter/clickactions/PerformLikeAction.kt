/*
 * Posts a LikeEvent and flags the open-funnel tooltip for display when a like happens under the
 * right conditions.
 */
package com.evverel.core.adapter.clickactions

import com.evverel.configuration.AppConfiguration
import com.evverel.eventbus.events.LikeEvent
import com.evverel.openfunnel.OpenFunnelState
import com.evverel.openfunnel.tooltipState
import com.evverel.util.AppUtils
import org.greenrobot.eventbus.EventBus

class PerformLikeAction @JvmOverloads constructor(
    private val isProfileCompleted: Boolean,
    private val isOpenFunnelEnabled: Boolean = AppConfiguration.instance().isOpenFunnelEnabled
) : SimpleAction() {

    override fun execute() {
        // Moving the tooltip state off TOOLTIP_NOT_SHOWN makes later likes fail this check, so the
        // event fires once until the state is TOOLTIP_NOT_SHOWN again.
        if (isOpenFunnelEnabled && isProfileOpenFunnelNotCompleted()) {
            EventBus.getDefault().post(LikeEvent())
            tooltipState = OpenFunnelState.TOOLTIP_NEED_TO_SHOW
        }
    }

    private fun isProfileOpenFunnelNotCompleted(): Boolean = !isProfileCompleted && !AppUtils.thirdAppOpenAfterOpenFunnelLaunch
            && tooltipState == OpenFunnelState.TOOLTIP_NOT_SHOWN
}
