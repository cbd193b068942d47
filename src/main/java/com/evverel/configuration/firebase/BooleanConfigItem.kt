/*
 * Binds the generic ConfigItem type to Boolean and adds nothing else.
 */
package com.evverel.configuration.firebase

class BooleanConfigItem : ConfigItem<Boolean>()
