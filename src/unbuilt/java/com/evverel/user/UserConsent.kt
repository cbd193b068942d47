package com.evverel.user

data class UserConsent(
    val name: ConsentType?,
    var value: Boolean,
    val enabled: Boolean,
    val required: Boolean,
    private val data: HashMap<String, String>
) {
    // Age sent along with the consent, or -1 when absent
    fun age(): Int = data["age"]?.toInt() ?: -1

    /**
     * True when the consent is disabled, optional, or given; only an enabled required consent left
     * unset fails.
     */
    val isRequiredAndAccepted: Boolean
        get() = (!enabled || !required) || value
}
