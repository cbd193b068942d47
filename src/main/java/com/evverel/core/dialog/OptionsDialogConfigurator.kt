/*
 * Contract for supplying the text of each option that an options dialog lists.
 */
package com.evverel.core.dialog

interface OptionsDialogConfigurator {

    val options: List<String>
}
