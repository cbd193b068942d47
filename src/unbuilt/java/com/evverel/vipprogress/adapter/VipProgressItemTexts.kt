/*
 * Pairs the title and description string resources shown on one progress row.
 */
package com.evverel.vipprogress.adapter

import androidx.annotation.StringRes

data class VipProgressItemTexts(@StringRes val titleResId: Int, @StringRes val descriptionResId: Int)
