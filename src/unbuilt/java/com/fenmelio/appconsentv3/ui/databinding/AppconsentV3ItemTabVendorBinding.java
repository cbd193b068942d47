/*
 * Binds the vendor tab item layout, a LinearLayoutCompat holding a tab title text view. The lookup
 * happens once in bind, so later code reads textTabTitle directly instead of searching the view
 * hierarchy each time.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3ItemTabVendorBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView textTabTitle;

    private AppconsentV3ItemTabVendorBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatTextView textTabTitle) {
        this.rootView = rootView;
        this.textTabTitle = textTabTitle;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static AppconsentV3ItemTabVendorBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root comes back detached, and the caller
        // adds it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppconsentV3ItemTabVendorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.appconsent_v3_item_tab_vendor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppconsentV3ItemTabVendorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_tab_title;
            // The search covers the views under rootView, so the title must be a descendant in the
            // inflated layout for the binding to succeed.
            AppCompatTextView textTabTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTabTitle == null) {
                break missingId;
            }

            return new AppconsentV3ItemTabVendorBinding((LinearLayoutCompat) rootView, textTabTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the full resource name of the missing id, which shows which view
        // the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
