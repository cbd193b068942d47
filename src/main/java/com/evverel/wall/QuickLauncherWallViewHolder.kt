/*
 * Binds a wall row holding three shortcut buttons to the question, shoutout and photo poll
 * composers. One shared single-click listener dispatches on the clicked view's id. The photo poll
 * button runs OpenPhotoPollComposerAction on the hosting Activity, while the other two call
 * MainView methods. applyData ignores the WallItem and only attaches that listener, so every
 * quick-launcher row behaves the same.
 */
package com.evverel.wall

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.evverel.R
import com.evverel.core.adapter.BaseViewHolder
import com.evverel.core.clickactions.OpenPhotoPollComposerAction
import com.evverel.core.maincontainer.MainView
import com.evverel.features.wall.WallItem
import com.evverel.util.click.OnSingleClickListener

class QuickLauncherWallViewHolder(private val view: View) : BaseViewHolder<WallItem>(view) {
    private val questionBtn: TextView = view.findViewById(R.id.postQuestionTextView)
    private val shoutoutBtn: TextView = view.findViewById(R.id.postShoutoutTextView)
    private val photopollBtn: TextView = view.findViewById(R.id.postPhotopollTextView)

    private val singleClickListener = object : OnSingleClickListener() {
        override fun onSingleClick(v: View) {
            // The hosting context must implement MainView: this cast runs before the id check, so
            // it throws even for a photo poll click if it does not.
            val mainView: MainView = v.context as MainView
            when (v.id) {
                // The built main view's composer forms, which take no source.
                R.id.postPhotopollTextView -> OpenPhotoPollComposerAction().execute(v.context as Activity)
                R.id.postShoutoutTextView -> mainView.openShoutoutComposer(true)
                R.id.postQuestionTextView -> mainView.openQuestionComposer()
            }
        }
    }

    /**
     * Called on each bind; reattaching the same listener instance is harmless, and the item itself
     * is never read.
     */
    override fun applyData(item: WallItem) {
        questionBtn.setOnClickListener(singleClickListener)
        shoutoutBtn.setOnClickListener(singleClickListener)
        photopollBtn.setOnClickListener(singleClickListener)
    }
}
