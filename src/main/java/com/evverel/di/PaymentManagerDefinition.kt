/*
 * Wires PaymentManager from the Koin application context, three scope lookups and an
 * AppConfiguration obtained outside the container.
 */
package com.evverel.di

import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.core.stats.bi.trackers.ActionTrackerBI
import com.evverel.core.user.UserManager
import com.evverel.features.firebase.inapp.FirebaseInAppManager
import com.evverel.features.purchases.PaymentManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentManagerDefinition : Function2<Scope, DefinitionParameters, PaymentManager> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): PaymentManager {
        // AppConfiguration comes from its own instance() accessor, not scope.get, so Koin module
        // overrides do not reach it here.
        return PaymentManager(
            scope.androidApplication(),
            scope.get<UserManager>(),
            scope.get<ActionTrackerBI>(),
            scope.get<FirebaseInAppManager>(),
            AppConfiguration.instance()
        )
    }
}
