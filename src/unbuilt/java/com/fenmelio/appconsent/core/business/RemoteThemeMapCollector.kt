/*
 * Casts each upstream value to Configuration, converts it with toRemoteTheme and emits the
 * resulting RemoteTheme, one theme per configuration; any other value type throws
 * ClassCastException.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme

import kotlinx.coroutines.flow.FlowCollector

internal class RemoteThemeMapCollector<T>(
    private val downstream: FlowCollector<RemoteTheme>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit((value as Configuration).toRemoteTheme())
    }
}
