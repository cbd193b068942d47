/*
 * Registers and unregisters one maintenance broadcast receiver on the given context, and a flag
 * makes repeated register or unregister calls do nothing. The receiver is created lazily on first
 * registration. It listens for the maintenance action with the com.evverel category added to its
 * filter. It is registered as not exported, so other apps cannot deliver broadcasts to it.
 */
package com.evverel.core.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.evverel.features.maintenance.MaintenanceReceiver

class BroadcastReceiverManager(private val context: Context) {
    private val maintenanceReceiver by lazy { MaintenanceReceiver() }
    /**
     * Stops double registration, and stops unregisterReceiver from being called for a receiver
     * that is not registered, which Android rejects with an exception.
     */
    private var maintenanceReceiverRegistered = false

    fun registerMaintenanceBroadcast() {
        if (!maintenanceReceiverRegistered) {
            registerBroadcast(
                maintenanceReceiver, IntentFilter().apply {
                    addAction(ACTION_MAINTENANCE)
                    addCategory("com.evverel")
                })
            maintenanceReceiverRegistered = true
        }
    }

    fun unregisterMaintenanceBroadcast() {
        if (maintenanceReceiverRegistered) {
            // This must be the same context the receiver was registered on.
            context.unregisterReceiver(maintenanceReceiver)
            maintenanceReceiverRegistered = false
        }
    }

    private fun registerBroadcast(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        ContextCompat.registerReceiver(
            context,
            receiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    companion object {
        const val ACTION_MAINTENANCE = "com.evverel.ACTION_SHOW_MAINTENANCE_SCREEN"
    }
}
