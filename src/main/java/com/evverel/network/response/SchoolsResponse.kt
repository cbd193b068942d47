/*
 * Pairs a list of schools with a list of city locations, both empty by default.
 */
package com.evverel.network.response

import com.evverel.user.LocationModel
import com.evverel.user.School

data class SchoolsResponse(
        val schools: List<School> = ArrayList(),
        val cities: List<LocationModel> = ArrayList()
)
