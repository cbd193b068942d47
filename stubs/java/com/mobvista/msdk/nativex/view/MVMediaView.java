// Stand-in for Mobvista's native media view (com.mobvista.msdk), which the registry does not serve.
// There is no ad network here: an empty frame.
package com.mobvista.msdk.nativex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MVMediaView extends FrameLayout {

    public MVMediaView(Context context) {
        super(context);
    }

    public MVMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
