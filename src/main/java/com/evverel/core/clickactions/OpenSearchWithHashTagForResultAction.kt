/*
 * Starts SearchActivity for a result, with a hashtag extra prefilled.
 */
package com.evverel.core.clickactions

import android.app.Activity
import android.content.Intent

import com.evverel.features.search.SearchActivity

class OpenSearchWithHashTagForResultAction(private val hashTag: String) : Action<Activity> {

    override fun execute(activity: Activity) {
        val intent = Intent(activity, SearchActivity::class.java)
        intent.putExtra("hashtag", hashTag)
        // This uses the same request code 123 as the plain search launch, so both return under one
        // code.
        activity.startActivityForResult(intent, 123)
    }
}
