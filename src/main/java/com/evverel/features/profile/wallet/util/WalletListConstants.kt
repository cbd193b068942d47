/*
 * Declares a shared minimum of three leaders for wallet lists.
 */
package com.evverel.features.profile.wallet.util

const val MINIMUM_LEADERS_AMOUNT = 3
