/*
 * Base for options-dialog configurators, holding a Context for string lookups and a view-option
 * flag that starts as true.
 */
package com.evverel.core.dialog

import android.content.Context

abstract class BaseOptionsDialogConfiguration(val context: Context) : OptionsDialogConfigurator {

    var viewOptionEnabled: Boolean = true

    fun getString(resourceId: Int): String {
        return context.getString(resourceId)
    }
}
