/*
 * Holds the unread VIP direct message count and publishes it as LiveData; assigning the same value
 * again sends no update.
 */
package com.evverel.features.vipprogress.direct

import androidx.lifecycle.MutableLiveData

class VipDirectMessagesManager {

    val counterLiveData = MutableLiveData<VipDirectMessagesCounter>()
    var vipDirectMessagesCounter: Int = 0
        set(value) {
            if (field != value) {
                field = value
                counterLiveData.value = VipDirectMessagesCounter(value)
            }
        }

    data class VipDirectMessagesCounter(var count: Int)
}
