/*
 * Builds the Easter premium mood list: ten moods with ids 137 to 146, in that order. When an
 * instance is constructed, it reads the reveal flag from the app configuration once. For each id,
 * that flag picks either the hatched drawable or the egg drawable. One instance therefore always
 * returns the same variant, and a new instance is needed to see a changed flag.
 */
package com.evverel.profile.mood

import com.evverel.features.profile.mood.Mood
import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration

class EasterPremiumMoods {

    /**
     * This must stay declared above avatarsMap, because property initializers run top to bottom
     * and the map reads this value when it is built.
     */
    private val hatched = AppConfiguration.instance().areEasterMoodsRevealed()

    fun moods(): List<Mood> {
        val moods = mutableListOf<Mood>()
        for ((id, avatar) in avatarsMap) {
            moods.add(Mood(id, avatar, false, true))
        }
        return moods
    }

    private val avatarsMap = linkedMapOf(
            137 to if (hatched) R.drawable.premium_mood_chicken_sequence else R.drawable.premium_mood_egg_chicken_sequence,
            138 to if (hatched) R.drawable.premium_mood_scorpio_sequence else R.drawable.premium_mood_egg_scorpio_sequence,
            139 to if (hatched) R.drawable.premium_mood_yellow_rabbit_sequence else R.drawable.premium_mood_egg_yellow_rabbit_sequence,
            140 to if (hatched) R.drawable.premium_mood_matreshka_sequence else R.drawable.premium_mood_egg_matreshka_sequence,
            141 to if (hatched) R.drawable.premium_mood_blob_sequence else R.drawable.premium_mood_egg_blob_sequence,
            142 to if (hatched) R.drawable.premium_mood_hairy_sequence else R.drawable.premium_mood_egg_hairy_sequence,
            143 to if (hatched) R.drawable.premium_mood_drako_sequence else R.drawable.premium_mood_egg_drako_sequence,
            144 to if (hatched) R.drawable.premium_mood_sm_penguin_sequence else R.drawable.premium_mood_egg_penguin_sequence,
            145 to if (hatched) R.drawable.premium_mood_butterfly_sequence else R.drawable.premium_mood_egg_butterfly_sequence,
            146 to if (hatched) R.drawable.premium_mood_bumblebee_sequence else R.drawable.premium_mood_egg_bumblebee_sequence
    )
}
