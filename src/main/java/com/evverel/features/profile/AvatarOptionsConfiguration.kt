/*
 * Extends the inherited image option list by appending one extra entry for setting a mood after
 * the other choices.
 */
package com.evverel.features.profile

import android.content.Context

import com.evverel.R

class AvatarOptionsConfiguration(context: Context) :
    BackgroundOptionsConfiguration(context) {

    override val options: MutableList<String>
        get() {
            val options = super.options
            options.add(getString(R.string.profile_mood_set_mood))
            return options
        }
}
