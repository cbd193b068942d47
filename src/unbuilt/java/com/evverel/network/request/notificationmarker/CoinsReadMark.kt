/*
 * Read marker for coin notifications, identified by the string "COINS".
 */
package com.evverel.network.request.notificationmarker

class CoinsReadMark : ReadMark {

    override fun marker(): String =
        "COINS"
}
