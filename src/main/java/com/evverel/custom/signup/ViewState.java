/*
 * Declares saving view state into an Intent and restoring it from one.
 */
package com.evverel.custom.signup;

import android.content.Intent;

public interface ViewState {

    Intent storeState(Intent intent);

    boolean restoreState(Intent intent);

}
