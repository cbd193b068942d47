/*
 * Holds the extra keys for a push's type and version as companion constants.
 */
package com.evverel.notification.utils

class PushExtras {
    companion object {
        const val KEY_PUSH_TYPE = "push_type"
        const val KEY_PUSH_VERSION = "push_version"
        const val KEY_MAU_PUSH_VERSION = "mau_push_version"
    }
}
