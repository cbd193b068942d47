/*
 * Declares a memberless interface, so implementing it requires no methods or properties.
 */
package com.evverel.features.earncoins

interface EarnCoinsListItem
