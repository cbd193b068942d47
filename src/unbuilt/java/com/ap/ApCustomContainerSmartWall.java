/*
 * Fetches an ad creative and renders it into an ApViewContainer supplied by the caller. load
 * builds a ContainerAdFetcher around this object and hands it a ContainerLoadCallback that wraps
 * the caller's listener. setUpAdToContainer reads the package-visible creative field without a
 * null check, so a creative must already be stored there. It wires up external-open and event
 * handling, marks the wall as attached, and picks a renderer from the creative's ad type id.
 * destroy tears the loader down only after attachment.
 */
package com.ap;

import android.content.Context;
import android.graphics.Color;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApCustomContainerSmartWall {

    private ContainerAdLoader loader;
    private Context context;
    AdResponse creative;
    private AtomicBoolean attached = new AtomicBoolean(false);

    public ApCustomContainerSmartWall(Context context) {
        this.context = context;
    }

    public void destroy() {
        if (loader != null && attached.get()) {
            loader.destroy();
        }
    }

    public String getCreativeId() {
        // Returns an empty string, not null, when no creative is present.
        String creativeId = "";
        if (creative != null) {
            creativeId = creative.getCreativeId();
        }
        return creativeId;
    }

    public void load(ApLoadEventsListener apLoadEventsListener) {
        loader = new ContainerAdFetcher(this, context);
        loader.load(new ContainerLoadCallback(this, apLoadEventsListener));
    }

    public void setUpAdToContainer(ApViewContainer apViewContainer, ApEventsListener apEventsListener) {
        apViewContainer.setOnExternalAppOpenListener(new ExternalOpenCallback(this, apEventsListener));
        apViewContainer.setClickable(true);
        ContainerEventHandler containerEventHandler = new ContainerEventHandler(this, apEventsListener, apViewContainer);

        // Marked attached before rendering, even for ad type ids that no branch below handles.
        attached.set(true);
        // Only ids 2, 5, 7 and 6 render anything. Type 2 also gets a black background, and type 6
        // is drawn by InterstitialAdLoader.
        if (creative.getAdTypeId() == 2) {
            apViewContainer.setBackgroundColor(Color.BLACK);
            new AdTypeTwoRenderer(context).render(apViewContainer, creative, containerEventHandler);
        }
        if (creative.getAdTypeId() == 5) {
            AdTypeFiveRenderer renderer = new AdTypeFiveRenderer(context);
            renderer.render(apViewContainer, creative, containerEventHandler);
        }
        if (creative.getAdTypeId() == 7) {
            AdTypeSevenRenderer renderer = new AdTypeSevenRenderer(context);
            renderer.render(apViewContainer, creative, containerEventHandler);
        }
        if (creative.getAdTypeId() == 6) {
            InterstitialAdLoader loader = new InterstitialAdLoader(context);
            loader.render(apViewContainer, creative, containerEventHandler);
        }
    }
}
