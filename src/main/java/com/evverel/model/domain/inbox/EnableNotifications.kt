/*
 * An inbox entry with a constant id and zero timestamp that holds only the push-disabled flag.
 */
package com.evverel.model.domain.inbox

import com.evverel.features.communication.inbox.model.InboxCommonItem

class EnableNotifications(val isPushInSystemSettingsDisabled: Boolean = false) : InboxCommonItem {
    override val id = "enableNotifications"
    override val createAtTimestamp = 0L

    /**
     * Every instance gets the same hash, taken from the constant id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }
}
