/*
 * Turns push notification data into a NotificationCompat.Builder.
 * createBuilderFromPushNotificationData loads a rounded large icon or a placeholder and picks a
 * layout by whether a message exists. It then adds the badge, the theme color and auto-cancel, and
 * adds default sound and vibration when the user allows it. Both layouts use the "evverel" channel
 * id.
 */
package com.evverel.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.evverel.R;
import com.evverel.storage.prefs.AppPreferences;
import com.evverel.util.DimenUtils;
import com.evverel.util.ImageLoader;
import com.evverel.util.theme.ThemeUtils;

public class NotificationsFactory {

	public static NotificationCompat.Builder createBuilderFromPushNotificationData(
			Context context, PushNotificationData pushNotificationData) {
		NotificationCompat.Builder builder;
		Bitmap largeIcon = downloadLargeIcon(context, pushNotificationData.getPlaceHolder(), pushNotificationData.getLargeIcon());
		// A push with only a title gets a custom single-line view for both the collapsed and
		// expanded states; otherwise the message shows as expandable big text.
		if (TextUtils.isEmpty(pushNotificationData.getMessage())) {
			builder = createSingleLineNotificationBuilder(context, pushNotificationData);
		} else {
			builder = createDefaultNotificationBuilder(context, pushNotificationData);
		}
		builder.setSmallIcon(pushNotificationData.getBadge())
				.setLargeIcon(largeIcon)
				.setColor(ContextCompat.getColor(context, ThemeUtils.getInstance().getColorForCurrentTheme()))
				.setAutoCancel(true);
		// DEFAULT_ALL switches on the default sound, vibration and lights together, so this
		// preference controls them as one.
		if (AppPreferences.instance()
				.isSoundAndVibrationForPushNotificationEnabled()) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}

		return builder;
	}

	private static NotificationCompat.Builder createSingleLineNotificationBuilder(Context context, PushNotificationData pushNotificationData) {
		RemoteViews notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
		notificationView.setTextViewText(R.id.title_notification, pushNotificationData.getTitle());
		return new NotificationCompat.Builder(context, "evverel")
				.setCustomContentView(notificationView)
				.setCustomBigContentView(notificationView)
				.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
	}

	private static NotificationCompat.Builder createDefaultNotificationBuilder(Context context, PushNotificationData pushNotificationData) {
		return new NotificationCompat.Builder(context, "evverel")
				.setContentTitle(pushNotificationData.getTitle())
				.setContentText(pushNotificationData.getMessage())
				.setStyle(new NotificationCompat.BigTextStyle().bigText(pushNotificationData.getMessage()));
	}

	private static Bitmap downloadLargeIcon(Context context, int placeHolder, String largeIconUrl) {
		if (!TextUtils.isEmpty(largeIconUrl)) {
			// Any exception while loading the icon falls back to the placeholder, so a failed
			// image does not stop the notification.
			try {
				return ImageLoader.getRoundedBitmap(context, placeHolder,
						largeIconUrl,
						DimenUtils.pixelToDp(70),
						DimenUtils.pixelToDp(70));
			} catch (Exception exception) {
				return getPlaceholder(context, placeHolder);
			}
		}
		return getPlaceholder(context, placeHolder);
	}

	private static Bitmap getPlaceholder(Context context, int placeholder) {
		// The user-avatar placeholder is obtained through ThemeUtils.getThemedBitmap; any other
		// resource is decoded from resources as is.
		if (placeholder != R.drawable.placeholder_user_avatar) {
			return BitmapFactory.decodeResource(context.getResources(), placeholder);
		}

		return ThemeUtils.getThemedBitmap(context, placeholder);
	}
}
