/*
 * Binds item_vip_direct_message, a LinearLayout root holding a label TextView, a title TextView
 * and a WebView, each exposed as a final field. The inflate overloads inflate the layout, attach
 * it when asked and pass it to bind. bind resolves the three children in order and fails fast on
 * the first one it cannot find.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemVipDirectMessageBinding implements ViewBinding {
    
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView vipDirectMessageLabel;

    @NonNull
    public final TextView vipDirectMessageTitle;

    /**
     * Like the text fields, this holds the WebView instance from the inflated layout itself. The
     * binding neither creates nor configures it.
     */
    @NonNull
    public final WebView vipDirectMessageWebView;

    private ItemVipDirectMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView vipDirectMessageLabel, @NonNull TextView vipDirectMessageTitle, @NonNull WebView vipDirectMessageWebView) {
        this.rootView = rootView;
        this.vipDirectMessageLabel = vipDirectMessageLabel;
        this.vipDirectMessageTitle = vipDirectMessageTitle;
        this.vipDirectMessageWebView = vipDirectMessageWebView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipDirectMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipDirectMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_vip_direct_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipDirectMessageBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it always names the child that was
        // not found.
        missingId: {
            id = R.id.vipDirectMessageLabel;
            TextView vipDirectMessageLabel = ViewBindings.findChildViewById(rootView, id);
            if (vipDirectMessageLabel == null) {
                break missingId;
            }

            id = R.id.vipDirectMessageTitle;
            TextView vipDirectMessageTitle = ViewBindings.findChildViewById(rootView, id);
            if (vipDirectMessageTitle == null) {
                break missingId;
            }

            // The WebView is looked up last, so this step is reached only when the label and the
            // title were both found.
            id = R.id.vipDirectMessageWebView;
            WebView vipDirectMessageWebView = ViewBindings.findChildViewById(rootView, id);
            if (vipDirectMessageWebView == null) {
                break missingId;
            }

            return new ItemVipDirectMessageBinding((LinearLayout) rootView, vipDirectMessageLabel,
                    vipDirectMessageTitle, vipDirectMessageWebView);
        }
        // Builds a message made of "Missing required view with ID: " followed by the resource name
        // of the missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
