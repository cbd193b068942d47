/*
 * Extends the background option list with one more entry, appended last so the inherited options
 * keep their positions.
 */
package com.evverel.profile

import android.content.Context
import com.evverel.R

class AvatarOptionsConfiguration(context: Context) : BackgroundOptionsConfiguration(context) {

    override fun getOptions(): MutableList<String> {
        val options = super.getOptions()
        options.add(getString(R.string.profile_mood_set_mood))
        return options
    }
}
