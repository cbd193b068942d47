/*
 * Holds the tag strings for the waterfall dialogs and the argument key used with them, plus a
 * helper that returns a list of tags for callers that work with several dialogs at once.
 */
package com.evverel.core.dialog.waterfall

object DialogWaterfallExtra {
    /**
     * A plain string key, so any reader that still uses the old value breaks if it changes.
     */
    const val ARG_DIALOG_INFO = "dialog_info"
    const val SHOUTOUT_REBOARDING_DIALOG_TAG = "ShoutoutReboardingDialog"
    const val SUBSCRIPTION_TRIAL_OFFER_DIALOG_TAG = "SubscriptionTrialOfferDialog"
    const val SUBSCRIPTION_DISCOUNT_DIALOG_TAG = "SubscriptionDiscountDialog"
    const val BUY_COINS_DIALOG_TAG = "BuyCoinsDialog"
    const val PRIVATE_CHATS_ANCHOR_DIALOG_TAG = "PrivateChatsAnchorDialog"
    const val CUSTOM_TEMPLATES_BASIC_DIALOG_TAG = "CustomTemplatesBasicDialog"
    const val CUSTOM_TEMPLATES_COINS_DIALOG_TAG = "CustomTemplatesCoinsDialog"
    const val CUSTOM_TEMPLATES_DISCOUNT_DIALOG_TAG = "CustomTemplatesDiscountDialog"

    /**
     * Builds a new list on every call, in the order written here.
     */
    fun getAllWaterfallDialogsTags() = listOf(
            SHOUTOUT_REBOARDING_DIALOG_TAG,
            SUBSCRIPTION_TRIAL_OFFER_DIALOG_TAG,
            BUY_COINS_DIALOG_TAG,
            PRIVATE_CHATS_ANCHOR_DIALOG_TAG,
            CUSTOM_TEMPLATES_BASIC_DIALOG_TAG,
            CUSTOM_TEMPLATES_COINS_DIALOG_TAG,
            CUSTOM_TEMPLATES_DISCOUNT_DIALOG_TAG)
}
