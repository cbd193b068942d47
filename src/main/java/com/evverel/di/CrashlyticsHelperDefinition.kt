/*
 * Returns a new CrashlyticsHelperImpl for the CrashlyticsHelper binding each time Koin runs this
 * definition; it draws nothing from the scope.
 */
package com.evverel.di

import com.evverel.util.crashreports.CrashlyticsHelper
import com.evverel.util.crashreports.CrashlyticsHelperImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CrashlyticsHelperDefinition : Function2<Scope, DefinitionParameters, CrashlyticsHelper> {
    override fun invoke(scope: Scope, it: DefinitionParameters): CrashlyticsHelper =
        CrashlyticsHelperImpl()
}
