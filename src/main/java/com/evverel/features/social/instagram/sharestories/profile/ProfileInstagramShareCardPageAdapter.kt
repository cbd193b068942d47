/*
 * Pages profile share cards, one fresh ProfileInstagramShareCardFragment per sticker. Each
 * fragment gets its sticker resource id and the profile URL as arguments.
 */
package com.evverel.features.social.instagram.sharestories.profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evverel.R
import com.evverel.core.adapter.ViewPagerAdapter
import com.evverel.features.social.instagram.sharestories.BaseInstagramShareCardFragment

class ProfileInstagramShareCardPageAdapter(
    private val isMultiCardsEnable: Boolean,
    private val sharingProfileUrl: String,
    fm: FragmentManager
) : ViewPagerAdapter(fm) {

    /**
     * With three stickers there are 3 pages when multiple cards are enabled; otherwise there is 1
     * page, which shows the first sticker.
     */
    override fun getCount(): Int = if (isMultiCardsEnable) stickerResList.size else 1

    override fun getItem(position: Int): Fragment {
        val fragment = ProfileInstagramShareCardFragment()
        val bundle = Bundle()
        // getCount keeps the position within stickerResList.
        bundle.putInt(STICKER_RES_ID, stickerResList[position])
        // The base fragment reads this key lazily and throws if it is absent.
        bundle.putString(BaseInstagramShareCardFragment.EXTRA_SHARING_PROFILE_URL, sharingProfileUrl)
        fragment.arguments = bundle
        return fragment
    }

    companion object {
        private val stickerResList = listOf(R.drawable.ic_sticker_instagram_1, R.drawable.ic_sticker_instagram_2, R.drawable.ic_sticker_instagram_3)
        const val STICKER_RES_ID = "sticker_res_id"
    }
}
