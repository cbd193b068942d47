/*
 * Supplies one page to a view pager: a question share card fragment whose arguments carry the
 * question text and the profile URL to share.
 */
package com.evverel.social.instagram.sharestories.question

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evverel.core.adapter.ViewPagerAdapter

class QuestionShareCardPageAdapter(val questionText: String, private val sharingProfileUrl: String, fm: FragmentManager) : ViewPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        // Each call builds a new fragment with fresh arguments.
        val fragment = QuestionInstagramShareCardFragment()
        val args = Bundle()

        args.putString(BUNDLE_KEY_QUESTION_TEXT, questionText)
        args.putString(BUNDLE_KEY_SHARING_PROFILE_URL, sharingProfileUrl)
        fragment.arguments = args

        return fragment
    }

    override fun getCount(): Int {
        // There is exactly one page, so getItem never reads position.
        return 1
    }

    companion object {
        const val BUNDLE_KEY_QUESTION_TEXT = "question_text"
        const val BUNDLE_KEY_SHARING_PROFILE_URL = "sharingProfileUrl"
    }
}
