package com.evverel.configuration

/**
 * Config entry whose value, when present, is a Boolean.
 */
class BooleanConfigItem : ConfigItem<Boolean>()
