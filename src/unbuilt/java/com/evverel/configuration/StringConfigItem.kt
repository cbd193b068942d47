package com.evverel.configuration

class StringConfigItem : ConfigItem<String>() {
    /**
     * Ignores the value: any two instances of this class compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int = javaClass.hashCode()
}
