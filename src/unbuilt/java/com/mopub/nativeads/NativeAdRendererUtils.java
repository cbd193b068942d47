/*
 * Supplies the native ad renderers to register on a MoPubRecyclerAdapter and picks small or
 * regular layouts from a flag. It keeps one cached set per size. Each set is filled once, on first
 * use, with Yandex and Huawei renderers plus static, video, SAS video, FeedAd, Facebook, Pangle
 * and myTarget renderers, and is reused after that. The size and consent flags therefore have to
 * be set before the first registerAdRenderers call for a size, because a filled set is not rebuilt
 * when they change. destroy drops the singleton, so the next getInstance starts with empty sets
 * and both flags false.
 */
package com.mopub.nativeads;

import com.evverel.R;
import com.evverel.advertisements.huawei.HuaweiRendererUtil;
import com.evverel.advertisements.natives.YandexRendererUtil;
import com.mopub.nativeads.feedad.FeedAdNativeRenderer;

import java.util.HashSet;

public class NativeAdRendererUtils {
    private boolean isSmallNative;
    private boolean isAdsConsentAccepted;

    /**
     * Renderers for regular layouts, filled lazily by fillAdRenderers.
     */
    private HashSet<MoPubAdRenderer> adRenderersHashSet = new HashSet<>();
    /**
     * Renderers for small layouts, kept apart so switching size never mixes layouts.
     */
    private HashSet<MoPubAdRenderer> smallAdRenderersHashSet = new HashSet<>();

    private static NativeAdRendererUtils instance;

    public static NativeAdRendererUtils getInstance() {
        if (instance == null) {
            instance = new NativeAdRendererUtils();
        }
        return instance;
    }

    public void registerAdRenderers(MoPubRecyclerAdapter adAdapter) {
        // The first call for a given size fills that size's set; later calls only register the
        // cached renderers again.
        HashSet<MoPubAdRenderer> renderers = fillAdRenderers(isSmallNative ? smallAdRenderersHashSet : adRenderersHashSet);
        for (MoPubAdRenderer adRenderer : renderers) {
            adAdapter.registerAdRenderer(adRenderer);
        }
    }

    public void setSmallNative(boolean smallNative) {
        this.isSmallNative = smallNative;
    }

    public void setAdsConsentAccepted(boolean isAdsConsentAccepted) {
        this.isAdsConsentAccepted = isAdsConsentAccepted;
    }

    private HashSet<MoPubAdRenderer> fillAdRenderers(HashSet<MoPubAdRenderer> adRendersList) {
        // Emptiness is the only marker that a set is filled. For example, a first call with
        // isSmallNative false fills the regular set. Setting it true then fills the small set
        // separately, and switching back reuses the regular set unchanged, even if the consent
        // flag has changed since.
        if (adRendersList.isEmpty()) {
            YandexRendererUtil.registerYandexRenderers(adRendersList, isAdsConsentAccepted);
            HuaweiRendererUtil.registerRenderer(adRendersList, isSmallNative);
            adRendersList.add(getStaticAdRenderer());
            adRendersList.add(getVideoAdRenderer());
            adRendersList.add(getSASNativeVideoAdRenderer());
            adRendersList.add(getFeedAdRenderer());
            adRendersList.add(getFacebookAdRenderer());
            adRendersList.add(getPangleAdRenderer());
            adRendersList.add(getMyTargetAdRenderer());
        }
        return adRendersList;
    }

    /**
     * The static renderer shares its binder layout and ids with the SAS video renderer.
     */
    private MoPubStaticNativeAdRenderer getStaticAdRenderer() {
        final ViewBinder nativeAdViewBinder = getNativeAdViewBinder();
        return new MoPubStaticNativeAdRenderer(nativeAdViewBinder);
    }


    /**
     * In this binder the title id points at the social-context view and the advertiser name at the
     * title view.
     */
    private FacebookAdRenderer getFacebookAdRenderer() {
        final FacebookAdRenderer.FacebookViewBinder.Builder builder;
        if (isSmallNative) {
            builder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_small_facebook_layout);
        } else {
            builder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_facebook_layout);
        }
        final FacebookAdRenderer.FacebookViewBinder viewBinder = builder
                .adIconViewId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_social_context)
                .textId(R.id.native_ad_body)
                .mediaViewId(R.id.native_ad_media)
                .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                .callToActionId(R.id.native_ad_call_to_action)
                .advertiserNameId(R.id.native_ad_title)
                .sponsoredNameId(R.id.native_ad_sponsored_label)
                .build();
        return new FacebookAdRenderer(viewBinder);
    }

    /**
     * In small mode this renderer uses the same small layout as the static renderer but binds a
     * media layout instead of a main image.
     */
    private MoPubVideoNativeAdRenderer getVideoAdRenderer() {
        MediaViewBinder.Builder builder;
        if (isSmallNative) {
            builder = new MediaViewBinder.Builder(R.layout.native_small_layout);
        } else {
            builder = new MediaViewBinder.Builder(R.layout.native_video_ad_layout);
        }

        final MediaViewBinder mediaViewBinder = builder
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .mediaLayoutId(R.id.native_video_ad_media_layout)
                .callToActionId(R.id.native_ad_cta)
                .privacyInformationIconImageId(R.id.nativeBannerAdPrivacy)
                .build();

        return new MoPubVideoNativeAdRenderer(mediaViewBinder);
    }

    private ViewBinder getNativeAdViewBinder() {
        final ViewBinder.Builder builder;
        if (isSmallNative) {
            builder = new ViewBinder.Builder(R.layout.native_small_layout);
        } else {
            builder = new ViewBinder.Builder(R.layout.native_ad_layout);
        }

        return builder
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .callToActionId(R.id.native_ad_cta)
                .privacyInformationIconImageId(R.id.nativeBannerAdPrivacy)
                .build();
    }

    /**
     * A fresh binder is built here, so it follows the current size flag exactly as the static
     * renderer does.
     */
    private SASNativeVideoAdRenderer getSASNativeVideoAdRenderer() {
        return new SASNativeVideoAdRenderer(getNativeAdViewBinder());
    }

    private FeedAdNativeRenderer getFeedAdRenderer() {
        return new FeedAdNativeRenderer();
    }

    /**
     * Pangle always uses its own layout, whatever the size flag says, and binds its media view to
     * the main image id.
     */
    private PangleAdRenderer getPangleAdRenderer(){
        PangleAdViewBinder.Builder builder = new PangleAdViewBinder.Builder(R.layout.native_ad_layout_pangle);
        builder
                .mediaViewIdId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                                .decriptionTextId(R.id.native_ad_text)
                .callToActionId(R.id.native_ad_cta);
        return new PangleAdRenderer(builder.build());
    }

    /**
     * The myTarget binder sets only the call-to-action, description and title ids on its own
     * layouts.
     */
    private MyTargetAdRenderer getMyTargetAdRenderer() {
        MyTargetAdRenderer.MyTargetViewBinder.Builder builder;
        if (isSmallNative) {
            builder = new MyTargetAdRenderer.MyTargetViewBinder.Builder(R.layout.native_small_layout_mytarget);
        } else {
            builder = new MyTargetAdRenderer.MyTargetViewBinder.Builder(R.layout.native_ad_layout_mytarget);
        }
       builder
                .callToActionId(R.id.native_ad_cta)
                .descriptionId(R.id.native_ad_text)
                .titleId(R.id.native_ad_title);

        return new MyTargetAdRenderer(builder.build());
    }

    /**
     * Only the static reference is cleared; an instance that a caller still holds keeps its filled
     * sets and flags.
     */
    public void destroy() {
        instance = null;
    }
}
