/*
 * AskBaseJob sets the listener before calling execute, and execute reports its outcome through
 * that listener.
 */
package com.evverel.job.base

import com.evverel.job.listener.JobActionFinishListener

interface JobAction {
  fun execute()
  fun setListener(listener: JobActionFinishListener)
}
