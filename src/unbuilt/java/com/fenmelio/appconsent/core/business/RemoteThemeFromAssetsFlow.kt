/*
 * Maps a flow of configurations to remote themes one by one with toRemoteTheme, doing the same
 * conversion as RemoteThemeFlow; work starts only when collected.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.Configuration
import com.fenmelio.appconsent.core.util.toRemoteTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemoteThemeFromAssetsFlow(
    private val source: Flow<Configuration>,
) : Flow<RemoteTheme> {

    override suspend fun collect(collector: FlowCollector<RemoteTheme>) {
        // An exception from the source or from toRemoteTheme stops collection and reaches whoever
        // called collect.
        source.collect { configuration ->
            val remoteTheme = configuration.toRemoteTheme()
            collector.emit(remoteTheme)
        }
    }
}
