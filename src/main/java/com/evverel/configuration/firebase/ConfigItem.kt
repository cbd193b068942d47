package com.evverel.configuration.firebase

/**
 * ConfigItem class holding a named value fetched from Firebase remote config
 */
open class ConfigItem<T> {

    var name: String? = null
        protected set

    var value: T? = null
        protected set

    /**
     * Value-less subclasses such as DoubleConfigItem call this, and Gson then fills name and
     * value.
     */
    constructor() {}

    constructor(name: String, value: T) {
        this.name = name
        this.value = value
    }
}
