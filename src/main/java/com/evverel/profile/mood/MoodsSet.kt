/*
 * Declares MoodsSet as an empty interface with no members.
 */
package com.evverel.profile.mood

interface MoodsSet {}
