// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu), which no registry serves. A frame holding
// the content and the menu layouts, showing one at a time; it switches without the sliding animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private View content;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(int layoutResId) {
        content = replace(content, layoutResId);
        show(false);
    }

    public void setMenu(int layoutResId) {
        menu = replace(menu, layoutResId);
        show(false);
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        show(true);
    }

    public void showContent() {
        show(false);
    }

    public void showContent(boolean animate) {
        show(false);
    }

    private View replace(View old, int layoutResId) {
        if (old != null) {
            removeView(old);
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        addView(view);
        return view;
    }

    private void show(boolean showMenu) {
        if (menu != null) {
            menu.setVisibility(showMenu ? VISIBLE : GONE);
        }
        if (content != null) {
            content.setVisibility(showMenu ? GONE : VISIBLE);
        }
    }
}
