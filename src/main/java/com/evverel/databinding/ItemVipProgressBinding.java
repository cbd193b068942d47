/*
 * Binds item_vip_progress, a LinearLayout root with a description text view, a title text view and
 * a VipProgressWidget. The inflate overloads hand the inflated root to bind. bind finds the
 * children in the order descriptions, title, widget and returns a binding that holds all three, or
 * it throws on the first one missing.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;
import com.evverel.features.vipprogress.view.VipProgressWidget;

public final class ItemVipProgressBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView vipProgressDescriptions;

    @NonNull
    public final AppCompatTextView vipProgressTitle;

    /**
     * VipProgressWidget is a project view type, so the layout must declare this id on a
     * VipProgressWidget for the typed lookup in bind to succeed.
     */
    @NonNull
    public final VipProgressWidget vipProgressWidget;

    private ItemVipProgressBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView vipProgressDescriptions, @NonNull AppCompatTextView vipProgressTitle, @NonNull VipProgressWidget vipProgressWidget) {
        this.rootView = rootView;
        this.vipProgressDescriptions = vipProgressDescriptions;
        this.vipProgressTitle = vipProgressTitle;
        this.vipProgressWidget = vipProgressWidget;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vip_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipProgressBinding bind(@NonNull View rootView) {
        int id;
        // This labeled block is the single exit for failures. Any null lookup breaks out here and
        // skips the constructor call, so a partly bound object is never created.
        missingId: {
            id = R.id.vipProgressDescriptions;
            AppCompatTextView vipProgressDescriptions = ViewBindings.findChildViewById(rootView, id);
            if (vipProgressDescriptions == null) {
                break missingId;
            }

            id = R.id.vipProgressTitle;
            AppCompatTextView vipProgressTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipProgressTitle == null) {
                break missingId;
            }

            // For example, with descriptions and title present but no widget, id ends as
            // R.id.vipProgressWidget and the message names that resource.
            id = R.id.vipProgressWidget;
            VipProgressWidget vipProgressWidget = ViewBindings.findChildViewById(rootView, id);
            if (vipProgressWidget == null) {
                break missingId;
            }

            return new ItemVipProgressBinding((LinearLayout) rootView, vipProgressDescriptions,
                    vipProgressTitle, vipProgressWidget);
        }
        // A missing child is reported by throwing a NullPointerException instead of returning
        // null, which keeps bind's @NonNull return.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
