/*
 * Supplies a switch as the action view of an action bar menu item. The listener and the checked
 * state must be set before the framework calls onCreateActionView, because they are applied only
 * to the newly inflated switch; later setter calls do not update a switch that already exists.
 */
package com.evverel.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ActionProvider;

import com.evverel.R;

/**
 * Switch provider for action bar
 */
public class SwitchActionProvider extends ActionProvider {

    private final Context context;
    private CompoundButton.OnCheckedChangeListener listener;
    private Boolean state;

    public SwitchActionProvider(final Context context) {
        super(context);
        this.context = context;
    }

    public void setCheckListener(final CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setState(final Boolean state) {
        this.state = state;
    }

    @Override
    public View onCreateActionView() {
        final SwitchCompat actionView =
                (SwitchCompat) LayoutInflater.from(context).inflate(R.layout.checkbox_action_provider, null);

        // The switch is checked before the listener is attached, so setting the initial state does
        // not trigger the listener.
        actionView.setChecked(state);
        actionView.setOnCheckedChangeListener(listener);
        return actionView;
    }
}
