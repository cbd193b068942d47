/*
 * Renders one earn-coins row: title, icon, description and the number of coins the action earns.
 * bind looks up the count for the row's EarnCoinsType from CoinsPerOne, AppConfiguration or the
 * INFINITY marker, and shows it either formatted or as INFINITY_SYMBOL.
 */
package com.evverel.features.earncoins

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.rlt.AppConfiguration
import com.evverel.features.earncoins.EarnCoinsType.ANSWER
import com.evverel.features.earncoins.EarnCoinsType.ASK
import com.evverel.features.earncoins.EarnCoinsType.REWARDS
import com.evverel.features.earncoins.EarnCoinsType.SECRET_ANSWERS
import com.evverel.features.earncoins.EarnCoinsType.WATCH_AD
import com.evverel.model.domain.user.CoinsPerOne

open class EarnCoinsItemViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.earnCoinsTitle)
    private val description: TextView = itemView.findViewById(R.id.earnCoinsDescription)
    private val divider: View = itemView.findViewById(R.id.earnCoinsDivider)
    private val icon: ImageView = itemView.findViewById(R.id.earnCoinsIcon)
    private val earnCoins: TextView = itemView.findViewById(R.id.earnCoinsTotal)

    open fun bind(earnCoinsType: EarnCoinsType, coinsPerOne: CoinsPerOne,
             onItemClickListener: EarnCoinsItemClickListener, showDivider: Boolean) {
        title.setText(earnCoinsType.titleResId)

        val earnCoinsText: String
        val earnCoinsValue = getEarnCoinsValue(earnCoinsType, coinsPerOne)

        // A value of -1 shows INFINITY_SYMBOL; for example, ASK with question = 5 goes through
        // earn_coins_format with 5 instead. Any source that returns -1 is also shown as the
        // symbol.
        earnCoinsText = if (earnCoinsValue == INFINITY) {
            INFINITY_SYMBOL
        } else {
            val earnCoinsFormat = itemView.context.getString(R.string.earn_coins_format)
            String.format(earnCoinsFormat, earnCoinsValue)
        }

        earnCoins.text = earnCoinsText
        icon.setImageResource(earnCoinsType.iconResId)
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
        // The listener is replaced on each bind, so a reused holder reports the type it was last
        // bound to.
        itemView.setOnClickListener { onItemClickListener.onItemClick(earnCoinsType) }

        // Only REWARDS passes EMOJI_FIRE into its description string.
        when (earnCoinsType) {
            REWARDS -> description.text = itemView.context
                .getString(earnCoinsType.descriptionResId, EMOJI_FIRE)

            else -> description.setText(earnCoinsType.descriptionResId)
        }

    }

    /**
     * The when has no else branch, so it compiles only while these cases cover every
     * EarnCoinsType; REWARDS and SECRET_ANSWERS have no fixed amount and return INFINITY.
     */
    private fun getEarnCoinsValue(type: EarnCoinsType, currentCoinsPerOne: CoinsPerOne): Int {
        return when (type) {
            ASK -> currentCoinsPerOne.question
            ANSWER -> currentCoinsPerOne.answer
            REWARDS, SECRET_ANSWERS -> INFINITY
            WATCH_AD -> AppConfiguration.instance().coinsCountPerRewardVideo
        }
    }

    companion object {
        private const val INFINITY = -1
        private const val INFINITY_SYMBOL = "\u221E"
        private const val EMOJI_FIRE = "\uD83D\uDD25"
    }
}
