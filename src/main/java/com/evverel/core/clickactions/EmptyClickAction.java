/*
 * An Action on a Context whose execute does nothing, for clicks that need no response.
 */
package com.evverel.core.clickactions;

import android.content.Context;

public class EmptyClickAction implements Action<Context> {
    @Override
    public void execute(Context value) {
        // empty
    }
}
