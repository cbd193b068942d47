/*
 * Starts SearchActivity for a result, which the calling Activity receives in onActivityResult
 * under request code 123.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Intent

import com.evverel.features.search.SearchActivity

class OpenSearchForResultAction : Action<Activity> {

    override fun execute(activity: Activity) {
        activity.startActivityForResult(Intent(activity, SearchActivity::class.java), SEARCH_ACTIVITY_REQUEST_CODE)
    }

    companion object {
        /**
         * This is private, so result handlers must compare against the same literal.
         */
        private const val SEARCH_ACTIVITY_REQUEST_CODE = 123
    }
}
