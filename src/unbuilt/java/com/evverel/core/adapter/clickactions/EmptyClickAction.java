/*
 * No-op action whose execute ignores its Context, usable where an action object is required but a
 * click should do nothing.
 */
package com.evverel.core.adapter.clickactions;

import android.content.Context;

public class EmptyClickAction implements Action<Context> {

    @Override
    public void execute(Context context) {
    }
}
