package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Notice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SetConsentableConsentsNoticeFlow(private val consents: Map<Int, ConsentStatus>) {

    // Emits every IAB id of the given consents; the notice itself is not used
    suspend operator fun invoke(notice: Notice): Flow<Int> {
        return flow {
            // Emits keys in map iteration order; an empty map emits nothing, so no save ever
            // follows.
            for (key in consents.keys) {
                emit(key)
            }
        }
    }
}
