package com.evverel.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

class ClipboardUtils {

    /**
     * Puts the promo code on the system clipboard; a null code copies nothing.
     */
    fun clipPromocodeToSystem(context: Context, code: String?) {
        if (code == null) {
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(PROMO_CODE_LABEL, code))
    }

    companion object {
        private const val PROMO_CODE_LABEL = "promo_code"
    }
}
