/*
 * Specializes ConfigItem for values that are lists of Int, and adds no members of its own.
 */
package com.evverel.configuration.firebase

@Suppress("UtilityClassWithPublicConstructor")
class IntListConfigItem : ConfigItem<List<Int>>()
