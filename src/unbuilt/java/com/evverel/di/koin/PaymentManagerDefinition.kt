/*
 * Builds PaymentManager from the application plus the UserManager, BI action tracker and
 * FirebaseInAppManager taken from the Koin scope.
 */
package com.evverel.di.koin

import com.evverel.configuration.AppConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.firebase.inapp.FirebaseInAppManager
import com.evverel.payment.PaymentManager
import com.evverel.user.UserManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentManagerDefinition : Definition<PaymentManager> {
    /**
     * AppConfiguration is taken from its static instance() accessor instead of the scope, so a
     * Koin module cannot replace it. Every other argument is resolved here and throws if
     * unregistered.
     */
    override fun invoke(
            scope: Scope,
            parameters: DefinitionParameters
    ) = PaymentManager(
            application = scope.androidApplication(),
            userManager = scope.get<UserManager>(),
            actionTrackerBI = scope.get<ActionTrackerBI>(),
            firebaseInAppManager = scope.get<FirebaseInAppManager>(),
            appConfiguration = AppConfiguration.instance()
    )
}
