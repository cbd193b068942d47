/*
 * Selection callback for the who-to-ask list: whichever item is chosen, it opens the friends
 * selector on the activity.
 */
package com.evverel.features.asking

internal class ComposeQuestionActivityWhoToAskItemSelected(
	private val activity: ComposeQuestionActivity
) : (WhoToAskAdapterItem) -> Unit {
	override fun invoke(it: WhoToAskAdapterItem) {
		activity.openFriendsSelector()
	}
}
