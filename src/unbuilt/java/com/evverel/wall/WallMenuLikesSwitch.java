/*
 * Supplies a menu action view that holds a MenuSwitch and forwards each switch change to a
 * ToggleCallback. setState must be called before the view is created, because the state is copied
 * into the switch only in onCreateActionView.
 */
package com.evverel.wall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ActionProvider;

import com.evverel.R;
import com.evverel.core.view.MenuSwitch;

class WallMenuLikesSwitch extends ActionProvider implements MenuSwitch.OnCheckedChangedListener {

    private final Context context;

    /**
     * Defaults to a no-op, so changes made before a callback is set are ignored instead of
     * reaching a null reference.
     */
    private ToggleCallback toggleCallback = new EmptyCallback();
    private boolean isChecked;

    public WallMenuLikesSwitch(Context context) {
        super(context);
        this.context = context;
    }

    void setSwitchToggleCallback(final ToggleCallback toggleCallback){
        this.toggleCallback = toggleCallback;
    }

    public void setState(final boolean isChecked){
        this.isChecked = isChecked;
    }

    @Override
    public void onIsOnChanged(final boolean isOn) {
        toggleCallback.onToggled(isOn);
    }

    @Override
    public View onCreateActionView() {
        // No reference to the switch is kept, so a later setState does not change a switch that
        // already exists.
        final MenuSwitch switchToggle = (MenuSwitch) LayoutInflater.from(context).inflate(R.layout.likes_menu_toggle, null);
        switchToggle.setIsChecked(this.isChecked);
        switchToggle.setOnCheckedChangedListener(this);
        return switchToggle;
    }

    interface ToggleCallback {
        void onToggled(boolean isOn);
    }

    private class EmptyCallback implements ToggleCallback{
        @Override
        public void onToggled(boolean isOn) {
            // do nothing
        }
    }
}
