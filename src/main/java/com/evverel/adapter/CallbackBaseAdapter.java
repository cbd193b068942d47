package com.evverel.adapter;

import android.widget.BaseAdapter;

/**
 * Defines a custom behavior for {@link android.widget.BaseAdapter}
 * The purpose of the implementation is to give callback when set of data is changed
 * @see android.widget.BaseAdapter
 */
public abstract class CallbackBaseAdapter extends BaseAdapter {

    /**
     * Never null: the constructor and setDataSetListener substitute an empty listener, so
     * notifyDataSetChanged can call it without a check.
     */
    private OnDataSetChangedListener mListener;

    public CallbackBaseAdapter() {
        mListener = new EmptyDataSetChangedListener();
    }

    public CallbackBaseAdapter setDataSetListener(OnDataSetChangedListener listener) {
        mListener = listener == null ? new EmptyDataSetChangedListener() : listener;
        return this;
    }

    @Override
    public void notifyDataSetChanged() {
        // Observers are notified first, so the callback runs after the list views have been told
        // to refresh.
        super.notifyDataSetChanged();
        mListener.onDataSetChanged();
    }

    /**
     * Default callback holder for set of data
     */
    private class EmptyDataSetChangedListener implements OnDataSetChangedListener {
        @Override
        public void onDataSetChanged() {
            // do nothing
        }
    }
}
