package com.evverel.configuration.firebase

/**
 * ConfigItem class for storing values fetched from Firebase
 */
class DoubleConfigItem : ConfigItem<Double>()
