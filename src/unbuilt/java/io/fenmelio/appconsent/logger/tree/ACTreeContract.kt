/*
 * Declares the single logging call that trees implement; the throwable defaults to null.
 */
package io.fenmelio.appconsent.logger.tree

import io.fenmelio.appconsent.logger.type.ACLogType

internal interface ACTreeContract {
    fun log(priority: ACLogType, tag: String, message: String, e: Throwable? = null)
}
