/*
 * Contract for read markers: each implementation supplies its own marker string.
 */
package com.evverel.network.request.notificationmarker

interface ReadMark {

    fun marker(): String
}
