/*
 * Represents a searchable location with an id and a label of the form "name, country"; a search
 * matches either field without regard to case.
 */
package com.evverel.user

import com.evverel.settings.preferences.school.SearchModel

data class LocationModel(
        private val name: String = "",
        private val country: String = "",
        val id: String = "") : SearchModel {
    override fun getSchoolName(): String = "$name, $country"

    override fun contains(text: String?): Boolean {
        // A null text throws from !!, and an empty text matches every location.
        return country.lowercase().contains(text!!.lowercase())
                || name.lowercase().contains(text.lowercase())
    }

}
