/*
 * Opens ProfileActivity for the current user from UserManager, and adds a profileAction extra when
 * an action code is given.
 */
package com.evverel.core.adapter.clickactions

import android.content.Context

import com.evverel.profile.ProfileActivity
import com.evverel.user.UserManager

import org.koin.core.KoinComponent
import org.koin.core.inject

class OpenSelfProfileAction(private val action: Int?) : Action<Context?>, KoinComponent {

    private val userManager: UserManager by inject()

    override fun execute(context: Context?) {
        val intent = ProfileActivity.getIntent(context, userManager.user.uid, null, null)
        action?.let {
            intent.putExtra("profileAction", it)
        }
        // With a null Context the intent is still built but nothing is started.
        context?.startActivity(intent)
    }
}
