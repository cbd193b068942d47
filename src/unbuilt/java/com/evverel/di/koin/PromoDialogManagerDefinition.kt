/*
 * Creates a PromoDialogManager for Koin, resolving its single dependency from the scope by the
 * constructor's parameter type.
 */
package com.evverel.di.koin

import com.evverel.core.dialog.PromoDialogManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PromoDialogManagerDefinition : (Scope, DefinitionParameters) -> PromoDialogManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PromoDialogManager =
        PromoDialogManager(scope.get())
}
