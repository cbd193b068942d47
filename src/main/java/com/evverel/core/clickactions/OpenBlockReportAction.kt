/*
 * Starts BlockReportActivity for one item, passing the report type and the item id as intent
 * extras.
 */
package com.evverel.core.clickactions

import android.content.Context
import android.content.Intent

import com.evverel.features.reporting.BlockReportActivity

class OpenBlockReportAction(private val blockReportType: BlockReportActivity.BlockReportType, private val itemId: String) : Action<Context> {
    override fun execute(context: Context) {
        val intent = Intent(context, BlockReportActivity::class.java)
        // The type is sent as its enum ordinal, so reordering the BlockReportType constants
        // changes the number sent.
        intent.putExtra("reportTypeExtra", blockReportType.ordinal)
        intent.putExtra("reportItemIdExtra", itemId)
        context.startActivity(intent)
    }
}
