/*
 * Shows ChildBlockActivity, and when asked first stores the current time as the last age violation
 * in LocalStorage.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context
import android.content.Intent

import com.evverel.core.storage.LocalStorage
import com.evverel.signup.ChildBlockActivity

import org.koin.core.KoinComponent
import org.koin.core.inject

class OpenChildBlockAction(private val setTimestamp: Boolean) : Action<Context>, KoinComponent {

    /**
     * Koin resolves this lazily on first access, so it is only needed when setTimestamp is true.
     */
    private val localStorage: LocalStorage by inject()

    override fun execute(context: Context) {
        if (setTimestamp) {
            localStorage.lastAgeViolation = System.currentTimeMillis()
        }
        val intent = Intent(context, ChildBlockActivity::class.java)
        context.startActivity(intent)
    }
}
