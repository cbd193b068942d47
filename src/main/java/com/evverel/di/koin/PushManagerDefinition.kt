/*
 * Supplies Koin with a PushManager built as a DefaultPushManager around the Android application
 * held by the resolving scope.
 */
package com.evverel.di.koin

import com.evverel.notification.utils.DefaultPushManager
import com.evverel.notification.utils.PushManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PushManagerDefinition : (Scope, DefinitionParameters) -> PushManager {
    /**
     * Needs Koin started with an Android application context; the parameters argument is not used.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PushManager =
        DefaultPushManager(scope.androidApplication())
}
