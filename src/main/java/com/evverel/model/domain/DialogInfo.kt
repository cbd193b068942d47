/*
 * Describes one dialog to show, as a Parcelable so it can travel in Android bundles. Each read of
 * an is* flag re-parses the free-form type string into Type, turning unmatched strings into
 * UNKNOWN. The optional data string holds JSON that is parsed on demand, and a non-null
 * templateData marks a custom-template dialog.
 */
package com.evverel.model.domain

import android.os.Parcelable
import com.evverel.util.log.Logger
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class DialogInfo(
    val type: String,
    val name: String,
    val priority: Int,
    val delay: Int,
    val data: String? = null,
    val templateData: TemplateData? = null,
) : Parcelable {

    // Unsupported type strings fall back to UNKNOWN
    private val dialogType: Type
        get() = try {
            // Uppercasing with a fixed English locale keeps the match independent of device
            // locale, so "like_to_subscription" becomes LIKE_TO_SUBSCRIPTION.
            Type.valueOf(type.uppercase(Locale.ENGLISH))
        } catch (iae: IllegalArgumentException) {
            Logger.d("CoreFragmentPresenter", "DialogInfo: Unsupported type: $type, set to UNKNOWN")
            Type.UNKNOWN
        }

    val isShoutoutReboarding get() = dialogType == Type.REBOARDING

    val isSubscription get() = dialogType == Type.SUBSCRIPTION

    val isSubscriptionDiscount get() = dialogType == Type.SUBSCRIPTION_DISCOUNT

    val isBuyCoins get() = dialogType == Type.COINS

    val isPrivateChatsAnchor get() = dialogType == Type.LIKE_TO_SUBSCRIPTION

    val isUnknown get() = dialogType == Type.UNKNOWN

    val isCustomTemplate get() = templateData != null

    /**
     * Creates a new Gson and parses data on every call; the JSON key "url" fills avatar.
     */
    fun getPrivateChatAnchorData(): PrivateChatAnchorData =
        Gson().fromJson(data, PrivateChatAnchorData::class.java)

    data class PrivateChatAnchorData(
        val login: String,
        val userName: String,
        @SerializedName("url")
        val avatar: String
    )

    @Parcelize
    data class TemplateData(
        val templateType: TemplateType,
        val imageUrl: String?,
        val headline: String?,
        val body: String?,
        val button: String,
        val caption: String?,
        val deepLink: String?,
        val ctaUrl: String?,
        val timer: Timer?,
    ) : Parcelable {

        // The countdown length is read in seconds from the JSON key "timeSec".
        @Parcelize
        data class Timer(
            val text: String,
            @SerializedName("timeSec")
            val time: Long,
        ) : Parcelable
    }

    enum class TemplateType {
        /**
         * Gson matches these lowercase JSON strings instead of the constant names.
         */
        @SerializedName("basic")
        BASIC,

        @SerializedName("basic_coins")
        BASIC_COINS,

        @SerializedName("basic_discount")
        BASIC_DISCOUNT
    }

    enum class Type {
        REBOARDING,
        SUBSCRIPTION,
        SUBSCRIPTION_DISCOUNT,
        COINS,
        LIKE_TO_SUBSCRIPTION,
        UNKNOWN;

        /**
         * Gives the inverse of the type parsing, so SUBSCRIPTION_DISCOUNT yields
         * "subscription_discount".
         */
        fun value(): String = name.lowercase(Locale.ENGLISH)
    }
}
