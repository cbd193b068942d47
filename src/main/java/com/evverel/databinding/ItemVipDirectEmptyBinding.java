/*
 * Binds item_vip_direct_empty, a FrameLayout root with one required EmojiAppCompatTextView child.
 * Inflation flows through the inflate overloads into bind, which finds the child by id. When the
 * child is absent, bind throws a NullPointerException that names the id.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemVipDirectEmptyBinding implements ViewBinding {
    
    @NonNull
    private final FrameLayout rootView;

    /**
     * Set only after the lookup in bind succeeds, so it is never null once the binding exists.
     */
    @NonNull
    public final EmojiAppCompatTextView vipDirectEmptyViewEyes;

    private ItemVipDirectEmptyBinding(@NonNull FrameLayout rootView, @NonNull EmojiAppCompatTextView vipDirectEmptyViewEyes) {
        this.rootView = rootView;
        this.vipDirectEmptyViewEyes = vipDirectEmptyViewEyes;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipDirectEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipDirectEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vip_direct_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipDirectEmptyBinding bind(@NonNull View rootView) {
        int id;
        // With only one required child, the labeled block has a single exit. Breaking out leaves
        // id as R.id.vipDirectEmptyViewEyes for the error below.
        missingId: {
            id = R.id.vipDirectEmptyViewEyes;
            EmojiAppCompatTextView vipDirectEmptyViewEyes = ViewBindings.findChildViewById(rootView, id);
            if (vipDirectEmptyViewEyes == null) {
                break missingId;
            }

            // Here the root is cast to FrameLayout, not to LinearLayout. Any other root type
            // throws ClassCastException.
            return new ItemVipDirectEmptyBinding((FrameLayout) rootView, vipDirectEmptyViewEyes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
