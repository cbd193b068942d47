/*
 * Builds a MoodsManager around a newly constructed LocalMoodRepository, so the repository is
 * created here rather than looked up in Koin.
 */
package com.evverel.di.koin

import com.evverel.profile.mood.LocalMoodRepository
import com.evverel.profile.mood.MoodsManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MoodsManagerDefinition : (Scope, DefinitionParameters) -> MoodsManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MoodsManager =
        MoodsManager(LocalMoodRepository())
}
