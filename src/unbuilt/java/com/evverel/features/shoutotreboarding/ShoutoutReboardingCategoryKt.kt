/*
 * Finds the ShoutoutReboardingCategory constant whose id matches, else returns null.
 */
@file:JvmName("ShoutoutReboardingCategoryKt")

package com.evverel.features.shoutotreboarding

fun getCategoryById(id: Int): ShoutoutReboardingCategory? {
    // Scans in declaration order, so the first constant with that id wins.
    return ShoutoutReboardingCategory.values().firstOrNull {
        it.id == id
    }
}
