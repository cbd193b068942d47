/*
 * View binding for the leaders_widget_item layout, holding the root FrameLayout and three child
 * views found by ID. inflate always inflates without attaching, adds the view to the parent itself
 * if asked, then passes it to bind. bind looks up each required child in turn and throws if any is
 * absent.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class LeadersWidgetItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout leadersWidgetLockScreen;

    @NonNull
    public final AppCompatTextView leadersWidgetLockScreenHeader;

    @NonNull
    public final RecyclerView leadersWidgetRecycler;

    private LeadersWidgetItemBinding(@NonNull FrameLayout rootView,
            @NonNull FrameLayout leadersWidgetLockScreen,
            @NonNull AppCompatTextView leadersWidgetLockScreenHeader,
            @NonNull RecyclerView leadersWidgetRecycler) {
        this.rootView = rootView;
        this.leadersWidgetLockScreen = leadersWidgetLockScreen;
        this.leadersWidgetLockScreenHeader = leadersWidgetLockScreenHeader;
        this.leadersWidgetRecycler = leadersWidgetRecycler;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LeadersWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and then calling addView means the item's own root is
        // returned rather than the parent. The parent must be non-null whenever attachToParent is
        // true.
        View view = inflater.inflate(R.layout.leaders_widget_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LeadersWidgetItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block runs the lookups in order. Any missing view breaks out while id still
        // holds the ID that failed, and the code after the block uses it for the error message.
        missingId: {
            id = R.id.leadersWidgetLockScreen;
            FrameLayout leadersWidgetLockScreen = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (leadersWidgetLockScreen == null) {
                break missingId;
            }

            id = R.id.leadersWidgetLockScreenHeader;
            AppCompatTextView leadersWidgetLockScreenHeader =
                    (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (leadersWidgetLockScreenHeader == null) {
                break missingId;
            }

            id = R.id.leadersWidgetRecycler;
            RecyclerView leadersWidgetRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (leadersWidgetRecycler == null) {
                break missingId;
            }

            // The cast assumes the layout's root view is a FrameLayout.
            return new LeadersWidgetItemBinding((FrameLayout) rootView, leadersWidgetLockScreen,
                    leadersWidgetLockScreenHeader, leadersWidgetRecycler);
        }
        // Reached only after a lookup returned null. It reports the resource name of the first
        // missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
