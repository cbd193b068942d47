/*
 * Reads price, billing period and trial facts out of a Google Play Billing ProductDetails for the
 * subscription dialogs. Almost every method starts from getFirstProductPrices, which picks the
 * pricing phase that counts as the real price and skips a leading free phase. The period helpers
 * then split that phase's ISO 8601 billingPeriod string by character position, and the formatting
 * helpers turn micros and period counts into display text. The object keeps no state, so the
 * methods can be called in any order.
 */
package com.evverel.features.purchases.ui.dialog

import android.content.Context
import com.android.billingclient.api.ProductDetails
import com.evverel.R
import com.evverel.util.crashreports.CrashlyticsHelper
import java.util.Currency
import kotlin.math.roundToInt
import org.koin.java.KoinJavaComponent.get

class SubscriptionUtils {

    companion object {
        private const val DAY = "d"
        private const val WEEK = "w"
        private const val MONTH = "m"
        private const val YEAR = "y"

        /**
         * A single-week period is turned into a count of days, so "P1W" gives "7", while "P2W"
         * gives "2" and "P3M" gives "3".
         */
        fun getFormattedPeriodValue(productDetails: ProductDetails): String {
            val uncheckedValue = getPeriodValue(productDetails)
            return when {
                getPeriodDuration(productDetails) == WEEK &&
                    uncheckedValue == "1" -> "7"
                else -> uncheckedValue
            }
        }

        /**
         * Returns the character at index 1 of the billing period, so "P1M" gives "1". A period
         * string shorter than two characters ends in the catch, which logs the product and returns
         * "-1".
         */
        private fun getPeriodValue(
            details: ProductDetails,
        ): String {
            return try {
                getFirstProductPrices(details)?.billingPeriod?.get(1)!!.toString()
            } catch (e: StringIndexOutOfBoundsException) {
                get<CrashlyticsHelper>(CrashlyticsHelper::class.java).logException(
                    details.toString(),
                    e,
                )
                "-1"
            }
        }

        /**
         * Returns the unit's plural string for the period count. A one-week period uses the day
         * plural with quantity 7, to match getFormattedPeriodValue. A day unit or a missing period
         * gives an empty string.
         */
        fun getFormattedPeriodName(
            productDetails: ProductDetails,
            context: Context,
        ): String {
            val value = getPeriodValue(productDetails).toInt()
            return when (getPeriodDuration(productDetails)) {
                YEAR -> {
                    context.resources.getQuantityString(
                        R.plurals.subscription_year,
                        value,
                    )
                }
                WEEK -> {
                    when {
                        value == 1 ->
                            context.resources
                                .getQuantityString(
                                    R.plurals.subscription_day,
                                    7,
                                )
                        else ->
                            context.resources.getQuantityString(
                                R.plurals.subscription_week,
                                value,
                            )
                    }
                }
                MONTH -> {
                    context.resources.getQuantityString(
                        R.plurals.subscription_month,
                        value,
                    )
                }
                else -> ""
            }
        }

        fun getSubscriptionPeriod(productDetails: ProductDetails): String {
            return getFirstProductPrices(productDetails)?.billingPeriod ?: ""
        }

        /**
         * True when any pricing phase of any offer costs zero micros, not only the phases that
         * getFirstProductPrices looks at.
         */
        fun isTrial(productDetails: ProductDetails): Boolean {
            var result = false
            productDetails.subscriptionOfferDetails?.forEach {
                it.pricingPhases.pricingPhaseList.forEach {
                    if (it.priceAmountMicros == 0L) {
                        result = true
                    }
                }
            }
            return result
        }

        /**
         * Converts micros to currency units, so 4_990_000 becomes 4.99. It gives 0.0 when there is
         * no pricing phase.
         */
        fun getPriceValue(productDetails: ProductDetails): Double {
            return getFirstProductPrices(
                productDetails,
            )?.let {
                it.priceAmountMicros.toDouble() / 1_000_000.0
            } ?: 0.0
        }

        fun getPriceForInApp(productDetails: ProductDetails) = productDetails.oneTimePurchaseOfferDetails?.formattedPrice ?: ""

        fun getPriceForInSubscription(productDetails: ProductDetails) = getFirstProductPrices(productDetails)?.formattedPrice ?: ""

        fun getPriceWithDiscount(productDetails: ProductDetails) = getFirstProductPrices(productDetails)?.priceAmountMicros?.toDouble()?.div(1_000_000.0) ?: 0.0
        fun getDiscountValue(productDetails: ProductDetails): Int {
            // Discounts are not supported, so the value is always 0
            var discountValue = 0

            return discountValue
        }

        /**
         * Rounds half up to a multiple of five, so 12 gives 2.4, then 2, then 10, and 13 gives
         * 2.6, then 3, then 15.
         */
        private fun roundToNearestMultipleOfFive(value: Long): Int {
            return (value / 5.0).roundToInt() * 5
        }

        fun getCurrency(productDetails: ProductDetails): String {
            return Currency.getInstance(
                getFirstProductPrices(
                    productDetails,
                )?.priceCurrencyCode,
            ).symbol
        }

        /**
         * Uses the first phase of the first subscription offer. If that phase is free, as with a
         * trial, it returns the second phase, which is the paid one. One-time products have no
         * subscription offers and get null.
         */
        private fun getFirstProductPrices(details: ProductDetails): ProductDetails.PricingPhase? {
            val firstSubOffer = details.subscriptionOfferDetails?.get(0)?.pricingPhases
                ?.pricingPhaseList?.get(0)

            return if (firstSubOffer != null && firstSubOffer.priceAmountMicros == 0L) {
                details.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(1)
            } else {
                firstSubOffer
            }
        }

        /**
         * Divides the price by a week count derived from the period, where a month counts as 4
         * weeks and a year as 48. For example, "P1Y" at 47.99 gives 47.99 / 48 ≈ 0.9998, which
         * formats as "1.00" plus the symbol.
         */
        fun getPricePerWeek(
            productDetails: ProductDetails,
            context: Context,
        ): String {
            val money =
                when (getPeriodDuration(productDetails)) {
                    MONTH -> getPeriodValue(productDetails).toDouble() * 4
                    YEAR -> getPeriodValue(productDetails).toDouble() * 48
                    else -> getPeriodValue(productDetails).toDouble()
                }
            return context.getString(
                R.string.subscription_price_per_week,
                getFormattedPriceWithCurrency((getPriceValue(productDetails) / money), getCurrency(productDetails)),
            )
        }

        /**
         * Returns the lowercased unit letter at index 2, so "P1M" gives "m", which is then
         * compared with the DAY, WEEK, MONTH and YEAR constants.
         */
        private fun getPeriodDuration(details: ProductDetails): String? {
            return getFirstProductPrices(details)?.billingPeriod?.get(2)?.toString()?.lowercase()
        }

        /**
         * Takes the first digit of the trial phase's period, so "P3D" gives 3, with the unit
         * ignored. A missing trial phase becomes the text "null", which has no digit and gives 0.
         */
        private fun getTrialPeriodDuration(details: ProductDetails): Int {
            return details
                .getTrialPricingOrNull()
                ?.billingPeriod
                .toString()
                .let {
                    "\\d".toRegex().find(it)?.value?.toInt() ?: 0
                }
        }

        /**
         * Looks for the first offer that has any free phase and returns that offer's first phase
         * as the trial phase.
         */
        private fun ProductDetails.getTrialPricingOrNull(): ProductDetails.PricingPhase? {
            val trialOffer =
                subscriptionOfferDetails?.firstOrNull { subOffer ->
                    subOffer.pricingPhases.pricingPhaseList.any { it.priceAmountMicros == 0L }
                }
            return trialOffer?.pricingPhases?.pricingPhaseList?.get(0)
        }

        /**
         * String.format uses the default locale here, so the decimal separator can be a comma.
         */
        fun getFormattedPriceWithCurrency(
            price: Double,
            currency: String,
        ) = "%.2f %s".format(price, currency)

        fun getTrialDaysPeriodValue(productDetails: ProductDetails): Int = if (isTrial(productDetails)) getTrialPeriodDuration(productDetails) else 0
    }
}
