/*
 * Returns the value of the first hb_bidder pair in a comma-separated list of key:value pairs, or
 * an empty string when the receiver is null or has no such pair.
 */
package com.mopub.mobileads.prebid

fun String?.getWinnerBidOwner(): String {
    var winnerBidOwner: String = ""
    if (this != null) {
        for (item in this.split(",")) {
            val keywordItems = item.split(":")
            if (keywordItems[0] == "hb_bidder") {
                winnerBidOwner = keywordItems[1]
                break
            }
        }
    }
    return winnerBidOwner
}
