/*
 * Gives typed access to the mandatory section header row: a LinearLayoutCompat root and its header
 * text view. inflate hands the inflated view to bind, and bind is the only caller of the
 * constructor. As a result, no binding is created without the header text view being found.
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

public final class AppconsentV3ItemMandatoryHeaderBinding implements ViewBinding {
    /**
     * Kept private, so callers reach the root only through getRoot, which returns the same
     * instance that was passed to the constructor.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView mandatoryHeaderText;

    private AppconsentV3ItemMandatoryHeaderBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull AppCompatTextView mandatoryHeaderText) {
        this.rootView = rootView;
        this.mandatoryHeaderText = mandatoryHeaderText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static AppconsentV3ItemMandatoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppconsentV3ItemMandatoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.appconsent_v3_item_mandatory_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AppconsentV3ItemMandatoryHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before the lookup so the error path after the block can still report
            // which view was missing.
            id = R.id.mandatory_header_text;
            AppCompatTextView mandatoryHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (mandatoryHeaderText == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a LinearLayoutCompat; any other root type
            // throws a ClassCastException.
            return new AppconsentV3ItemMandatoryHeaderBinding((LinearLayoutCompat) rootView, mandatoryHeaderText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
