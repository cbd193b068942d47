/*
 * A no-op Action over a Context: execute accepts the context and does nothing.
 */
package com.evverel.core.clickactions;

import android.content.Context;

import androidx.annotation.NonNull;

public class EmptyClickActionContext implements Action<Context> {

    @Override
    public void execute(@NonNull Context ignored) {
    }
}
