/*
 * Fills one earn-coins row from an EarnCoinsType. The title, icon and description come from the
 * type's resource ids, and the coin amount comes from getEarnCoinsValue. An amount equal to the
 * INFINITY sentinel is shown as a fixed symbol instead of the formatted number. The class is open,
 * so bind may be overridden.
 */
package com.evverel.earn.coins

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evverel.R
import com.evverel.configuration.AppConfiguration
import com.evverel.model.domain.user.CoinsPerOne

open class EarnCoinsItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.earnCoinsTitle)
    private val description: TextView = itemView.findViewById(R.id.earnCoinsDescription)
    private val divider: View = itemView.findViewById(R.id.earnCoinsDivider)
    private val icon: ImageView = itemView.findViewById(R.id.earnCoinsIcon)
    private val earnCoins: TextView = itemView.findViewById(R.id.earnCoinsTotal)
    /**
     * Sentinel -1 returned by getEarnCoinsValue for types with no fixed amount.
     */
    private val INFINITY = -1

    open fun bind(
        earnCoinsType: EarnCoinsType,
        coinsPerOne: CoinsPerOne,
        onItemClickListener: EarnCoinsItemClickListener,
        showDivider: Boolean,
    ) {
        title.setText(earnCoinsType.titleResId)

        val coinsCount = getEarnCoinsValue(earnCoinsType, coinsPerOne)
        val coinsText =
            if (coinsCount == INFINITY) "\u221e"
            else java.lang.String.format(
                itemView.context.getString(R.string.earn_coins_format),
                coinsCount
            )
        earnCoins.text = coinsText
        icon.setImageResource(earnCoinsType.iconResId)
        // GONE rather than INVISIBLE, so the hidden divider takes no space.
        divider.visibility = if (showDivider) View.VISIBLE else View.GONE
        itemView.setOnClickListener { onItemClickListener.onItemClick(earnCoinsType) }

        // Only REWARDS passes the escaped character string as a format argument to its
        // description; other types set the resource text directly.
        when (earnCoinsType) {
            EarnCoinsType.REWARDS -> description.text =
                itemView.context.getString(earnCoinsType.descriptionResId, "\ud83d\udd25")

            else -> description.setText(earnCoinsType.descriptionResId)
        }
    }

    /**
     * The when is used as an expression without else, so it must be exhaustive. WATCH_AD takes its
     * amount from configuration, while ASK and ANSWER read CoinsPerOne.
     */
    private fun getEarnCoinsValue(earnCoinsType: EarnCoinsType, coinsPerOne: CoinsPerOne): Int {
        return when (earnCoinsType) {
            EarnCoinsType.ASK -> coinsPerOne.question
            EarnCoinsType.ANSWER -> coinsPerOne.answer
            EarnCoinsType.SECRET_ANSWERS -> INFINITY
            EarnCoinsType.REWARDS -> INFINITY
            EarnCoinsType.WATCH_AD ->
                AppConfiguration.instance().getCoinsCountPerRewardVideo()
        }
    }
}
