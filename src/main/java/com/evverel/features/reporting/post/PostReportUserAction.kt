/*
 * Lists the actions a post report screen can trigger: submitting a report in a category and
 * loading the reasons for each category.
 */
package com.evverel.features.reporting.post

interface PostReportUserAction {

    fun reportItem(itemId: String, reportCategory: PostReportCategory)

    fun getHateSpeechReasons()

    fun getBullingAndHarassmentReasons()

    fun getViolenceAndCriminalReasons()

    fun getSelfHarmReasons()

    fun getSexuallyExplicitPostReasons()

    fun getNotInterestedReasons()
}
