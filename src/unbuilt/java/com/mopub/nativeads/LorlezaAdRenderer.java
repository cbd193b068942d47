/*
 * Turns a LorlezaNativeAd into a view in two steps. createAdView inflates the binder's layout, and
 * renderAdView finds or builds a view holder for that view and fills it. Filling sets the title,
 * body and call-to-action text, loads the icon from its URL, registers the root and media views
 * with the native ad, and replaces the ad-choices container's content. LorlezaViewBinder, built by
 * its Builder, carries the resource ids that the holder resolves with findViewById.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evverel.util.log.Logger;
import com.lorleza.AdChoicesView;
import com.lorleza.MediaView;

import java.util.WeakHashMap;

/**
 * Renders Lorleza native ads into a layout given by the view binder, reusing view lookups per
 * view.
 */
public class LorlezaAdRenderer implements MoPubAdRenderer<LorlezaNative.LorlezaNativeAd> {
    private static final String TAG = "LorlezaAdRenderer";

    /**
     * Fixed at construction; it supplies the layout and every child id that createAdView and the
     * view holders use.
     */
    private LorlezaViewBinder mViewBinder;
    /**
     * Caches one holder per view, so findViewById runs only on the first render of each view; keys
     * are held weakly.
     */
    private WeakHashMap<View, LorlezaNativeViewHolder> mViewHolderMap;

    public LorlezaAdRenderer(LorlezaViewBinder viewBinder) {
        mViewBinder = viewBinder;
        mViewHolderMap = new WeakHashMap<View, LorlezaNativeViewHolder>();
    }

    @Override
    public View createAdView(final Context context, final ViewGroup parent) {
        Logger.d(TAG, "createAdView: ");
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view.
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, LorlezaNative.LorlezaNativeAd nativeAd) {
        Logger.d(TAG, "renderAdView: ");

        LorlezaNativeViewHolder holder = mViewHolderMap.get(view);
        // The first render of a view resolves its children; later renders of the same view reuse
        // them.
        if (holder == null) {
            holder = LorlezaNativeViewHolder.fromViewBinder(view, mViewBinder);
            mViewHolderMap.put(view, holder);
        }

        update(holder, nativeAd);
    }

    private void update(LorlezaNativeViewHolder holder, LorlezaNative.LorlezaNativeAd nativeAd) {
        NativeRendererHelper.addTextView(holder.getTitleView(), nativeAd.getTitle());
        NativeRendererHelper.addTextView(holder.getTextView(), nativeAd.getText());
        NativeRendererHelper.addTextView(holder.getCallToActionView(), nativeAd.getCallToAction());

        NativeImageHelper.loadImageView(nativeAd.getIconUrl(), holder.getIcon());

        final RelativeLayout adChoicesContainer = holder.getAdChoicesContainer();
        // Registers the whole ad view and the media view with the SDK so it can track interaction
        // on them.
        nativeAd.registerChildViewsForInteraction(holder.getMainView(), holder.getMediaView());
        // The container is optional; when present, its old children are removed first, so a reused
        // view shows only the current ad's AdChoicesView.
        if (adChoicesContainer != null) {
            adChoicesContainer.removeAllViews();
            adChoicesContainer.addView(new AdChoicesView(adChoicesContainer.getContext(), nativeAd.getNativeAd()));
        }
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return nativeAd instanceof LorlezaNative.LorlezaNativeAd;
    }

    /**
     * Holds the child views found in one inflated ad view; any id not present in the layout leaves
     * its field null.
     */
    static class LorlezaNativeViewHolder {
        private View mainView;
        private MediaView mediaView;
        private TextView titleView;
        private TextView textView;
        private TextView callToActionView;
        private RelativeLayout adChoicesContainer;
        private ImageView icon;

        private LorlezaNativeViewHolder() { }

        /**
         * With a null view or binder it returns an empty holder, whose getters all return null.
         */
        static LorlezaNativeViewHolder fromViewBinder(final View view, final LorlezaViewBinder viewBinder) {
            if (view !=null && viewBinder != null) {
                final LorlezaNativeViewHolder nativeViewHolder = new LorlezaNativeViewHolder();
                nativeViewHolder.mainView = view;
                // The casts assume the layout uses these widget types; a mismatch throws
                // ClassCastException.
                nativeViewHolder.mediaView = (MediaView) view.findViewById(viewBinder.mediaViewId);
                nativeViewHolder.icon = (ImageView) view.findViewById(viewBinder.adIconViewId);
                nativeViewHolder.titleView = (TextView) view.findViewById(viewBinder.titleId);
                nativeViewHolder.textView = (TextView) view.findViewById(viewBinder.textId);
                nativeViewHolder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
                nativeViewHolder.adChoicesContainer = (RelativeLayout) view.findViewById(viewBinder.adChoicesRelativeLayoutId);
                return nativeViewHolder;
            } else {
                return new LorlezaNativeViewHolder();
            }
        }

        View getMainView() {
            return mainView;
        }

        MediaView getMediaView() {
            return mediaView;
        }

        TextView getTitleView() {
            return titleView;
        }

        TextView getTextView() {
            return textView;
        }

        TextView getCallToActionView() {
            return callToActionView;
        }

        RelativeLayout getAdChoicesContainer() {
            return adChoicesContainer;
        }

        public ImageView getIcon() {
            return icon;
        }
    }

    /**
     * Immutable set of resource ids copied from a Builder; the fields are package-private, so the
     * holder and renderer read them directly.
     */
    public static class LorlezaViewBinder {
        final int layoutId;
        final int titleId;
        final int textId;
        final int callToActionId;
        final int adChoicesRelativeLayoutId;
        final int mediaViewId;
        final int adIconViewId;

        private LorlezaViewBinder(Builder builder) {
            layoutId = builder.layoutId;
            titleId = builder.titleId;
            textId = builder.textId;
            callToActionId = builder.callToActionId;
            adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
            mediaViewId = builder.mediaViewId;
            adIconViewId = builder.adIconViewId;
        }

        /**
         * Only the layout id is required; any id that is never set stays 0.
         */
        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int textId;
            private int callToActionId;
            private int adChoicesRelativeLayoutId;
            private int mediaViewId;
            private int adIconViewId;

            public Builder(int resId) {
                layoutId = resId;
            }

            public final Builder titleId(int titleId) {
                this.titleId = titleId;
                return this;
            }

            public final Builder textId(int textId) {
                this.textId = textId;
                return this;
            }

            public final Builder callToActionId(int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            public final Builder adChoicesRelativeLayoutId(int adChoicesRelativeLayoutId) {
                this.adChoicesRelativeLayoutId = adChoicesRelativeLayoutId;
                return this;
            }

            /**
             * Despite the method name, this stores the media view's id, which the holder casts to
             * MediaView.
             */
            public Builder mainImageId(int mainImageId) {
                this.mediaViewId = mainImageId;
                return this;
            }

            public Builder adIconViewId(int adIconViewId) {
                this.adIconViewId = adIconViewId;
                return this;
            }

            /**
             * Copies the current values, so later builder calls do not change a binder that was
             * already built.
             */
            public LorlezaViewBinder build() {
                return new LorlezaViewBinder(this);
            }
        }
    }
}
