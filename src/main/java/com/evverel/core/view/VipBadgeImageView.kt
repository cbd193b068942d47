/*
 * An image view showing a VIP badge, whose size comes from an XML flag and whose variant comes
 * from the user's status. The attribute constructors read the flag and turn on adjustViewBounds,
 * while the one-argument constructor skips both and so uses the large badges. applyUserStatus
 * hides the view when UserManager says no VIP badge should show; otherwise it picks the plus or
 * regular image.
 */
package com.evverel.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.evverel.R
import com.evverel.core.user.UserManager
import com.evverel.model.domain.user.UserStatusHolder

class VipBadgeImageView : AppCompatImageView {

    private var smallBadge = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        resolveAttributeSet(context, attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        resolveAttributeSet(context, attrs, defStyleAttr)
    }

    private fun resolveAttributeSet(context: Context, attrs: AttributeSet, defStyleAttr: Int) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.VipBadgeImageView, defStyleAttr, 0)
        // Styleable index 0 is the "small badge" flag
        smallBadge = attributes.getBoolean(0, false)
        attributes.recycle()
        // Lets the view's bounds keep the aspect ratio of the badge drawable.
        adjustViewBounds = true
    }

    fun applyUserStatus(userStatusHolder: UserStatusHolder) {
        if (UserManager.isVipForShowing(userStatusHolder)) {
            visibility = View.VISIBLE
            setImageResource(getVipBadgeResource(UserManager.isVipPlus(userStatusHolder)))
        } else {
            visibility = View.GONE
        }
    }

    /**
     * smallBadge picks the size and isVipPlus the variant, so small with plus gives
     * ic_vip_plus_badge and large without plus gives ic_vip_badge_big.
     */
    @DrawableRes
    private fun getVipBadgeResource(isVipPlus: Boolean) = when (smallBadge) {
        true -> if (isVipPlus) R.drawable.ic_vip_plus_badge else R.drawable.ic_vip_badge
        false -> if (isVipPlus) R.drawable.ic_vip_plus_badge_big else R.drawable.ic_vip_badge_big
    }
}
