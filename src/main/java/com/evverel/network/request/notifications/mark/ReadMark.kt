/*
 * A read category whose marker is a string; the shown implementations each return one fixed
 * constant.
 */
package com.evverel.network.request.notifications.mark

interface ReadMark {
    fun marker(): String
}
