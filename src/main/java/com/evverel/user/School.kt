/*
 * Represents a school that serves two roles: an entry in the schools filter list, which returns
 * itself as its data with the school view type, and a search model whose label is only its name.
 * Country and address are stored but are not used by these methods.
 */
package com.evverel.user

import com.evverel.profile.SchoolsFilterActivity
import com.evverel.settings.preferences.school.SearchModel

data class School(
        val id: String = "",
        val name: String = "",
        private val country: String = "",
        val cityId: String = "",
        private val address: String = "") : SchoolsFilterActivity.FilterItem<School>, SearchModel {

    override fun getSchoolName(): String = name

    override fun getData(): School {
        return this
    }

    override fun getItemType(): SchoolsFilterActivity.FilterViewType {
        return SchoolsFilterActivity.FilterViewType.SCHOOL_VIEW
    }

    override fun contains(text: String?): Boolean {
        // Only the name is matched, without regard to case; a null text throws from !!, and an
        // empty text matches any school.
        return name.lowercase().contains(text!!.lowercase())
    }
}
