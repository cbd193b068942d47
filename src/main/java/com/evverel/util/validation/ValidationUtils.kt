package com.evverel.util.validation

import android.view.View
import android.widget.TextView

object ValidationUtils {
    /**
     * Used if field is TextView (EditText, RegularEditText etc.)
     */
    @JvmStatic
    fun isFieldEmpty(viewToCheck: View): Boolean {
        // Non-TextView views never count as empty.
        return viewToCheck is TextView && viewToCheck.length() == 0
    }
}
