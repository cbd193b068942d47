/*
 * Assembles DeepLinkResolver from the application context, one collaborator Koin resolves by type,
 * and a DeferredDeepLinkHolder made inline, so each resolver built here owns a holder not shared
 * through Koin.
 */
package com.evverel.di

import com.evverel.notification.deeplink.DeepLinkResolver
import com.evverel.notification.deeplink.DeferredDeepLinkHolder
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeepLinkResolverDefinition : Function2<Scope, DefinitionParameters, DeepLinkResolver> {
    override fun invoke(scope: Scope, it: DefinitionParameters): DeepLinkResolver =
        DeepLinkResolver(
            scope.androidApplication(),
            scope.get(),
            DeferredDeepLinkHolder()
        )
}
