package com.evverel.configuration

class StringConfigItem : ConfigItem<String>() {
    /**
     * Two instances of this class compare equal when both their names and their values are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as StringConfigItem
        return name == other.name && value == other.value
    }

    override fun hashCode(): Int = 31 * (name?.hashCode() ?: 0) + (value?.hashCode() ?: 0)
}
