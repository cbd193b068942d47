/*
 * Base list view holder that adds a helper showing a short toast from a string resource, using the
 * holder's context.
 */
package com.evverel.core.adapter;

import android.view.View;
import android.widget.Toast;

public abstract class ItemRemovingHolder<T> extends BaseViewHolder<T> {
    public ItemRemovingHolder(View itemView) {
        super(itemView);
    }

    protected void showToast(int messageResId) {
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_SHORT).show();
    }
}
