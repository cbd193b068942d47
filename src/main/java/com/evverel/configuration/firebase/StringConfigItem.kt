package com.evverel.configuration.firebase

/**
 * ConfigItem class for storing values fetched from Firebase
 */
class StringConfigItem(name: String, value: String) : ConfigItem<String>(name, value) {
    /**
     * Two StringConfigItems are equal when both their names and their values are equal.
     */
    override fun hashCode(): Int {
        return 31 * (name?.hashCode() ?: 0) + (value?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != StringConfigItem::class.java) return false
        other as StringConfigItem

        return name == other.name && value == other.value
    }
}
