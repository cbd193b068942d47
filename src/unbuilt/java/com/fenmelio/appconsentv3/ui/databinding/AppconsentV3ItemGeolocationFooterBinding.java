/*
 * Wraps the geolocation footer layout, a LinearLayoutCompat root with one footer text view, in a
 * binding. Callers inflate it on its own, inflate it into a parent, or bind a view that is already
 * inflated. Every route runs bind, which fails at once if the text view id is absent.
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

public final class AppconsentV3ItemGeolocationFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView textFooter;

    private AppconsentV3ItemGeolocationFooterBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatTextView textFooter) {
        this.rootView = rootView;
        this.textFooter = textFooter;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static AppconsentV3ItemGeolocationFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppconsentV3ItemGeolocationFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.appconsent_v3_item_geolocation_footer, parent, false);
        // With attachToParent true, parent must be non-null, otherwise addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppconsentV3ItemGeolocationFooterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_footer;
            AppCompatTextView textFooter = ViewBindings.findChildViewById(rootView, id);
            if (textFooter == null) {
                break missingId;
            }

            return new AppconsentV3ItemGeolocationFooterBinding((LinearLayoutCompat) rootView, textFooter);
        }
        // getResourceName turns the int id back into its package:type/name form, so the exception
        // message says which view, such as text_footer, was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
