/*
 * Builds an AskJobManager from the scope's Android application; the return type is inferred from
 * the constructor and matches the declared function type.
 */
package com.evverel.di.koin

import com.evverel.job.AskJobManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AskJobManagerDefinition : (Scope, DefinitionParameters) -> AskJobManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AskJobManager(scope.androidApplication())
}
