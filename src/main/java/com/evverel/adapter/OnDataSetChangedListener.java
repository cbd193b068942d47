package com.evverel.adapter;

/**
 * Defines a callback, which will be notified when set of data is changed
 * It is applied together with {@link com.evverel.adapter.CallbackBaseAdapter}
 * @see com.evverel.adapter.CallbackBaseAdapter
 */
public interface OnDataSetChangedListener {
    /**
     * Will be called when notifyDataSetChanged() is triggered from the adapter
     * Default implementation of this is empty
     * Will not be called if set of data is changed via applying other BaseAdapter interface
     * @see android.widget.BaseAdapter#notifyDataSetChanged()
     * @see android.widget.BaseAdapter#notifyDataSetInvalidated()
     */
    public void onDataSetChanged();
}
