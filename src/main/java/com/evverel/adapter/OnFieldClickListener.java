package com.evverel.adapter;

import com.evverel.models.FieldType;

/**
 * Callback for a click on one field of a bound item, carrying the item itself.
 */
public interface OnFieldClickListener<T> {
    /**
     * Called on field click.
     *
     * @param fieldType field type
     * @param object    object data
     */
    void onFieldClick(FieldType fieldType, T object);
}
