/*
 * Shoutout push whose wording, title and action label are picked by a version name in the bundle.
 * The user name and version are read once at construction, the version maps to VersionId, and each
 * getter switches on it. Reading pendingIntent builds an inbox intent and caches the
 * PendingIntent, which actions then reuses, so pendingIntent must be read before actions for the
 * button to carry an intent.
 */
package com.evverel.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationCompat

import com.evverel.R
import com.evverel.core.maincontainer.BaseMainActivity

public class MAUShoutoutQuestionNotification(context: Context, data: Bundle) :
        PushNotification(context, data) {

    /**
     * Empty when absent, so the isEmpty checks below pick the anonymous wording.
     */
    private val userName = data.getString(MAU_PUSH_USER_NAME_KEY, "")
    private val versionIdStr = data.getString(MAU_PUSH_VERSION_ID_KEY, MAU_PUSH_VERSION_ID_DEFAULT)
    /**
     * For example a bundle value of q_3 gives Q_3, while a missing key gives the default name and
     * so DEFAULT.
     */
    private val versionId = VersionId.getItemFromString(versionIdStr)
    // Last built intent, also used by the notification action
    private  var cachedPendingIntent: PendingIntent? = null

    override val typeId: PushNotificationType
        get() = PushNotificationType.MAU_SHOUT_OUT

    override val message: String
        get() = when (versionId) {
            VersionId.DEFAULT -> {
                if (userName.isEmpty())
                    context.getString(R.string.notifications_shoutouts_received_just_shoutout)
                else
                    context.getString(R.string.notifications_shoutouts_received_new_shoutout,
                            userName)
            }
            // Q_1 shows the question text from the bundle as it is, or an empty string if absent.
            VersionId.Q_1 -> data.getString("question", "")
            VersionId.Q_2 -> context.getString(R.string.notifications_mau_shoutouts_guess_who_asking,
                    EMOJI_EYES)
            VersionId.Q_3 -> if (userName.isEmpty())
                context.getString(R.string.notifications_mau_shoutouts_someone_bored_start_chatting,
                        EMOJI_ALIEN, EMOJI_SPEECH)
            else
                context.getString(R.string.notifications_mau_shoutouts_user_bored_start_chatting,
                        EMOJI_POINTING_FOREFINGER, userName, EMOJI_SPEECH)
            VersionId.Q_4 -> if (userName.isEmpty())
                context.getString(R.string.notifications_mau_shoutouts_someone_interested_in_you,
                        EMOJI_SUNGLASSES)
            else
                context.getString(R.string.notifications_mau_shoutouts_user_interested_in_you,
                        userName, EMOJI_WAVING)
            VersionId.Q_5 -> context.getString(R.string.notifications_mau_shoutouts_you_on_your_crush_radar,
                    EMOJI_HEART)
            VersionId.Q_6 -> context.getString(R.string.notifications_mau_shoutouts_what_whould_you_reply)
            VersionId.A_1 -> context.getString(R.string.notifications_mau_shoutouts_ask_people_whom_shoud_i_date,
                    EMOJI_POINTING_FOREFINGER)
            VersionId.A_2 -> context.getString(R.string.notifications_mau_shoutouts_share_ask_me_anon,
                    EMOJI_POINTING_FOREFINGER, EMOJI_IMP)
            VersionId.A_3 -> context.getString(R.string.notifications_mau_shoutouts_share_lets_chat_i_bored,
                    EMOJI_POINTING_FOREFINGER, EMOJI_GHOST)

        }

    override val title: String
        get() = when (versionId) {
            // Q_1 puts the asker's name in the title when known, Q_3 with no name uses a prompt
            // title, and every other case keeps the base title.
            VersionId.Q_1 -> if (userName.isNotEmpty()) userName else super.title
            VersionId.Q_3 -> if (userName.isEmpty())
                context.getString(R.string.notifications_mau_shoutouts_you_there)
            else super.title
            else -> super.title
        }

    override val pendingIntent: PendingIntent
        get() {
            val inboxIntent = BaseMainActivity.getInboxIntent(context, 0)
            // The inbox intent is passed to makePushRemovableByAction before being wrapped, so the
            // cached copy used by the action button carries the same setup.
            makePushRemovableByAction(inboxIntent)
            inboxIntent.putExtra("notificationType",
                    data.getString("stat_id", "unknown"))
            // The raw version string, not the mapped enum, is forwarded, so an unknown name
            // reaches the inbox unchanged.
            inboxIntent.putExtra("mauPushVersionId", versionIdStr)
            inboxIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Each read replaces the cached value, so actions uses whichever PendingIntent was
            // built last.
            cachedPendingIntent = createPendingIntent(inboxIntent)
            return cachedPendingIntent as PendingIntent
        }

    override val actions: List<NotificationCompat.Action>
        get() {
            val actions = ArrayList<NotificationCompat.Action>()
            // A_1 gets an ask label, A_2 and A_3 a share label, and all others a view label.
            val title = when (versionId) {
                VersionId.A_1 -> context.getString(R.string.notifications_actions_ask_caps)
                VersionId.A_2, VersionId.A_3 -> context.getString(R.string.notifications_actions_share_caps)
                else -> context.getString(R.string.notifications_actions_view_caps)
            }
            // Icon resource 0 is passed, so no drawable is referenced.
            actions.add(NotificationCompat.Action(0, title, cachedPendingIntent))
            return actions
        }

    override val imageUrl: String
        get() = data.getString("user_avatar", "")

    override val badge: Int
        get() = R.drawable.ic_glance_me

    override val imagePlaceholder: Int
        get() = R.drawable.empty_drawable

    /**
     * Version names the server can send; matching is by name, so renaming a constant changes which
     * bundle value selects it.
     */
    private enum class VersionId {
        DEFAULT,
        Q_1,
        Q_2,
        Q_3,
        Q_4,
        Q_5,
        Q_6,
        A_1,
        A_2,
        A_3;

        companion object {
            // Case-insensitive lookup; unknown names fall back to DEFAULT
            fun getItemFromString(versionName: String): VersionId {
                return VersionId.values().firstOrNull { versionName.equals(it.name, true) }
                        ?: VersionId.DEFAULT
            }
        }
    }

    public companion object {
        private val MAU_PUSH_VERSION_ID_KEY = "mau_push_version"
        private val MAU_PUSH_USER_NAME_KEY = "user_name"

        private val MAU_PUSH_VERSION_ID_DEFAULT = "default"

        private val EMOJI_EYES = "\uD83D\uDC40"
        private val EMOJI_HEART = "\u2764\uFE0F"
        private val EMOJI_GHOST = "\uD83D\uDC7B"
        private val EMOJI_SPEECH = "\uD83D\uDCAC"
        private val EMOJI_WAVING = "\uD83D\uDC4B"
        private val EMOJI_ALIEN = "\uD83D\uDC7D"
        private val EMOJI_SUNGLASSES = "\uD83D\uDE0E"
        private val EMOJI_IMP = "\uD83D\uDE08"
        private val EMOJI_POINTING_FOREFINGER = "\uD83D\uDC49"
    }
}
