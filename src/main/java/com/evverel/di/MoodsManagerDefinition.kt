/*
 * Builds MoodsManager over a LocalMoodRepository constructed directly rather than through Koin, so
 * each manager created here gets its own repository.
 */
package com.evverel.di

import com.evverel.features.profile.mood.LocalMoodRepository
import com.evverel.features.profile.mood.MoodsManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MoodsManagerDefinition : Function2<Scope, DefinitionParameters, MoodsManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): MoodsManager =
        MoodsManager(LocalMoodRepository())
}
