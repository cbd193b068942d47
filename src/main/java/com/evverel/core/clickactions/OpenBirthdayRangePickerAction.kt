/*
 * Suppresses Firebase in-app messages and starts the birthday range picker. It then finishes the
 * calling activity and every activity below it in its task. The context must be an Activity, or
 * the cast throws ClassCastException.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.evverel.features.firebase.inapp.FirebaseInAppManager
import com.evverel.features.openfunnel.range.BirthdayRangePickerActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

class OpenBirthdayRangePickerAction : Action<Context>, KoinComponent {
    private val firebaseInAppManager: FirebaseInAppManager by inject()

    override fun execute(context: Context) {
        firebaseInAppManager.setMessagesSuppressed(true)
        context.startActivity(Intent(context, BirthdayRangePickerActivity::class.java))
        (context as Activity).finishAffinity()
    }
}
