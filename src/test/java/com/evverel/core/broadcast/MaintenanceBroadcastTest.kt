package com.evverel.core.broadcast

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evverel.features.maintenance.MaintenanceActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The maintenance broadcast the app sends on a "maintenance" API error opens the maintenance screen
 * while a screen has the receiver registered, and nothing once it is unregistered.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MaintenanceBroadcastTest {

    @Test
    fun maintenanceBroadcastOpensTheMaintenanceScreenWhileRegistered() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val manager = BroadcastReceiverManager(app)
        val broadcast = Intent(BroadcastReceiverManager.ACTION_MAINTENANCE)
            .addCategory(app.packageName)
            .setPackage(app.packageName)

        manager.registerMaintenanceBroadcast()
        manager.registerMaintenanceBroadcast()
        app.sendBroadcast(broadcast)
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(app).nextStartedActivity
        assertEquals(MaintenanceActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP, started.flags)
        assertNull("registered once", shadowOf(app).nextStartedActivity)

        manager.unregisterMaintenanceBroadcast()
        manager.unregisterMaintenanceBroadcast()
        app.sendBroadcast(broadcast)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
