/*
 * Supplies a MenuSwitch as the action view of a menu item, keeping the checked state to apply when
 * that view is created and forwarding each switch change to a ToggleCallback.
 */
package com.evverel.features.wall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ActionProvider;

import com.evverel.R;
import com.evverel.core.view.MenuSwitch;

public class WallMenuLikesSwitch extends ActionProvider implements MenuSwitch.OnCheckedChangedListener {

    private final Context context;
    private boolean isChecked;
    /**
     * Starts with a callback that does nothing, so switch changes before setSwitchToggleCallback
     * never hit null.
     */
    private ToggleCallback toggleCallback = new EmptyCallback();

    public WallMenuLikesSwitch(final Context context) {
        super(context);
        this.context = context;
    }

    public void setSwitchToggleCallback(@NonNull final ToggleCallback callback) {
        toggleCallback = callback;
    }

    public void setState(final boolean isChecked) {
        // The value is only stored; it is applied to views made by later onCreateActionView calls,
        // not to a switch already shown.
        this.isChecked = isChecked;
    }

    @Override
    public void onIsOnChanged(final boolean isOn) {
        toggleCallback.onToggled(isOn);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateActionView() {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with a null root, which the InflateParams lint suppression above refers to.
        final MenuSwitch ms = (MenuSwitch) layoutInflater.inflate(R.layout.likes_menu_toggle, null);
        ms.setIsChecked(isChecked);
        ms.setOnCheckedChangedListener(this);
        return ms;
    }

    private class EmptyCallback implements ToggleCallback {
        @Override
        public void onToggled(final boolean toggle) {

        }
    }

    public interface ToggleCallback {
        void onToggled(boolean toggle);
    }
}
