package com.evverel.configuration.firebase

/**
 * ConfigItem class for storing values fetched from Firebase
 */
class LongConfigItem : ConfigItem<Long>()
