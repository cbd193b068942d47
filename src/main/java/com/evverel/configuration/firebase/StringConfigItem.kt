package com.evverel.configuration.firebase

/**
 * ConfigItem class for storing values fetched from Firebase
 */
class StringConfigItem(name: String, value: String) : ConfigItem<String>(name, value) {
    /**
     * Every StringConfigItem shares one hash and equals any other, whatever its name and value.
     */
    override fun hashCode(): Int {
        return StringConfigItem::class.java.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != StringConfigItem::class.java) return false

        return true
    }
}
