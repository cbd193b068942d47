/*
 * Provides DefaultPushManager as the PushManager binding, built on the context from
 * scope.androidApplication(), which works only when the Koin container was started with an Android
 * context.
 */
package com.evverel.di

import com.evverel.notification.utils.DefaultPushManager
import com.evverel.notification.utils.PushManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppPushManagerDefinition : Function2<Scope, DefinitionParameters, PushManager> {
    override fun invoke(scope: Scope, it: DefinitionParameters): PushManager =
        DefaultPushManager(context = scope.androidApplication())
}
