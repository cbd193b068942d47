package com.evverel.core.stats.bi.events

import com.google.gson.annotations.SerializedName

/**
 * Event indicating showing some dialog (Edit profile, like question, etc...)
 */
class BIEventDialogShow(private val popup: String, private val src: String?,
                        private val variation: Int?,
                        @field:SerializedName("template_type") private val templateType: String?) : BIEvent("POPUP")
