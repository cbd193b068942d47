/*
 * Holds a code list per user status and reports whether secret answers are available for a status;
 * an unknown status or an empty list gives false.
 */
package com.evverel.configuration.rlt

data class SecretAnswersConfig(
    val vip: List<String>,
    val regular: List<String>,
    val vip_sale: List<String>,
    val pre_vip: List<String>
) {
    fun isSecretAnswersAvailable(status: String): Boolean {
        val listCodes = when (status) {
            "vip" -> vip
            "regular" -> regular
            "vip_sale" -> vip_sale
            "pre_vip" -> pre_vip
            else -> listOf<String>()
        }
        // The result comes from AppConfiguration's country check on the chosen list.
        if (!listCodes.isEmpty()) return AppConfiguration.instance().isUserCountryEnabled(listCodes)
        return false
    }
}
