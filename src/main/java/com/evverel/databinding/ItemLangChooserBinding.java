/*
 * Wraps a layout whose root is itself a TextView with no children to look up, so that root is the
 * binding's only view.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evverel.R;

public final class ItemLangChooserBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemLangChooserBinding(@NonNull final TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLangChooserBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLangChooserBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The parent lends layout params only. When attachToParent is true, it must be non-null
        // for addView.
        final View root = inflater.inflate(R.layout.item_lang_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLangChooserBinding bind(@NonNull final View rootView) {
        // Casting null would succeed silently and leave the binding holding null. This check fails
        // at once with the message rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view class throws ClassCastException here.
        return new ItemLangChooserBinding((TextView) rootView);
    }
}
