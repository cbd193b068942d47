package com.evverel.core.view

/**
 * A local callback for views that contain dynamic consents as checkboxes,
 * and the package that contains them as well needs to validate them before a certain action
 */
interface ConsentValidationListener {
    /**
     * Receives the validation result for all consent checkboxes.
     */
    fun onConsentsValidated(valid: Boolean)
}
