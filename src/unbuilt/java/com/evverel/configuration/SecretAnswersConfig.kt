/*
 * Decides from per-status answer lists whether secret answers are available. Each user status
 * selects one list. The result is true only when that list is non-empty and AppConfiguration
 * accepts it for the user's country. Equality and hashing compare all four lists.
 */
package com.evverel.configuration

class SecretAnswersConfig {
    private var vip: List<String>? = null
    private var regular: List<String>? = null
    private var vip_sale: List<String>? = null
    private var pre_vip: List<String>? = null

    fun isSecretAnswersAvailable(status: String): Boolean {
        // Unknown statuses get an empty list, so they always yield false.
        val answers: List<String>? = when (status) {
            "vip" -> vip
            "pre_vip" -> pre_vip
            "regular" -> regular
            "vip_sale" -> vip_sale
            else -> listOf()
        }
        // The country check runs only for a non-null, non-empty list.
        return !answers.isNullOrEmpty() && AppConfiguration.instance().isUserCountryEnabled(answers)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecretAnswersConfig) return false

        if (vip != other.vip) return false
        if (regular != other.regular) return false
        if (vip_sale != other.vip_sale) return false
        if (pre_vip != other.pre_vip) return false

        return true
    }

    override fun hashCode(): Int {
        // Null lists hash as 0 through Kotlin's nullable hashCode, which keeps hashing consistent
        // with equals.
        var result = vip.hashCode()
        result = 31 * result + regular.hashCode()
        result = 31 * result + vip_sale.hashCode()
        result = 31 * result + pre_vip.hashCode()
        return result
    }

    override fun toString(): String {
        return "SecretAnswersConfig(vip=$vip, regular=$regular, vip_sale=$vip_sale, pre_vip=$pre_vip)"
    }
}
