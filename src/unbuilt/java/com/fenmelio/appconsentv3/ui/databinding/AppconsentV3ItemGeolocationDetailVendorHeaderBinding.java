/*
 * Binds the vendor header row layout, a ConstraintLayout root holding one text view, to typed
 * fields. Both inflate overloads end in bind, which looks up the text view by id and either builds
 * the binding or throws with the name of the missing id. Instances exist only through these static
 * factories, because the constructor is private.
 */
package com.fenmelio.appconsentv3.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenmelio.appconsentv3.ui.R;

public final class AppconsentV3ItemGeolocationDetailVendorHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView textVendorHeader;

    private AppconsentV3ItemGeolocationDetailVendorHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView textVendorHeader) {
        this.rootView = rootView;
        this.textVendorHeader = textVendorHeader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AppconsentV3ItemGeolocationDetailVendorHeaderBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppconsentV3ItemGeolocationDetailVendorHeaderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so the root still gets layout params resolved from
        // parent. Attaching is done separately below, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.appconsent_v3_item_geolocation_detail_vendor_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppconsentV3ItemGeolocationDetailVendorHeaderBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of the labelled block skips the constructor and reaches the error path with
        // id still holding the view that was not found.
        missingId: {
            id = R.id.text_vendor_header;
            AppCompatTextView textVendorHeader = ViewBindings.findChildViewById(rootView, id);
            if (textVendorHeader == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; any other root type fails
            // here with a ClassCastException.
            return new AppconsentV3ItemGeolocationDetailVendorHeaderBinding((ConstraintLayout) rootView, textVendorHeader);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
