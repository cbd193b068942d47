/*
 * Opens the signed-in user's own profile, using the uid from the injected UserManager. If an
 * action is given, it is added as the profileAction extra.
 */
package com.evverel.core.clickactions

import android.content.Context
import com.evverel.core.user.UserManager
import com.evverel.features.profile.ProfileActivity
import org.koin.core.KoinComponent
import org.koin.core.inject

class OpenSelfProfileAction(val action: Int? = null) : Action<Context>, KoinComponent {
    private val userManager: UserManager by inject()

    override fun execute(context: Context?) {
        val intent = ProfileActivity.getIntent(context, userManager.user.uid, null, null)
        action?.let {
            intent.putExtra("profileAction", it)
        }
        // With a null context, nothing is started.
        context?.startActivity(intent)
    }
}
