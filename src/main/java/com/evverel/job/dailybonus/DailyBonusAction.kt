/*
 * Fetches the daily bonus. On success it records the current time and posts the bonus as a sticky
 * event, and an action_cancelled error also records the time. Every response ends with
 * setResultOK, so this action never asks to be rescheduled.
 */
package com.evverel.job.dailybonus

import com.evverel.core.eventbus.events.ShowDailyBonusEvent
import com.evverel.job.base.AskBaseAction
import com.evverel.model.domain.dailybonus.DailyBonus
import com.evverel.network.request.FetchDailyBonusRequest
import com.evverel.network.response.DailyBonusResponse
import com.evverel.network.utils.ResponseWrapper
import com.evverel.network.utils.callback.NetworkActionCallback
import com.evverel.storage.prefs.LocalStorage
import com.evverel.util.log.Logger

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject

class DailyBonusAction: AskBaseAction(), KoinComponent {

    private val localStorage: LocalStorage by inject()

    companion object {
        const val LOG_TAG = "DailyBonusJob"
    }

    override fun execute() {
        Logger.d(LOG_TAG, "Start fetching Daily Bonus request")
        val dailyBonusRequest = FetchDailyBonusRequest(DailyBonusRequestCallback())
        dailyBonusRequest.execute()
    }

    private inner class DailyBonusRequestCallback: NetworkActionCallback<DailyBonusResponse> {
        override fun onNetworkActionDone(response: ResponseWrapper<DailyBonusResponse>) {
            if (response.result != null) {
                Logger.d(LOG_TAG, "Fetched Result - ${response.result}")
                updateDailyBonusLastRewardTime()
                // The !! relies on the null check above, since result is read again here.
                val dailyBonus: DailyBonus = DailyBonus.createFromDailyBonusResponse(response.result!!)
                // A sticky post keeps the event for subscribers that register after it was sent.
                EventBus.getDefault().postSticky(ShowDailyBonusEvent(dailyBonus))
            } else if (response.error?.errorId == "action_cancelled") updateDailyBonusLastRewardTime()
            // The flag is true whenever the response carries no error, and false for any error,
            // including action_cancelled.
            localStorage.isDailyBonusSession = response.error == null
            setResultOK()
        }

    }

    private fun updateDailyBonusLastRewardTime() {
        localStorage.dailyBonusDialogLastRewardTimeMillis = Calendar.getInstance().timeInMillis
    }
}
