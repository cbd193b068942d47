package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.util.geolocationSet

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that passes every assignment of the state on to the core's listeners.
 */
internal class StateObserver(
    initialValue: State,
    private val core: AbstractCore,
) :
    ObservableProperty<State>(initialValue) {
    /**
     * This method is called after a value has been changed.
     * It processes the new state and notifies the registered listeners accordingly.
     *
     * @param property The property that was changed.
     * @param oldValue The previous value of the state.
     * @param newValue The new value of the state.
     */
    override fun afterChange(property: KProperty<*>, oldValue: State, newValue: State) {
        // Location listeners are told only when geolocation is set, so they always receive true.
        val geolocationSet = newValue.geolocationSet()
        if (geolocationSet) {
            core.mLocationListeners.forEach { listener -> listener.onResult(geolocationSet) }
        }

        // Notice listeners are called on every assignment, even when the new state equals the old
        // one.
        core.mNoticeListeners.forEach { listener -> listener.onConsentGiven() }
    }
}
