/*
 * Lets choice callbacks ignore mood, video and preview requests by leaving them as no-ops.
 */
package com.evverel.core.dialog

abstract class SimpleOptionsDialogChoiceCallback : OptionsDialogChoiceCallback {

    override fun onMoodChangeRequested() {}

    override fun onVideoRequested() {}

    override fun onPreviewRequested() {}
}
