/*
 * Builds one DenyAll action from two flags and emits it to the collector it is invoked with, so an
 * instance can serve as the block of a flow.
 */
package com.fenmelio.appconsent.core.business

import ac.Models

import com.fenmelio.appconsent.core.model.reducer.action.DenyAll

import kotlinx.coroutines.flow.FlowCollector

internal class RefuseAllAndQuitFlowLambda(
    private val continueWithoutAccepting: Boolean,
    private val excludeGeoloc: Boolean,
    private val core: AbstractCore
) {

    suspend operator fun invoke(collector: FlowCollector<DenyAll>) {
        // stackType stays null unless continueWithoutAccepting is true, so a plain refusal carries
        // no consent type.
        val consentType = if (continueWithoutAccepting) {
            Models.Consent.EnumConsentType.CONTINUE_WITHOUT_ACCEPTING
        } else {
            null
        }
        val action = if (excludeGeoloc) {
            // Geolocation purposes are kept out of the refusal
            DenyAll(
                exceptList = core.tryToExtractPurposeGeolocFrom(
                    core.mStateDao.temporaryState
                ),
                stackType = consentType
            )
        } else {
            DenyAll(
                stackType = consentType
            )
        }
        // Exactly one action is emitted per invocation.
        collector.emit(action)
    }

}
