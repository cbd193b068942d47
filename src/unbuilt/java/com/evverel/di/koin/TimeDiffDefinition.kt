/*
 * Builds TimeDiff for Koin, filling its crashlytics argument by a scope lookup of that parameter's
 * declared type.
 */
package com.evverel.di.koin

import com.evverel.util.datetime.TimeDiff
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TimeDiffDefinition : (Scope, DefinitionParameters) -> TimeDiff {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TimeDiff =
        TimeDiff(crashlytics = scope.get())
}
