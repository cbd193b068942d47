/*
 * Resolves UserManager through the component's Koin instance on each invoke, so the lookup can be
 * passed around as a function.
 */
package com.evverel.features.thread.chatting

import android.content.ComponentCallbacks
import com.evverel.core.user.UserManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.jvm.internal.Lambda

class ThreadChattingActivityInjectUserManager(
    private val thisInject: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> DefinitionParameters)?
) : Lambda<UserManager>(0), Function0<UserManager> {
    /**
     * If no definition matches the type and qualifier, Koin's get throws rather than returning
     * null.
     */
    override fun invoke(): UserManager =
        thisInject.getKoin().rootScope.get(UserManager::class, qualifier, parameters)
}
