package com.evverel.features.social.vk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView of the VK sign-in dialog (vk_auth_dialog).
 */
public class VkWebView extends WebView {

    public VkWebView(Context context) {
        super(context);
    }

    public VkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VkWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
