/*
 * Wraps a list of city locations, empty by default.
 */
package com.evverel.network.response

import com.evverel.user.LocationModel

data class CitiesResponse(
        val cities: List<LocationModel> = ArrayList()
)
