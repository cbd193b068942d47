/*
 * Ignores every field click, so callers can hold a non-null listener.
 */
package com.evverel.adapter;

import com.evverel.models.FieldType;

public class EmptyFieldListener<T> implements OnFieldClickListener<T> {

    @Override
    public void onFieldClick(FieldType fieldType, T object) {
        // do nothing
    }
}
