/*
 * Marker type for anything the earn-coins adapter can hold as a row.
 */
package com.evverel.earn.coins

interface EarnCoinsListItem
