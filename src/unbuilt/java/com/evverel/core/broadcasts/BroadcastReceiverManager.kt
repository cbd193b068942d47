/*
 * Registers and unregisters the maintenance broadcast receiver on the given context. It keeps a
 * flag so that repeated calls do nothing.
 */
package com.evverel.core.broadcasts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import com.evverel.core.maintenance.MaintenanceReceiver

class BroadcastReceiverManager(private val context: Context) {

    /**
     * Created on first registration and reused afterwards, so unregistering removes the same
     * instance that was registered.
     */
    private val maintenanceReceiver : MaintenanceReceiver by lazy { MaintenanceReceiver() }
    private var maintenanceReceiverRegistered = false

    fun registerMaintenanceBroadcast() {
        if (!maintenanceReceiverRegistered) {
            registerBroadcast(maintenanceReceiver, IntentFilter().apply {
                addAction(BROADCAST_MAINTENANCE_ACTION)
                addCategory("com.evverel")
            }).also { maintenanceReceiverRegistered = true }
        }
    }

    fun unregisterMaintenanceBroadcast() {
        if (maintenanceReceiverRegistered) {
            // unregisterReceiver throws for a receiver that isn't registered, so the flag guards
            // against a second call.
            context.unregisterReceiver(maintenanceReceiver)
            maintenanceReceiverRegistered = false
        }
    }

    private fun registerBroadcast(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        context.registerReceiver(receiver, intentFilter)
    }

    companion object {
        private const val BROADCAST_MAINTENANCE_ACTION = "com.evverel.ACTION_SHOW_MAINTENANCE_SCREEN"
    }
}
