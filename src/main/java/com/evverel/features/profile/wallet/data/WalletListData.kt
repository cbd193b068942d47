/*
 * Declares an empty marker interface for wallet list items, with no members.
 */
package com.evverel.features.profile.wallet.data

interface WalletListData
