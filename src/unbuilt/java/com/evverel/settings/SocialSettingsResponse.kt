/*
 * Wraps one ShareSettings that defaults to an all-null instance, where every network reads as not
 * connected; equality and hashing depend only on that instance.
 */
package com.evverel.settings

class SocialSettingsResponse(val settings: ShareSettings = ShareSettings())

{
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is SocialSettingsResponse) return false
                return settings == other.settings
                        }
        override fun hashCode(): Int {
                return settings.hashCode()
        }


        override fun toString(): String {
                return "SocialSettingsResponse(settings=$settings)"
        }
}
