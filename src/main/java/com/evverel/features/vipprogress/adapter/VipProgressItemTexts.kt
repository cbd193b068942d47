/*
 * Pairs the string resource ids for a progress row's title and description.
 */
package com.evverel.features.vipprogress.adapter

import androidx.annotation.StringRes

data class VipProgressItemTexts(@StringRes val titleResId: Int, @StringRes val descriptionResId: Int)
