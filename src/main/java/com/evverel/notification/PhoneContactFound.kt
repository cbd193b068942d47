/*
 * Push notification for a contact-joined event, filled in from the push Bundle. The message embeds
 * contact_name. Both the tap intent and the single Follow action open MainActivity, and they go to
 * that user's profile when user_id is present. The resultIntent getter builds a new Intent on
 * every read, so the action can pass its copy through makePushRemovableByAction without touching
 * the tap intent. There is no image URL and no large icon, so only the placeholder drawable is
 * offered.
 */
package com.evverel.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.evverel.R
import com.evverel.core.maincontainer.MainActivity
import com.evverel.notification.utils.PushNotification
import com.evverel.notification.utils.PushNotificationType

/**
 * Simple notification about one of your phone contacts opting in to Ask.fm
 */

class PhoneContactFound(context: Context, data: Bundle) : PushNotification(context, data) {

	override fun getTypeId() = PushNotificationType.PHONE_CONTACT_FOUND

	/**
	 * A missing contact_name passes null as the format argument, which string formatting renders
	 * as the text null.
	 */
	override fun getMessage(): String = context.getString(R.string.text_new_contact_joined, data.getString("contact_name"))

	override fun getImagePlaceholder() = R.drawable.ic_default_avatar_22

	override fun getLargeIcon(): Bitmap? = null

	override fun getImageUrl() = ""

	override fun getTitle(): String = context.getString(R.string.text_push_title_contact)

	private val resultIntent: Intent
		get() {
			val resultIntent = Intent(context, MainActivity::class.java)
			val uid = data.getString("user_id")
			// isEmpty covers both a missing key (null) and an empty string; in either case no
			// profile extras are added, and MainActivity just opens.
			if (!TextUtils.isEmpty(uid)) {
				resultIntent.putExtra("openUserProfileDetails", true)
				resultIntent.putExtra("userId", uid)
			}
			// Falls back to unknown when the key is absent or mapped to null.
			resultIntent.putExtra("notificationType", data.getString("stat_id", "unknown"))
			// SINGLE_TOP together with CLEAR_TOP reuses an existing MainActivity on the task and
			// drops activities above it, instead of stacking a new copy.
			resultIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
			return resultIntent
		}

	override fun getPendingIntent(): PendingIntent = createPendingIntent(resultIntent)

	override fun getBadge() = R.drawable.ic_stat_ask_notification

	override fun getActions(): List<NotificationCompat.Action> = arrayListOf<NotificationCompat.Action>().apply {
		// A fresh intent from the getter, so changes made by the next call stay off the tap intent
		// built in getPendingIntent.
		val notificationIntent: Intent = resultIntent
		makePushRemovableByAction(notificationIntent)
		val pendingIntent = createPendingIntent(notificationIntent)
		add(NotificationCompat.Action(R.drawable.ic_default_avatar_22, context.getString(R.string.text_follow), pendingIntent))
	}
}
