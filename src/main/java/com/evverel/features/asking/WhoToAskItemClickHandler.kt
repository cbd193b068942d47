/*
 * Any click on a who-to-ask item opens the activity's friend selector, whichever item was clicked.
 */
package com.evverel.features.asking

internal class WhoToAskItemClickHandler(private val activity: ComposeQuestionActivity) : (WhoToAskAdapterItem) -> Unit {
    override fun invoke(it: WhoToAskAdapterItem) {
        activity.openFriendsSelector()
    }
}
