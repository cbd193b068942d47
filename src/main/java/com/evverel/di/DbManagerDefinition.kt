/*
 * Constructs DbManager with the application registered with Koin as its only argument.
 */
package com.evverel.di

import com.evverel.storage.db.DbManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DbManagerDefinition : Function2<Scope, DefinitionParameters, DbManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): DbManager {
        // The Application context is used rather than an Activity, so the manager holds no
        // screen-bound context.
        return DbManager(
            scope.androidApplication()
        )
    }
}
