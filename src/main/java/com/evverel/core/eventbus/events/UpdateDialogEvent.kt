/*
 * Event for the update prompt, with an optional listener for the decision.
 */
package com.evverel.core.eventbus.events

import com.evverel.core.dialog.ApplicationUpdatePrompt

class UpdateDialogEvent(val callback: ApplicationUpdatePrompt.UpdateDecisionListener? = null)
