/*
 * A click listener for views whose taps should have no effect.
 */
package com.evverel.util.click

import android.view.View

class EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Intentionally does nothing
    }
}
