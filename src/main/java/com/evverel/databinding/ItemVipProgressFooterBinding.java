/*
 * Binds item_vip_progress_footer, a LinearLayout root with four TextView children: three link
 * views and a title. Both inflate overloads lead to bind, which looks up the first, second and
 * third link and then the title. It constructs the binding only after all four are found. The
 * first absent child ends the lookup, and its resource name goes into a NullPointerException.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemVipProgressFooterBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;

    /**
     * The three link fields share the TextView type and differ only by id, so the id used in bind
     * decides which view each field holds.
     */
    @NonNull
    public final TextView vipProgressFooterFirstLink;

    @NonNull
    public final TextView vipProgressFooterSecondLink;

    @NonNull
    public final TextView vipProgressFooterThirdLink;

    @NonNull
    public final TextView vipProgressFooterTitle;

    private ItemVipProgressFooterBinding(@NonNull LinearLayout rootView, @NonNull TextView vipProgressFooterFirstLink, @NonNull TextView vipProgressFooterSecondLink, @NonNull TextView vipProgressFooterThirdLink, @NonNull TextView vipProgressFooterTitle) {
        this.rootView = rootView;
        this.vipProgressFooterFirstLink = vipProgressFooterFirstLink;
        this.vipProgressFooterSecondLink = vipProgressFooterSecondLink;
        this.vipProgressFooterThirdLink = vipProgressFooterThirdLink;
        this.vipProgressFooterTitle = vipProgressFooterTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipProgressFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipProgressFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vip_progress_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipProgressFooterBinding bind(@NonNull View rootView) {
        int id;
        // Four lookups run in sequence. Each one reassigns id, so a break at any step leaves the
        // failing id for the error path.
        missingId: {
            id = R.id.vipProgressFooterFirstLink;
            TextView vipProgressFooterFirstLink = ViewBindings.findChildViewById(rootView, id);
            if (vipProgressFooterFirstLink == null) {
                break missingId;
            }

            id = R.id.vipProgressFooterSecondLink;
            TextView vipProgressFooterSecondLink = ViewBindings.findChildViewById(rootView, id);
            if (vipProgressFooterSecondLink == null) {
                break missingId;
            }

            id = R.id.vipProgressFooterThirdLink;
            TextView vipProgressFooterThirdLink = ViewBindings.findChildViewById(rootView, id);
            if (vipProgressFooterThirdLink == null) {
                break missingId;
            }

            // The title is checked last, so a layout missing both a link and the title reports the
            // link.
            id = R.id.vipProgressFooterTitle;
            TextView vipProgressFooterTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipProgressFooterTitle == null) {
                break missingId;
            }

            // The constructor takes the four children in the same order as their lookups, from the
            // first link to the title. Because all four are TextViews, swapping two arguments
            // would still compile.
            return new ItemVipProgressFooterBinding((LinearLayout) rootView, vipProgressFooterFirstLink,
                    vipProgressFooterSecondLink, vipProgressFooterThirdLink, vipProgressFooterTitle);
        }
        // Reached only after a break, since a successful bind returns inside the block and never
        // gets here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
