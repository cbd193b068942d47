/*
 * Maps a Configuration flow to a RemoteTheme flow by wrapping the downstream collector in
 * RemoteThemeMapCollector; conversion runs lazily, once per emitted configuration, whenever this
 * flow is collected.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RemoteThemeMapFlow(
    private val upstream: Flow<Configuration>,
) : Flow<RemoteTheme> {
    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        upstream.collect(
            RemoteThemeMapCollector(
                downstream = collector,
            )
        )
    }
}
