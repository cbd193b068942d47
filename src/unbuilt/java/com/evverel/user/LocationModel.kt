package com.evverel.user

import com.evverel.settings.preferences.school.SearchModel

data class LocationModel(
        private val name: String = "",
        private val country: String = "",
        val id: String = "") : SearchModel {
    override val schoolName: String
        get() = "$name, $country"

    /**
     * Case-insensitive substring match on country or name. A null text throws.
     */
    override fun contains(text: String?): Boolean {
        return country.toLowerCase().contains(text!!.toLowerCase())
                || name.toLowerCase().contains(text.toLowerCase())
    }

}
