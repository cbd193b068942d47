/*
 * Implementers expose a backing View, load URLs, and register or remove JavaScript interface
 * objects by name.
 */
package com.torrobex.sdk;

import android.view.View;

/**
 * A subset of the {@link android.webkit.WebView} API.
 */

public interface WebViewDelegate {
    abstract public void addJavascriptInterface(Object object,
            String name);

    abstract public View getView();

    abstract public void loadUrl(String url);

    abstract public void removeJavascriptInterface(String name);
}
