/*
 * Builds DeepLinkResolver with the application, the LocalStorage from the scope and a
 * DeferredDeepLinkHolder.
 */
package com.evverel.di.koin

import com.evverel.core.storage.LocalStorage
import com.evverel.push.deeplink.DeepLinkResolver
import com.evverel.push.deeplink.DeferredDeepLinkHolder
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DeepLinkResolverDefinition : Definition<DeepLinkResolver> {
    /**
     * The holder is created here rather than fetched from the scope, so each resolver built by
     * this call gets its own unshared holder.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ) = DeepLinkResolver(scope.androidApplication(), localStorage = scope.get<LocalStorage>(), DeferredDeepLinkHolder())
}
