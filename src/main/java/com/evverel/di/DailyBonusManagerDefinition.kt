/*
 * Builds a DailyBonusManager for Koin from three dependencies, each taken from the scope.
 */
package com.evverel.di

import com.evverel.features.dailybonus.DailyBonusManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DailyBonusManagerDefinition : (Scope, DefinitionParameters) -> DailyBonusManager {
    /**
     * Passed parameters go unused; each get() resolves the type its constructor argument expects.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DailyBonusManager =
            DailyBonusManager(scope.get(), scope.get(), scope.get())
}
