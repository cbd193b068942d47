/*
 * Describes a background image with its thumbnail and whether its theme is light.
 */
package com.evverel.answer.data

data class BackgroundCard(private val id: Int,
                          val imageUrl: String?,
                          val imageThumbUrl: String?,
                          val lightTheme: Boolean)
