/*
 * Declares how a form gets its layout inflater, inflates layouts and exposes its container.
 */
package com.evverel.custom.signup;

import android.view.LayoutInflater;
import android.view.View;

public interface ViewInflater {

    LayoutInflater getLayoutInflater();

    View inflateView(int layout);

    View getContainer();

}
