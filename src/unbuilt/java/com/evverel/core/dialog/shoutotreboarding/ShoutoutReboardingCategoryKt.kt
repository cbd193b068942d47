/*
 * Resolves a category id by scanning every enum entry in order, and returns null when no entry has
 * that id.
 */
@file:JvmName("ShoutoutReboardingCategoryKt")

package com.evverel.core.dialog.shoutotreboarding

fun getCategoryById(id: Int): ShoutoutReboardingCategory? {
    for (category in ShoutoutReboardingCategory.values()) {
        if (category.id == id) {
            return category
        }
    }
    return null
}
