/*
 * Holds an image URL with a width and height fixed at construction, plus a View that stays null
 * until setView attaches one.
 */
package com.torrobex.sdk;

import android.view.View;

public class CEImage {

    private View view;

    private String url;

    private int width;

    private int height;

    public CEImage(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public View getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public void setView(View view) {
        this.view = view;
    }

}
