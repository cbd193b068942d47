/*
 * Base for job actions that turns three outcomes into listener calls: success, retry later, or
 * failure without retry. Any result set before setListener is called is dropped, because the
 * listener is still null.
 */
package com.evverel.job.base

import com.evverel.job.listener.JobActionFinishListener

abstract class AskBaseAction: JobAction {

  private var listener: JobActionFinishListener? = null

  protected fun setResultOK() {
    listener?.onActionFinished(false)
  }

  protected fun setResultErrorReschedule() {
    listener?.onActionFinished(true)
  }

  protected fun setResultErrorNoReschedule() {
    listener?.onActionFailed()
  }

  override fun setListener(actionListener: JobActionFinishListener) {
    listener = actionListener
  }
}
