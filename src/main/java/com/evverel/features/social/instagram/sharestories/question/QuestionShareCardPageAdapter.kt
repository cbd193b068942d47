/*
 * A pager adapter with exactly one page: the question share card fragment. The question text and
 * the profile URL reach that page through its arguments bundle.
 */
package com.evverel.features.social.instagram.sharestories.question

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.evverel.core.adapter.ViewPagerAdapter

class QuestionShareCardPageAdapter(
    val questionText: String,
    private val sharingProfileUrl: String,
    fm: FragmentManager
) : ViewPagerAdapter(fm) {

    override fun getCount(): Int {
        return 1
    }

    /**
     * Each call builds a new card fragment, and position is ignored because the count is 1. The
     * profile URL is stored under a literal key instead of a constant, so whatever reads it must
     * use the same string.
     */
    override fun getItem(position: Int): Fragment {
        val questionShareCard: Fragment = QuestionInstagramShareCardFragment()
        val args = Bundle()
        args.putString(EXTRA_QUESTION_TEXT, questionText)
        args.putString("sharingProfileUrl", sharingProfileUrl)
        questionShareCard.arguments = args
        return questionShareCard
    }

    companion object {
        /**
         * QuestionInstagramShareCardFragment.applyQuestion reads this key to fill the question
         * text.
         */
        const val EXTRA_QUESTION_TEXT = "question_text"
    }
}
