/*
 * Koin definition that creates a new CrashlyticsHelperImpl on every invocation, typed as
 * CrashlyticsHelper; nothing is taken from the scope or parameters.
 */
package com.evverel.di.koin

import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.crashreports.CrashlyticsHelperImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CrashlyticsHelperDefinition : (Scope, DefinitionParameters) -> CrashlyticsHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CrashlyticsHelper =
        CrashlyticsHelperImpl()
}
