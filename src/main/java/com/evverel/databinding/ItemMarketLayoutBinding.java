/*
 * Binds the item_market_layout row: a FrameLayout root with fourteen child views, namely a
 * background view, an offer image, title, provider and description texts, buy and get buttons, and
 * a promo-code block with copy and copied buttons. The remaining children are activate, anchor,
 * expired and promo-code labels. Callers use inflate to build the tree or bind to wrap one that
 * already exists. On both paths bind resolves every child by id in declaration order and only then
 * calls the private constructor, so a binding either has all fourteen fields set to non-null views
 * or is never created.
 */
package com.evverel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.emoji.widget.EmojiButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evverel.R;

public final class ItemMarketLayoutBinding implements ViewBinding {
    /**
     * Held privately and exposed only through getRoot, whose return type is narrowed to
     * FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View activeBackground;

    @NonNull
    public final EmojiButton btnMarketBuy;

    @NonNull
    public final Button btnMarketGet;

    /**
     * ibMarketPromoCodeCopiedButton and ibMarketPromoCodeCopyButton are separate required
     * children; bind fails if either id is missing, whatever their visibility.
     */
    @NonNull
    public final ImageButton ibMarketPromoCodeCopiedButton;

    @NonNull
    public final ImageButton ibMarketPromoCodeCopyButton;

    @NonNull
    public final ImageView ivMarketOfferImage;

    @NonNull
    public final LinearLayout llMarketPromoCodeBlock;

    @NonNull
    public final AppCompatTextView tvMarketActivateLabel;

    @NonNull
    public final AppCompatTextView tvMarketAnchorLabel;

    @NonNull
    public final AppCompatTextView tvMarketExpiredLabel;

    @NonNull
    public final AppCompatTextView tvMarketOfferDescription;

    @NonNull
    public final AppCompatTextView tvMarketOfferProvider;

    @NonNull
    public final AppCompatTextView tvMarketOfferTitle;

    @NonNull
    public final AppCompatTextView tvMarketPromoCodeLabel;

    /**
     * Private so that instances come only from bind, which has already checked every argument; the
     * parameter order matches the field order and the call in bind.
     */
    private ItemMarketLayoutBinding(@NonNull FrameLayout rootView, @NonNull View activeBackground,
            @NonNull EmojiButton btnMarketBuy, @NonNull Button btnMarketGet,
            @NonNull ImageButton ibMarketPromoCodeCopiedButton,
            @NonNull ImageButton ibMarketPromoCodeCopyButton, @NonNull ImageView ivMarketOfferImage,
            @NonNull LinearLayout llMarketPromoCodeBlock,
            @NonNull AppCompatTextView tvMarketActivateLabel,
            @NonNull AppCompatTextView tvMarketAnchorLabel,
            @NonNull AppCompatTextView tvMarketExpiredLabel,
            @NonNull AppCompatTextView tvMarketOfferDescription,
            @NonNull AppCompatTextView tvMarketOfferProvider,
            @NonNull AppCompatTextView tvMarketOfferTitle,
            @NonNull AppCompatTextView tvMarketPromoCodeLabel) {
        this.rootView = rootView;
        this.activeBackground = activeBackground;
        this.btnMarketBuy = btnMarketBuy;
        this.btnMarketGet = btnMarketGet;
        this.ibMarketPromoCodeCopiedButton = ibMarketPromoCodeCopiedButton;
        this.ibMarketPromoCodeCopyButton = ibMarketPromoCodeCopyButton;
        this.ivMarketOfferImage = ivMarketOfferImage;
        this.llMarketPromoCodeBlock = llMarketPromoCodeBlock;
        this.tvMarketActivateLabel = tvMarketActivateLabel;
        this.tvMarketAnchorLabel = tvMarketAnchorLabel;
        this.tvMarketExpiredLabel = tvMarketExpiredLabel;
        this.tvMarketOfferDescription = tvMarketOfferDescription;
        this.tvMarketOfferProvider = tvMarketOfferProvider;
        this.tvMarketOfferTitle = tvMarketOfferTitle;
        this.tvMarketPromoCodeLabel = tvMarketPromoCodeLabel;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMarketLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the row is created standalone, and its
        // root layout params from XML are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMarketLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here because inflate with attach set to true would return the
        // parent, and bind must receive the FrameLayout root. A true attachToParent with a null
        // parent makes the addView call below throw.
        View root = inflater.inflate(R.layout.item_market_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMarketLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Fourteen lookups follow, each setting id first. The first null result breaks out, so
        // only the earliest missing view in this order is reported, for example btnMarketGet if
        // both it and tvMarketOfferTitle are absent.
        missingId: {
            id = R.id.activeBackground;
            // findChildViewById returns null when nothing under rootView has this id, and that
            // null is what triggers the break.
            View activeBackground = ViewBindings.findChildViewById(rootView, id);
            if (activeBackground == null) {
                break missingId;
            }

            id = R.id.btnMarketBuy;
            EmojiButton btnMarketBuy = ViewBindings.findChildViewById(rootView, id);
            if (btnMarketBuy == null) {
                break missingId;
            }

            id = R.id.btnMarketGet;
            Button btnMarketGet = ViewBindings.findChildViewById(rootView, id);
            if (btnMarketGet == null) {
                break missingId;
            }

            id = R.id.ibMarketPromoCodeCopiedButton;
            ImageButton ibMarketPromoCodeCopiedButton = ViewBindings.findChildViewById(rootView, id);
            if (ibMarketPromoCodeCopiedButton == null) {
                break missingId;
            }

            id = R.id.ibMarketPromoCodeCopyButton;
            ImageButton ibMarketPromoCodeCopyButton = ViewBindings.findChildViewById(rootView, id);
            if (ibMarketPromoCodeCopyButton == null) {
                break missingId;
            }

            id = R.id.ivMarketOfferImage;
            ImageView ivMarketOfferImage = ViewBindings.findChildViewById(rootView, id);
            if (ivMarketOfferImage == null) {
                break missingId;
            }

            id = R.id.llMarketPromoCodeBlock;
            LinearLayout llMarketPromoCodeBlock = ViewBindings.findChildViewById(rootView, id);
            if (llMarketPromoCodeBlock == null) {
                break missingId;
            }

            id = R.id.tvMarketActivateLabel;
            AppCompatTextView tvMarketActivateLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketActivateLabel == null) {
                break missingId;
            }

            id = R.id.tvMarketAnchorLabel;
            AppCompatTextView tvMarketAnchorLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketAnchorLabel == null) {
                break missingId;
            }

            id = R.id.tvMarketExpiredLabel;
            AppCompatTextView tvMarketExpiredLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketExpiredLabel == null) {
                break missingId;
            }

            id = R.id.tvMarketOfferDescription;
            AppCompatTextView tvMarketOfferDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketOfferDescription == null) {
                break missingId;
            }

            id = R.id.tvMarketOfferProvider;
            AppCompatTextView tvMarketOfferProvider = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketOfferProvider == null) {
                break missingId;
            }

            id = R.id.tvMarketOfferTitle;
            AppCompatTextView tvMarketOfferTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketOfferTitle == null) {
                break missingId;
            }

            id = R.id.tvMarketPromoCodeLabel;
            AppCompatTextView tvMarketPromoCodeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvMarketPromoCodeLabel == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups succeeded. The cast then requires the root
            // itself to be a FrameLayout; otherwise a ClassCastException replaces the
            // NullPointerException used for missing children.
            return new ItemMarketLayoutBinding((FrameLayout) rootView, activeBackground, btnMarketBuy,
                    btnMarketGet, ibMarketPromoCodeCopiedButton, ibMarketPromoCodeCopyButton,
                    ivMarketOfferImage, llMarketPromoCodeBlock, tvMarketActivateLabel,
                    tvMarketAnchorLabel, tvMarketExpiredLabel, tvMarketOfferDescription,
                    tvMarketOfferProvider, tvMarketOfferTitle, tvMarketPromoCodeLabel);
        }
        // After a break, id still holds the last id assigned, which is the one whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        // String.concat builds the message; callers see a NullPointerException rather than a
        // resource exception, so crash reports show which required view the layout lacks.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
