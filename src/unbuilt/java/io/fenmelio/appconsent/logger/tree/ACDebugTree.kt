/*
 * Implements the logging tree contract by turning a priority and message into a tag-prefixed line.
 */
package io.fenmelio.appconsent.logger.tree

import io.fenmelio.appconsent.logger.type.ACLogType

internal class ACDebugTree : ACTreeContract {
    override fun log(priority: ACLogType, tag: String, message: String, e: Throwable?) {
        // The formatted message is built but not emitted anywhere
        when (priority) {
            // Each handled priority prefixes the message with its own tag and a space; any other
            // priority maps to an empty string.
            ACLogType.INFO -> "${ACLogType.INFO.tag} $message"
            ACLogType.WARNING -> "${ACLogType.WARNING.tag} $message"
            ACLogType.ERROR -> "${ACLogType.ERROR.tag} $message"
            else -> ""
        }
    }
}
