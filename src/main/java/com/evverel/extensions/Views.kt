package com.evverel.extensions

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.evverel.R
import com.evverel.core.clickactions.Action
import com.evverel.core.clickactions.OpenVipPlusAction
import com.evverel.core.user.UserManager
import com.evverel.core.view.VipBadgeImageView
import com.evverel.features.purchases.ui.openaction.SubscriptionUpgradeDialogOpenAction
import com.evverel.model.domain.user.User
import com.evverel.util.DimenUtils
import com.evverel.util.click.OnSingleClickListener

/** Extension to ViewGroup. Inflates view from layout resource without attaching it to the parent view group. */
fun ViewGroup.inflate(@LayoutRes layoutId: Int): View =
    LayoutInflater.from(context).inflate(layoutId, this, false)

/** Extension to View. Main reason is to make code more readable. */
fun View.visible() = visibility == View.VISIBLE

/** Extension to View. Main reason is to make code more readable. */
fun View.setVisible(visible: Boolean) {
    // GONE, not INVISIBLE, so a hidden view takes no layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Extension to View. Main reason is to make code more readable. */
fun <K> View.applyForClickAction(action: Action<K>, params: K) {
    // Replaces any earlier click listener; params are captured once, at this call.
    setOnClickListener { action.execute(params) }
}

/** Extension to ImageView. Applies ColorFilter to ImageView giving colorId value as parameter. */
fun ImageView.applyColorFilter(@ColorRes colorRes: Int, mode: PorterDuff.Mode = PorterDuff.Mode.MULTIPLY) {
    setColorFilter(ContextCompat.getColor(context, colorRes), mode)
}

/** Extension to View. Adds ripple to view. */
fun View.addRipple() {
    val outValue = TypedValue()
    // resolveRefs=true turns the theme attribute into a drawable resource id.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

/** Extension to View. Adds round ripple to view. */
fun View.addCircleRipple() {
    val outValue = TypedValue()
    context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

/** Extension to change a cursor color. If users SDK version < Build.VERSION_CODES.Q, then do nothing. */
fun EditText.setCursorColor(color: Int) {
    // The textCursorDrawable setter exists only from API 29 (Q); on older devices the cursor keeps
    // its theme color.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val gradientDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setSize(DimenUtils.pixelToDp(2), 0)
            setColor(color)
        }
        this.textCursorDrawable = gradientDrawable
    }
}

/** Apply VIP-Plus badge to action bar. */
fun Menu.applyVipBadgeForUser(currentUser: User, src: String, activity: FragmentActivity) {
    val vipBadgeItem = this.findItem(R.id.toolbarVipBadge)
    val regularBadgeItem = this.findItem(R.id.toolbarRegularBadge)
    // Both menu items must exist; if either is missing, the menu is left untouched.
    if (vipBadgeItem != null && regularBadgeItem != null) {
        // One listener is shared by both branches and opens the upgrade dialog tagged with src.
        val clickListener = object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                SubscriptionUpgradeDialogOpenAction(src).execute(activity)
            }
        }
        // Exactly one of the two badge items is made visible.
        if (UserManager.isVipForShowing(currentUser)) {
            vipBadgeItem.isVisible = true
            regularBadgeItem.isVisible = false
            (vipBadgeItem.actionView as VipBadgeImageView).apply {
                applyUserStatus(currentUser)

                // VIP-plus users open the VIP-plus screen and unsubscribed sale users get the
                // upgrade dialog. Other VIP users get no new listener, so any earlier one stays.
                when {
                    UserManager.isVipPlus(currentUser) -> {
                        setOnClickListener {
                            OpenVipPlusAction().execute(activity)
                        }
                    }
                    UserManager.isVipSale(currentUser) && !currentUser.isUserSubscribed -> {
                        setOnClickListener(clickListener)
                    }
                }
            }
        } else {
            vipBadgeItem.isVisible = false
            regularBadgeItem.isVisible = true
            (regularBadgeItem.actionView as TextView).apply {
                setText(R.string.inbox_question_vip)
                // Subscribed users get no listener here, and any earlier one is not cleared.
                if (!currentUser.isUserSubscribed) {
                    setOnClickListener(clickListener)
                }
            }
        }
    }
}
