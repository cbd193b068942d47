/*
 * Click listener whose onClick ignores the clicked view and does nothing.
 */
package com.evverel.util

import android.view.View

class EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        // do nothing
    }
}
