/*
 * Defines the fixed set of shoutout categories that the dialog can offer. Each entry pairs a
 * numeric id with a string resource and an emoji string, and the dialog passes that emoji as the
 * format argument of the resource. A top-level lookup maps a numeric id back to its entry.
 */
package com.evverel.features.shoutotreboarding

import com.evverel.R

/**
 * Keep each id unique and within 1 to 31. The dialog turns id n into bit n - 1 of an Int, so id 1
 * gives 1 and id 22 gives 2^21.
 */
enum class ShoutoutReboardingCategory(val id: Int, val titleResId: Int, val emojiSymbol: String) {
    CATEGORY_1(1, R.string.profile_shoutout_onboarding_category_1, "\uD83E\uDE84"),
    CATEGORY_2(2, R.string.profile_shoutout_onboarding_category_2, "\uD83D\uDC94"),
    CATEGORY_3(3, R.string.profile_shoutout_onboarding_category_3, "\uD83C\uDF7F"),
    CATEGORY_4(4, R.string.profile_shoutout_onboarding_category_4, "\uD83E\uDD1D"),
    CATEGORY_5(5, R.string.profile_shoutout_onboarding_category_5, "❤️"),
    CATEGORY_6(6, R.string.profile_shoutout_onboarding_category_6, "\uD83C\uDFA7"),
    CATEGORY_7(7, R.string.profile_shoutout_onboarding_category_7, "\uD83D\uDCDA"),
    CATEGORY_8(8, R.string.profile_shoutout_onboarding_category_8, "\uD83D\uDE0B"),
    CATEGORY_9(9, R.string.profile_shoutout_onboarding_category_9, "\uD83C\uDF0E"),
    CATEGORY_10(10, R.string.profile_shoutout_onboarding_category_10, "\uD83C\uDFBE"),
    CATEGORY_11(11, R.string.profile_shoutout_onboarding_category_11, "\uD83E\uDD8A"),
    CATEGORY_12(12, R.string.profile_shoutout_onboarding_category_12, "\uD83D\uDE4A"),
    CATEGORY_13(13, R.string.profile_shoutout_onboarding_category_13, "\uD83D\uDD25"),
    CATEGORY_14(14, R.string.profile_shoutout_onboarding_category_14, "\uD83D\uDCA1"),
    CATEGORY_15(15, R.string.profile_shoutout_onboarding_category_15, "\uD83D\uDE0A\uFE0F"),
    CATEGORY_16(16, R.string.profile_shoutout_onboarding_category_16, "\uD83D\uDE3F"),
    CATEGORY_17(17, R.string.profile_shoutout_onboarding_category_17, "\uD83D\uDC40"),
    CATEGORY_18(18, R.string.profile_shoutout_onboarding_category_18, "\uD83D\uDC42"),
    CATEGORY_19(19, R.string.profile_shoutout_onboarding_category_19, "\uD83D\uDDA4"),
    CATEGORY_20(20, R.string.profile_shoutout_onboarding_category_20, "\uD83D\uDE31"),
    CATEGORY_21(21, R.string.profile_shoutout_onboarding_category_21, "\uD83E\uDD60"),
    CATEGORY_22(22, R.string.profile_shoutout_onboarding_category_22, "\uD83E\uDD23"),
}

/**
 * Scans the entries in declaration order and returns the first one whose id matches. An id with no
 * entry, such as 0 or 23, returns null.
 */
fun getCategoryById(id: Int): ShoutoutReboardingCategory? {
    return ShoutoutReboardingCategory.values().firstOrNull { it.id == id }
}
