/*
 * Single-method callback interface for reporting a dismissal to its implementer.
 */
package com.evverel.core.promo

interface DialogDismissListener {
    fun onDismiss()
}
