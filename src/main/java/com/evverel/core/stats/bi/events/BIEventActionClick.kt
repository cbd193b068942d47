package com.evverel.core.stats.bi.events

import com.google.gson.annotations.SerializedName

/**
 * Event indicating click on some button (Send, Chat, Vote...)
 */
class BIEventActionClick(private val screen: String, private val label: String,
                         private val src: String?, private val variation: String?,
                         @field:SerializedName("template_type") private val templateType: String?) : BIEvent("BUTTON_CLICK")
