/*
 * Declares file-private premium feature keys; JvmName names the generated Java class UserKt.
 */
@file:JvmName("UserKt")

package com.evverel.model.domain.user

private const val PREMIUM_FEATURE_SECRET_ANSWERS = "secret_answers"
private const val PREMIUM_FEATURE_ADS_FREE_MODE = "ads_free_mode"
