/*
 * Reads an ISO 8601 subscription period such as "P1M" from Play Billing SkuDetails by fixed
 * character positions, with index 1 as the count and index 2 as the unit letter, and turns it into
 * display text, plurals and a weekly price. getPeriodValue and getPeriodDuration feed every
 * period-based method, and a one-week plan is shown as seven days throughout. Trial length is
 * found separately by scanning the free-trial period string. Prices are converted from micros and
 * formatted with the currency code.
 */
package com.evverel.payment.ui.dialog

import android.content.Context
import com.android.billingclient.api.SkuDetails
import com.evverel.R
import com.evverel.util.crashreports.CrashlyticsHelper
import org.koin.java.KoinJavaComponent
import java.util.Locale

class SubscriptionUtils {
    companion object {
        /**
         * For "P1W" this returns "7", so a weekly plan reads as seven days; for "P3M" it returns
         * "3".
         */
        fun getFormattedPeriodValue(skuDetails: SkuDetails): String {
            val periodValue = getPeriodValue(skuDetails)
            if (getPeriodDuration(skuDetails) == "w" && periodValue == "1") {
                return "7"
            }
            return periodValue
        }

        private fun getPeriodValue(details: SkuDetails): String {
            return try {
                details.subscriptionPeriod[1].toString()
            } catch (e: StringIndexOutOfBoundsException) {
                val crashlyticsHelper: CrashlyticsHelper = KoinJavaComponent.get(CrashlyticsHelper::class.java)
                crashlyticsHelper.logException(details.originalJson, e)
                "-1"
            }
        }

        private fun getPeriodDuration(details: SkuDetails): String {
            return details.subscriptionPeriod[2].lowercaseChar().toString()
        }

        fun getFormattedPeriodName(skuDetails: SkuDetails, context: Context): String {
            val periodValue = Integer.parseInt(getPeriodValue(skuDetails))
            return when (getPeriodDuration(skuDetails)) {
                "y" -> {
                    context.resources.getQuantityString(R.plurals.subscription_year, periodValue)
                }

                "m" -> {
                    context.resources.getQuantityString(R.plurals.subscription_month, periodValue)
                }

                "w" -> {
                    if (periodValue == 1) {
                        // Quantity 7 matches the "7" that getFormattedPeriodValue returns for a
                        // one-week plan.
                        context.resources.getQuantityString(R.plurals.subscription_day, 7)
                    } else {
                        context.resources.getQuantityString(R.plurals.subscription_week, periodValue)
                    }
                }

                else -> ""
            }
        }

        fun getPrice(skuDetails: SkuDetails): Double {
            // Micros to currency units: 4990000 becomes 4.99.
            return skuDetails.priceAmountMicros / 1000000.0
        }

        fun getCurrency(skuDetails: SkuDetails): String {
            return skuDetails.priceCurrencyCode
        }

        /**
         * Finds the first occurrence of s[0] in the lowercased trial string and reads the single
         * character before it as a digit; "P3D" with "d" finds index 2 and yields 3. A unit that
         * is missing, or found at index 0, yields 0.
         */
        private fun getTrialPeriodDuration(details: SkuDetails, s: String): Int {
            val localeROOT = details.freeTrialPeriod.lowercase(Locale.ROOT)
            var weekIdx = -1
            for (i in localeROOT.indices) {
                if (localeROOT[i] == s[0]) {
                    weekIdx = i
                    break
                }
            }
            return if (weekIdx > 0) {
                Character.getNumericValue(details.freeTrialPeriod[weekIdx - 1].lowercaseChar())
            } else {
                0
            }
        }

        fun getTrialDaysPeriodValue(skuDetails: SkuDetails): Int {
            return if (skuDetails.freeTrialPeriod.isNotEmpty())
                // Adds days and weeks, counted in days: "P1W" gives 0 + 1*7 = 7, and "P3D" gives 3
                // + 0 = 3.
                getTrialPeriodDuration(skuDetails, "d") +
                        getTrialPeriodDuration(skuDetails, "w") * 7
                    else
                0
        }

        fun getPricePerWeek(skuDetails: SkuDetails, context: Context): String {
            val periodValue = getPeriodValue(skuDetails).toDouble()
            // The divisor counts a year as 48 weeks and a month as 4. A weekly plan divides by its
            // own count, and any other unit letter, such as "d", also falls into else.
            val periodDuration: Double =
                when (getPeriodDuration(skuDetails)) {
                    "y" -> {
                        periodValue * 48
                    }

                    "m" -> {
                        periodValue * 4
                    }

                    else -> {
                        periodValue
                    }
                }
            // Example: 9.99 for "P1Y" gives 9.99 / 48 ≈ 0.208, shown as "0.21 USD".
            val pricePerDuration = getPrice(skuDetails) / periodDuration
            return context.getString(
                R.string.subscription_price_per_week,
                getFormattedPriceWithCurrency(pricePerDuration, getCurrency(skuDetails))
            )
        }

        fun getFormattedPriceWithCurrency(price: Double, currency: String): String {
            // Two decimals in the default locale, so the decimal separator may be a comma.
            return String.format("%.2f %s", price, currency)
        }
    }
}
