/*
 * Supplies a Switch as a menu item's action view. The check listener and state must be set before
 * the framework calls onCreateActionView, because they are read only there, and later changes do
 * not reach a Switch that already exists.
 */
package com.evverel.custom;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.evverel.R;

public class SwitchActionProvider extends ActionProvider{
    private final Context mContext;
    private CompoundButton.OnCheckedChangeListener mListener;
    private Boolean mState;
    public SwitchActionProvider(Context context) {
        super(context);
        mContext = context;
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener listener){
        this.mListener = listener;
    }

    public void setState(Boolean which){
        this.mState = which;
    }

    @Override
    public View onCreateActionView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.checkbox_action_provider, null);
        Switch checkBox = (Switch) rootView.findViewById(R.id.checkbox);
        checkBox.setChecked(mState);
        // The listener is attached after setChecked, so applying the initial state does not fire
        // it.
        checkBox.setOnCheckedChangeListener(mListener);
        return rootView;
    }
}
