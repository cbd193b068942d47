/*
 * Builds a ToolTipsShowResolver from the static AppConfiguration instance, which bypasses Koin,
 * and a second dependency resolved from the scope.
 */
package com.evverel.di.koin

import com.evverel.configuration.AppConfiguration
import com.evverel.core.view.tooltips.ToolTipsShowResolver
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ToolTipsShowResolverDefinition : (Scope, DefinitionParameters) -> ToolTipsShowResolver {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ToolTipsShowResolver =
        ToolTipsShowResolver(AppConfiguration.instance(), scope.get())
}
