/*
 * Creates AskJobManager on the Android application context, which Koin has only if started with
 * one; nothing else is drawn from the scope.
 */
package com.evverel.di

import com.evverel.job.AskJobManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AskJobManagerDefinition : Function2<Scope, DefinitionParameters, AskJobManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): AskJobManager =
        AskJobManager(context = scope.androidApplication())
}
