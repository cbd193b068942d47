/*
 * Supplies the pages of the profile share card pager. Each page is a new
 * ProfileInstagramShareCardFragment whose arguments carry one sticker drawable and the sharing
 * profile URL. When multiple cards are disabled, only one page is shown, and it uses the first
 * sticker.
 */
package com.evverel.social.instagram.sharestories.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evverel.R
import com.evverel.core.adapter.ViewPagerAdapter
import com.evverel.social.instagram.sharestories.BaseInstagramShareCardFragment

class ProfileInstagramShareCardPageAdapter(
    private val isMultiCardsEnable: Boolean,
    private val sharingProfileUrl: String,
    fm: FragmentManager
) : ViewPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        val fragment = ProfileInstagramShareCardFragment()
        fragment.arguments = Bundle().apply {
            putInt(STICKER_RES_ID, stickerResList[position])
            putString(BaseInstagramShareCardFragment.EXTRA_SHARING_PROFILE_URL, sharingProfileUrl)
        }
        return fragment
    }

    override fun getCount(): Int {
        // With multiple cards enabled this returns 5, one page per sticker, and getItem is called
        // with positions 0 to 4. With multiple cards disabled only position 0 is used.
        return if (isMultiCardsEnable) stickerResList.size else 1
    }

    companion object {

        /**
         * ProfileInstagramShareCardFragment reads the sticker from its arguments under this same
         * key.
         */
        const val STICKER_RES_ID = "sticker_res_id"

        private val stickerResList = listOf(
            R.drawable.ic_sticker_instagram_1,
            R.drawable.ic_sticker_instagram_2,
            R.drawable.ic_sticker_instagram_3,
            R.drawable.ic_sticker_instagram_4,
            R.drawable.ic_sticker_instagram_5
        )
    }
}
