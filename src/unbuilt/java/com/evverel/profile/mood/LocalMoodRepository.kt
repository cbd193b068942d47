/*
 * Implements MoodRepository with the local provider classes. Each getter creates a new provider
 * and returns its moods(), so every call yields a fresh list and, for Easter, a fresh read of the
 * reveal flag.
 */
package com.evverel.profile.mood

class LocalMoodRepository : MoodRepository {

    override fun getSpecialMoods(): List<Mood> = SpecialMoods().moods()

    override fun getRegularMoods(): List<Mood> = RegularMoods().moods()

    override fun getHalloweenPremiumMoods(): List<Mood> = HalloweenPremiumMoods().moods()

    override fun getXmasPremiumMoods(): List<Mood> = XmasPremiumMoods().moods()

    override fun getValentinePremiumMoods(): List<Mood> = ValentinePremiumMoods().moods()

    override fun getEasterPremiumMoods(): List<Mood> = EasterPremiumMoods().moods()

    override fun getPremiumMoods(): List<Mood> = PremiumMoods().moods()

    override fun getAdditionalPremiumMoods(): List<Mood> = AdditionalPremiumMoods().moods()

    /**
     * Keeps only the moods whose id text appears in moodsIds, in table order. For example, ["223",
     * "219"] returns 219 then 223, and an empty moodsIds returns no moods.
     */
    override fun getAdditionalPremiumSetMoods(moodsIds: List<String>): List<Mood> {
        return AdditionalPremiumSetMoods().moods().filter { moodsIds.contains(it.id.toString()) }
    }

    override fun getPremiumMoodsPack3(): List<Mood> = PremiumMoodsPack3().moods()

    override fun getSummerPremiumMoods(): List<Mood> = SummerPremiumMoods().moods()
}
