package com.evverel.custom.swiperefreshview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older versions' pull-to-refresh layout; the served androidx layout does its work.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
