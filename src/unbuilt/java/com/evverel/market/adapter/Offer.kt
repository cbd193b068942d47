/*
 * An immutable market offer where every field has a default, so Offer() gives id 0, price 0, empty
 * strings and both flags false.
 */
package com.evverel.market.adapter

data class Offer(
        val id: Int = 0,
        val brandName: String = "",
        val header: String = "",
        val description: String = "",
        val link: String = "",
        val imageUrl: String = "",
        val price: Int = 0,
        val expired: Boolean = false,
        val purchased: Boolean = false
)
