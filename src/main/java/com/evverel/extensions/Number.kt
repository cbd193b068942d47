/*
 * Treats the Int as seconds; the 1000L literal widens to Long first, so the product never
 * overflows Int.
 */
package com.evverel.extensions

fun Int.toMillis(): Long {
    return this * 1000L
}
