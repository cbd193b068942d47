/*
 * Builds ToolTipsShowResolver from AppConfiguration.instance(), read through its static accessor
 * rather than Koin, plus one dependency the scope resolves by the constructor's second parameter
 * type.
 */
package com.evverel.di

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.view.tooltips.ToolTipsShowResolver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ToolTipsShowResolverDefinition : Function2<Scope, DefinitionParameters, ToolTipsShowResolver> {
    override fun invoke(scope: Scope, it: DefinitionParameters): ToolTipsShowResolver =
        ToolTipsShowResolver(
            AppConfiguration.instance(),
            scope.get(),
        )
}
