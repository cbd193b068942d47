/*
 * Creates DbManager from the Android application alone, so no other definitions are needed.
 */
package com.evverel.di.koin

import com.evverel.db.DbManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DbManagerDefinition : Definition<DbManager> {
    /**
     * This fails if no Android context was given to Koin.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = DbManager(scope.androidApplication())
}
