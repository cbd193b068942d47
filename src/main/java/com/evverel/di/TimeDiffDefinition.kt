/*
 * Builds TimeDiff around whatever Koin resolves for its crashlytics parameter's declared type.
 */
package com.evverel.di

import com.evverel.util.datetime.TimeDiff
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TimeDiffDefinition : Function2<Scope, DefinitionParameters, TimeDiff> {
    override fun invoke(scope: Scope, it: DefinitionParameters): TimeDiff =
        TimeDiff(crashlytics = scope.get())
}
