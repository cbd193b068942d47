/*
 * Holds the country code from a geo-IP reply, which Gson maps from the JSON field country_code.
 */
package com.evverel.network.response

import com.google.gson.annotations.SerializedName

class GeoIpResponse(
    @SerializedName("country_code")
    val countryCode: String
)
