/*
 * Requests an ad from the SolteBex SDK for MoPub and reports the result through the listener saved
 * in loadNativeAd. The server extras choose the request: a type of native inflates a layout into a
 * native container and asks for a native object, while any other or missing type asks for an
 * infeed view sized to the screen. The SDK then calls one of the four listener methods. Failures
 * report no fill, and successes wrap a view in MadvertizeNativeView. The inflated view and its
 * container stay in fields between the request and the native callback.
 */
package com.mopub.nativeads.madvertize

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.soltebex.SolteBexFactory
import com.soltebex.MNGNativeObject
import com.soltebex.listener.MNGInfeedListener
import com.soltebex.listener.MNGNativeListener
import com.soltebex.util.MNGFrame
import com.soltebex.views.MAdvertiseNativeContainer
import com.mopub.nativeads.CustomEventNative
import com.mopub.nativeads.NativeErrorCode
import com.mopub.nativeads.NativeImageHelper

class MadvertizeCustomEventNative : CustomEventNative(), MNGInfeedListener, MNGNativeListener {

    private val PLACEMENT_ID = "placementId"
    private val AD_TYPE = "type"
    private val AD_NATIVE = "native"

    /**
     * Set at the start of loadNativeAd and read by every callback, so callbacks must come only
     * after a load.
     */
    private lateinit var customEventNativeListener: CustomEventNativeListener
    private lateinit var nativeContainer: MAdvertiseNativeContainer
    private var nativeView: View? = null

    /**
     *  Fires the request for a native or infeed ad.
     *
     * @param context the Context
     * @param customEventNativeListener the listener for reporting success or failure
     * @param localExtras  localExtras in MoPub
     * @param serverExtras serverExtras in MoPub
     */
    override fun loadNativeAd(context: Context,
                              customEventNativeListener: CustomEventNativeListener,
                              localExtras: Map<String, Any>,
                              serverExtras: Map<String, String>) {
        this.customEventNativeListener = customEventNativeListener
        val widthScreen = context.resources.displayMetrics.widthPixels
        val width = convertPxToDp(widthScreen)
        // The infeed frame is full screen width at a 16:9 ratio, in dp. For example, 1080 px at
        // density 2.625 gives a height of 607 px, and the frame becomes 411 by 231 dp.
        val height = convertPxToDp((widthScreen.toFloat() * (9f/ 16f)).toInt())
        val solteBexFactory = SolteBexFactory(context)
        var type = ""
        solteBexFactory.setPlacementId(serverExtras.get(PLACEMENT_ID))
        // The layout is inflated whenever any type is given, even when that type later selects
        // infeed.
        if (serverExtras.containsKey(AD_TYPE)) {
            nativeContainer = MAdvertiseNativeContainer(context)
            val li = LayoutInflater.from(context)
            // With a root given, inflate attaches the layout and returns the root, so nativeView
            // is the container itself.
            nativeView = li.inflate(R.layout.activity_native_ad, nativeContainer)
            type = serverExtras.get(AD_TYPE).toString()
        }
        // Only the exact value native selects this path, so an empty or other type falls through
        // to infeed.
        if (type.contentEquals(AD_NATIVE)) {
            solteBexFactory.setNativeListener(this)
            solteBexFactory.loadNative()
        } else {
            solteBexFactory.setInfeedListener(this)
            solteBexFactory.loadInfeed(MNGFrame(width, height))
        }
    }

    override fun infeedDidFail(e: Exception?) {
        customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
    }

    override fun infeedDidLoad(view: View, value: Int) {
        customEventNativeListener.onNativeAdLoaded(MadvertizeNativeView(view))
    }

    override fun nativeObjectDidFail(e: Exception?) {
        customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL)
    }

    override fun nativeObjectDidLoad(nativeObject: MNGNativeObject) {
        // Without an inflated view, this callback reports nothing to the listener.
        if (nativeView != null) {
            val tv_title = nativeView!!.findViewById<View>(R.id.native_ad_title) as TextView
            tv_title.text = nativeObject.title
            val tv_description = nativeView!!.findViewById<View>(R.id.native_ad_text) as TextView
            tv_description.text = nativeObject.body
            val img_icon = nativeView!!.findViewById<ImageView>(R.id.img_icon)
            NativeImageHelper.loadImageView(nativeObject.adIconUrl, img_icon)
            val img_image = nativeView!!.findViewById<ImageView>(R.id.img_image)
            NativeImageHelper.loadImageView(nativeObject.adCoverImageUrl, img_image)
            val button = nativeView!!.findViewById<View>(R.id.button) as TextView
            button.text = nativeObject.callToAction
            val img_badge = nativeView!!.findViewById<View>(R.id.img_badge) as ImageView
            img_badge.setImageBitmap(nativeObject.badge)
            // Click tracking is registered on the container with the call-to-action view before
            // the filled view is handed to MoPub.
            nativeObject.registerViewForInteraction(nativeContainer, button)
            customEventNativeListener.onNativeAdLoaded(MadvertizeNativeView(nativeView!!))
        }
    }

    private fun convertPxToDp(px: Int): Int {
        // Divides by the system display density and truncates toward zero.
        return ((px / Resources.getSystem().displayMetrics.density)).toInt()
    }
}
