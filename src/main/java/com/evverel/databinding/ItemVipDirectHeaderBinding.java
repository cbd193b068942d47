/*
 * Binds item_vip_direct_header, a LinearLayout root with an AppCompatTextView field named
 * vipDirectHeaderButton and an EmojiAppCompatTextView title. Callers inflate through either
 * overload or bind an existing view. bind resolves the button first and the title second, and it
 * returns a binding only when both exist.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemVipDirectHeaderBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as AppCompatTextView, so the view with this id in the layout must be that class or a
     * subclass, or the assignment in bind fails its cast.
     */
    @NonNull
    public final AppCompatTextView vipDirectHeaderButton;

    @NonNull
    public final EmojiAppCompatTextView vipDirectHeaderTitle;

    private ItemVipDirectHeaderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView vipDirectHeaderButton, @NonNull EmojiAppCompatTextView vipDirectHeaderTitle) {
        this.rootView = rootView;
        this.vipDirectHeaderButton = vipDirectHeaderButton;
        this.vipDirectHeaderTitle = vipDirectHeaderTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipDirectHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipDirectHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vip_direct_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipDirectHeaderBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order decides which id is reported. If both children are missing, the block
        // exits at the button and the error names vipDirectHeaderButton, not the title.
        missingId: {
            id = R.id.vipDirectHeaderButton;
            AppCompatTextView vipDirectHeaderButton = ViewBindings.findChildViewById(rootView, id);
            if (vipDirectHeaderButton == null) {
                break missingId;
            }

            id = R.id.vipDirectHeaderTitle;
            EmojiAppCompatTextView vipDirectHeaderTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipDirectHeaderTitle == null) {
                break missingId;
            }

            return new ItemVipDirectHeaderBinding((LinearLayout) rootView, vipDirectHeaderButton,
                    vipDirectHeaderTitle);
        }
        // Reached only through a break, with id holding the missing child's id. That id is turned
        // into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
