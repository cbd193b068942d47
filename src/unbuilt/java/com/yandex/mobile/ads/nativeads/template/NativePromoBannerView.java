/*
 * Builds a promo banner layout entirely in code and shows it for one native ad at a time. The
 * layout is a horizontal row of action button, icon and a text column; the column holds a title
 * with domain, the main image, the body and a row with the text action and the warning. Every
 * constructor calls h, which creates each child view, keeps it in a field and adds the row hidden.
 * setAd moves the image loading listener to the new ad, reads its assets, picks which children
 * show and then reveals the row. Once an ad is bound, onMeasure sets the row margins and sizes the
 * main image from the measured width before the normal measure runs. The package-level accessors a
 * to g hand out the child views.
 */
package com.yandex.mobile.ads.nativeads.template;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yandex.mobile.ads.e.k;
import com.yandex.mobile.ads.nativeads.NativeAdException;
import com.yandex.mobile.ads.nativeads.NativeAdImage;
import com.yandex.mobile.ads.nativeads.NativeAdView;
import com.yandex.mobile.ads.nativeads.NativeGenericAd;
import com.yandex.mobile.ads.nativeads.ah;
import com.yandex.mobile.ads.nativeads.am;
import com.yandex.mobile.ads.nativeads.q;
import com.yandex.mobile.ads.nativeads.template.appearance.ButtonAppearance;

/**
 * This concrete view is the implementation of the native promo banner template
 */
public final class NativePromoBannerView
        extends NativeAdView<am> {

    /**
     * Represents a Native Ad unit close action
     */
    public enum a {
        /**
         * User-closable native ad unit.
         */
        CLOSABLE,
        /**
         * Non-user-closable native ad unit.
         */
        NON_CLOSABLE
    }

    /**
     * Set by setPromoBannerType and read only in onMeasure, so a change takes effect on the next
     * measure pass.
     */
    private a p = a.CLOSABLE;

    /**
     * Root row added to this view in h; it stays hidden until setAd finishes a bind.
     */
    private LinearLayout d;

    /**
     * Domain text, placed after the title in the top row and limited by a length filter of 10.
     */
    private TextView f;

    private TextView g;

    private ImageView h;

    /**
     * Main image in the text column; onMeasure replaces its layout params on every pass once an ad
     * is bound.
     */
    private ImageView i;

    /**
     * Image-style action view, shown when the action asset is IMAGE.
     */
    private Button j;

    /**
     * Text-style action view, shown when the action asset is TEXT.
     */
    private TextView k_2;

    private TextView e;

    private TextView l;

    private com.yandex.mobile.ads.nativeads.template.a.a b;

    /**
     * Built in h over the icon and the main image, then registered with each bound ad and removed
     * from the previous one.
     */
    private j c;

    /**
     * The ad currently bound; it is null before the first bind and after a failed bind, so setting
     * the same ad again retries.
     */
    private NativeGenericAd m;

    /**
     * Rebuilt from each bound ad's assets. It is null until the first bind, and while it is null
     * onMeasure skips all custom sizing.
     */
    private g n;

    /**
     * Assets of the bound ad; d() and onMeasure read the action asset and the image from them.
     */
    private com.yandex.mobile.ads.nativeads.h o;

    /**
     * Appearance built once in h; it supplies the text styles, margins and paddings used in h and
     * onMeasure.
     */
    private com.yandex.mobile.ads.nativeads.template.appearance.b a_5;

    /**
     * Each constructor calls h after the superclass setup, so every child view exists before setAd
     * or onMeasure can run.
     */
    public NativePromoBannerView(Context context) {
        super(context);
        h();
    }

    public NativePromoBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        h();
    }

    public NativePromoBannerView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        h();
    }

    /**
     * Sets the {@link NativeGenericAd} to render in this promo banner.
     *
     * @param nativeGenericAd The {@link NativeGenericAd} to render.
     */
    public void setAd(NativeGenericAd nativeGenericAd) {
        // Passing the instance that is already bound does nothing, so the listener is never added
        // to it twice.
        if (this.m != nativeGenericAd) {
            try {
                // The listener is detached from the previous ad first, so only the bound ad
                // reports image loads to it.
                if (this.m != null) {
                    this.m.removeImageLoadingListener(c);
                }

                nativeGenericAd.addImageLoadingListener(c);
                this.m = nativeGenericAd;
                // Binding expects the asset object to be of type h, as this cast requires.
                o = (com.yandex.mobile.ads.nativeads.h) nativeGenericAd.getAdAssets();
                n = new g(o);

                ((q) nativeGenericAd).a(this);

                // One flag from n picks the variant. When it is true, title, body, icon and
                // warning are hidden, and onMeasure sizes the main image from the asset. When it
                // is false, those views show and the main image gets 0x0 params.
                final boolean finalState = n.a();

                e.setVisibility(finalState ? GONE : View.VISIBLE);
                g.setVisibility(finalState ? GONE : View.VISIBLE);
                h.setVisibility(finalState ? GONE : View.VISIBLE);
                k_2.setVisibility(finalState ? GONE : k_2.getVisibility());
                l.setVisibility(finalState ? GONE : View.VISIBLE);

                // The action asset's kind picks the action view: IMAGE shows j, TEXT shows k_2,
                // and a missing asset or any other kind hides both.
                ah actionAsset = o.a();
                boolean isActionIsImage = actionAsset != null
                        && ah.a.IMAGE == actionAsset.a();

                j.setVisibility(isActionIsImage ? View.VISIBLE : GONE);

                boolean isActionIsText = actionAsset != null
                        && ah.a.TEXT == actionAsset.a();

                k_2.setVisibility(isActionIsText ? View.VISIBLE : GONE);
                // The root row is revealed only after every child's visibility has been set.
                d.setVisibility(View.VISIBLE);

                // c.a() runs last, after the views that c was built over are configured.
                c.a();
            } catch (NativeAdException exception) {
                // Forget the ad so that setting it again retries the binding.
                nativeGenericAd.removeImageLoadingListener(c);
                this.m = null;
            }
        }
    }

    /**
     * Sets the promo banner type.
     *
     * @param closability the type of promo banner variant {@link a}
     */
    public void setPromoBannerType(a closability) {
        // No layout is requested here; the new value is read on the next onMeasure.
        this.p = closability;
    }

    /**
     * Init views
     */
    @TargetApi (Build.VERSION_CODES.JELLY_BEAN)
    private void h() {
        // The appearance and b are created first, because the styled views below read a_5 and are
        // passed to b.
        a_5 = new com.yandex.mobile.ads.nativeads.template.appearance.b.a().a();
        b = new com.yandex.mobile.ads.nativeads.template.a.a();
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.setBaselineAligned(false);

        Button actionButton;

        // Uses the borderless button style from Honeycomb on; earlier versions get a default
        // Button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            actionButton = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        } else {
            actionButton = new Button(getContext());
        }

        // Minimum action width taken from k.a with 32; onMeasure subtracts the same amount from
        // the width when n.b(p) holds.
        int actionMinSize = k.a(getContext(), 32.0F);

        actionButton.setMinimumWidth(actionMinSize);
        actionButton.setMinWidth(actionMinSize);

        LinearLayout.LayoutParams actionLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

        actionLayoutParams.topMargin = k.a(getContext(), 15.0F);
        actionLayoutParams.bottomMargin = k.a(getContext(), 15.0F);

        actionButton.setLayoutParams(actionLayoutParams);

        a_2 buttonBackground = new a_2(getContext());

        // setBackground exists only from Jelly Bean; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            actionButton.setBackground(buttonBackground);
        } else {
            actionButton.setBackgroundDrawable(buttonBackground);
        }
        this.j = actionButton;

        ImageView iconView = new ImageView(getContext());
        // Both icon dimensions read the icon appearance's width constraint, so the icon is square.
        int iconWidth = k.a(getContext(), a_5.f().getWidthConstraint().getValue());
        int iconHeight = k.a(getContext(), a_5.f().getWidthConstraint().getValue());

        int leftIconMargin = k.a(getContext(), a_5.b().getImageMargins().getLeft());
        int rightIconMargin = k.a(getContext(), a_5.b().getImageMargins().getRight());

        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
                iconWidth, iconHeight);

        iconLayoutParams.leftMargin = leftIconMargin;
        iconLayoutParams.rightMargin = rightIconMargin;
        iconView.setAdjustViewBounds(true);
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setLayoutParams(iconLayoutParams);
        this.h = iconView;

        // Vertical column that holds, from top to bottom, the title row, the main image, the body
        // and the action row.
        LinearLayout contentTextLayout = new LinearLayout(getContext());
        contentTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentTextLayout.setOrientation(LinearLayout.VERTICAL);
        contentTextLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout warningTextLayout = new LinearLayout(getContext());
        warningTextLayout.setGravity(Gravity.END);
        warningTextLayout.setOrientation(LinearLayout.HORIZONTAL);
        warningTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);

        // A zero width with weight 1 gives the title all the space the domain leaves; a long title
        // is cut with an ellipsis on one line.
        titleLayoutParams.weight = 1.0F;
        titleView.setLayoutParams(titleLayoutParams);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setMaxLines(1);
        b.a(titleView, a_5.g());
        this.e = titleView;

        TextView domainView = new TextView(getContext());
        domainView.setEllipsize(TextUtils.TruncateAt.END);
        domainView.setMaxLines(1);
        // The length filter keeps the domain text to at most 10 characters.
        domainView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });

        LinearLayout.LayoutParams domainViewLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        domainViewLayoutParams.gravity = Gravity.FILL_VERTICAL;
        domainViewLayoutParams.leftMargin = k.a(getContext(), 4.0F);
        domainView.setLayoutParams(domainViewLayoutParams);
        b.a(domainView, a_5.a());
        this.f = domainView;
        warningTextLayout.addView(this.e);
        warningTextLayout.addView(this.f);

        // Init text actions
        LinearLayout actionLayout = new LinearLayout(getContext());

        LinearLayout.LayoutParams actionLayoutLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        actionLayoutLayoutParams.topMargin = k.a(getContext(), 3.0F);
        actionLayout.setLayoutParams(actionLayoutLayoutParams);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams textActionLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This right margin separates the text action from the warning that follows it in the same
        // row.
        textActionLayoutParams.rightMargin = k.a(getContext(), 30.0F);

        // Init text action view
        k_2 = a(a_5.e());
        actionLayout.addView(k_2, textActionLayoutParams);

        // Init warning view
        l = a(a_5.d());
        LinearLayout.LayoutParams warningTextLayoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        actionLayout.addView(l, warningTextLayoutParams);

        // Starts at full width; onMeasure later sets either 0x0 params or a size scaled to the
        // free width.
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        imageView.setLayoutParams(imageLayoutParams);
        this.i = imageView;

        TextView bodyView = new TextView(getContext());
        bodyView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        b.a(bodyView, a_5.c());
        this.g = bodyView;
        contentTextLayout.addView(warningTextLayout);
        contentTextLayout.addView(this.i);
        contentTextLayout.addView(this.g);
        contentTextLayout.addView(actionLayout);

        // Row order is action button, then icon, then the text column.
        contentLayout.addView(this.j);
        contentLayout.addView(this.h);
        contentLayout.addView(contentTextLayout);

        this.d = contentLayout;
        // Hidden at creation; only a successful setAd makes it visible.
        this.d.setVisibility(GONE);
        addView(this.d, new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Created only after the icon and the main image exist, since both are passed to it.
        c = new j(this.h, this.i);

        // The banner appearance is applied to this view last, once all children have been added.
        b.a(this, a_5.b());
    }

    /**
     * Builds a one-line TextView, cut at the end, styled with the appearance's text appearance; h
     * uses it for the text action and the warning.
     */
    private TextView a(ButtonAppearance appearance) {
        TextView textView = new TextView(getContext());

        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        b.a(textView, appearance.getTextAppearance());

        return textView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Custom sizing runs only after a bind has set n; before that, only the default measure
        // happens.
        if (this.n != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            View actionView = d();

            // A non-closable banner hides whichever action view d() returns; a closable one keeps
            // that view's current visibility.
            actionView.setVisibility(a.NON_CLOSABLE == p ? GONE
                    : actionView.getVisibility());

            // The left margin is the content padding when n.a(p) holds and 0 otherwise; the right
            // margin always uses the content padding, and the top and bottom come from k.a with
            // 15.
            int leftMargin = n.a(p) ? k.a(getContext(),
                    a_5.b().getContentPadding().getLeft()) : 0;
            int rightMargin = k.a(getContext(), a_5.b().getContentPadding().getRight());
            int topMargin = k.a(getContext(), 15.0F);
            int bottomMargin = k.a(getContext(), 15.0F);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.leftMargin = leftMargin;
            layoutParams.rightMargin = rightMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            // New params are set on the root row on each pass, before super.onMeasure measures it.
            d.setLayoutParams(layoutParams);
            d.invalidate();

            // Defaults to 0x0, which collapses the main image whenever n.a() is false.
            LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(0, 0);

            if (n.a()) {
                NativeAdImage nativeAdImage = o.getImage();
                int imageWidth = nativeAdImage.getWidth();
                int imageHeight = nativeAdImage.getHeight();
                HorizontalOffset contentPadding = a_5.b().getContentPadding();
                int rightPadding = k.a(getContext(), contentPadding.getRight());
                int leftPadding = k.a(getContext(), contentPadding.getLeft());
                // The action takes k.a(32) when n.b(p) holds, else the left padding. maxWidth is
                // what is left of the width after that and the right padding.
                int actionWidth = n.b(p) ?
                        k.a(getContext(), 32.0F) : leftPadding;
                int maxWidth = width - actionWidth - rightPadding;

                // Scales the image to maxWidth and keeps its aspect ratio. For example, 600x300
                // with maxWidth 300 gives ratio 0.5, so the image becomes 300x150. A zero width
                // skips scaling and keeps the asset size, since dividing by it would give an
                // infinite ratio.
                if (imageWidth != 0) {
                    float ratio = (float) maxWidth / imageWidth;

                    imageHeight = Math.round(imageHeight * ratio);
                    imageWidth = maxWidth;
                }

                imageViewLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            }

            this.i.setLayoutParams(imageViewLayoutParams);
        }

        // Always runs last, so the children are measured with the params set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Package-level accessor for the domain view.
     */
    TextView a() {
        return f;
    }

    /**
     * Package-level accessor for the body view.
     */
    TextView b() {
        return g;
    }

    /**
     * Package-level accessor for the warning view.
     */
    TextView c() {
        return l;
    }

    /**
     * Returns k_2 when the bound ad's action asset is TEXT; otherwise it returns j, including
     * before any bind and when the asset is missing.
     */
    TextView d() {
        TextView actionView = j;

        if (o != null) {
            ah actionAsset = o.a();
            boolean isActionIsText = actionAsset != null
                    && ah.a.TEXT == actionAsset.a();

            if (isActionIsText) {
                actionView = k_2;
            }
        }

        return actionView;
    }

    /**
     * Package-level accessor for the main image view.
     */
    ImageView e() {
        return i;
    }

    /**
     * Package-level accessor for the title view.
     */
    TextView f() {
        return e;
    }

    /**
     * Package-level accessor for the icon view.
     */
    ImageView g() {
        return h;
    }
}
