/*
 * Common marker type for wallet list row models; it declares no members.
 */
package com.evverel.profile.wallet.data

interface WalletListData
