/*
 * Binds the list row that asks the user to turn on push notifications. Each bind restarts an
 * animated bell and installs single-click listeners that forward to an optional handler. The
 * handler comes from withNotificationsHandler. Until it is set, tapping the row can still open the
 * system notification settings but reaches no handler.
 */
package com.evverel.features.communication.inbox.ui.viewholder

import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.adapter.clickactions.OpenSystemAppNotification
import com.evverel.model.domain.inbox.EnableNotifications
import com.evverel.util.click.OnSingleClickListener

import org.koin.core.KoinComponent

class EnableNotificationsViewHolder(view: View) : BaseViewHolder<EnableNotifications>(view), KoinComponent {

    interface PushNotificationsStateHandler {
        fun onEnableNotificationsClick()
        fun deleteEnableNotificationsBySwipe()
    }

    private val optionsDeleteAction = view.findViewById<View>(R.id.moreMenuDelete)
    private val bellIcon: ImageView = view.findViewById(R.id.ivBellIcon)

    private var handler: PushNotificationsStateHandler? = null

    override fun applyData(item: EnableNotifications) {

        // The cast requires bell_sequence to inflate to an AnimationDrawable; any other drawable
        // type throws ClassCastException during bind.
        bellIcon.setImageResource(R.drawable.bell_sequence)
        (bellIcon.drawable as AnimationDrawable).start()


        itemView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                // When push is off at system level, the app's notification settings open first.
                // The handler is told about the tap in both cases.
                if(item.isPushInSystemSettingsDisabled) {
                    OpenSystemAppNotification().execute(context)
                }
                handler?.onEnableNotificationsClick()
            }
        })

        // Tapping the delete option reports through deleteEnableNotificationsBySwipe.
        optionsDeleteAction.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
              handler?.deleteEnableNotificationsBySwipe()
            }
        })
    }

    /**
     * Returns this so the call can be chained. Listeners read the field at click time, so a later
     * call also changes where rows that are already bound report.
     */
    fun withNotificationsHandler(handler: PushNotificationsStateHandler): EnableNotificationsViewHolder {
        this.handler = handler
        return this
    }
}
