/*
 * Enumerates two ad kinds, BANNER and NATIVE, with no fields or methods.
 */
package com.evverel.configuration.rlt

@Suppress("UtilityClassWithPublicConstructor")
enum class AdType {
    BANNER, NATIVE
}
