/*
 * Implements MoodRepository over the hard-coded catalog classes, building a new catalog object and
 * a new list on every call, so no state is kept between calls.
 */
package com.evverel.features.profile.mood

class LocalMoodRepository : MoodRepository {

    override fun getSpecialMoods(): List<Mood> {
        return SpecialMoods().moods()
    }

    override fun getRegularMoods(): List<Mood> {
        return RegularMoods().moods()
    }

    override fun getPremiumMoods(): List<Mood> {
        return PremiumMoods().moods()
    }

    override fun getAdditionalPremiumMoods(): List<Mood> {
        return AdditionalPremiumMoods().moods()
    }

    /**
     * Ids match as strings and the output keeps catalog order: ["221","219","999"] gives moods 219
     * then 221, unknown ids are skipped, and an empty list gives an empty result.
     */
    override fun getAdditionalPremiumSetMoods(moodsIds: List<String>): List<Mood> {
        return AdditionalPremiumSetMoods().moods().filter { moodsIds.contains(it.id.toString()) }
    }

    override fun getPremiumMoodsPack3(): List<Mood> {
        return PremiumMoodsPack3().moods()
    }
}
