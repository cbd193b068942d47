/*
 * A video ad view that builds in code a TextureView, a label and three buttons, sized from dp
 * dimensions and centered on the screen width. When its texture surface becomes available, the
 * surface is handed to the controller. The controller also gets every button and video click once
 * setAdMainController binds the listeners. setArea records successive visible areas with
 * timestamps, so getDeltaArea can give a rate of change, and it logs an event when the visibility
 * tracker reports one. Equality, ordering and hashing all use the ad id without regard to case.
 * The controller must be set before attach, because onAttachedToWindow logs through it.
 */
package com.ralrorio.mobilesdk.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrorio.mobilesdk.R;
import com.ralrorio.mobilesdk.sdk.controller.AdEventLogger;
import com.ralrorio.mobilesdk.sdk.controller.AdEventType;
import com.ralrorio.mobilesdk.sdk.controller.AdMainController;
import com.ralrorio.mobilesdk.sdk.controller.AdTracker;

public final class AdUnitViewPlayer extends RelativeLayout implements Comparable
{
    private static final String TAG = AdUnitViewPlayer.class.getSimpleName();
    private TextureView textureView;
    private Button discoverButton;
    private Button sponsoredButton;
    private ImageButton speakerButton;

    private TextView poweredByText = null;
    private Surface surface = null;
    private String adId = null;
    private String adFormat = null;

    /**
     * Previous and current visible area, with the times they were recorded. setArea shifts current
     * into previous, and getDeltaArea divides their difference by the gap.
     */
    private float previousArea = 0.0f;
    private float area = 0.0f;
    private long previousTimestamp = 0L;
    private long currentTimestamp = 0L;

    private AdMainController adMainController = null;


    private int width;
    private int height;

    private Context context;
    private AdTracker adData;

    private AdEventLogger eventTracker;

    private VisibilityTracker visibilityTracker = new VisibilityTracker();
    /**
     * Stays -1 until setPosition assigns a slot.
     */
    private int position = -1;

    /**
     * Constructor for constructing the view.
     * @param width  - video width before conversion to pixels
     * @param height - video height before conversion to pixels
     */
    public AdUnitViewPlayer(Context context
            , AdTracker adData
            , AdEventLogger eventTracker
            , String adFormat
            , String adId
            , int width
            , int height)
    {
        super(context);
        this.context = context;

        this.width = width;
        this.height = height;
        this.adData = adData;

        this.eventTracker = eventTracker;

        this.adFormat = adFormat;
        this.adId = adId;

        previousArea = 0.0f;
        area = 0.0f;

        // Both timestamps start equal, so getDeltaArea returns 0 until the first setArea.
        currentTimestamp = System.currentTimeMillis();
        previousTimestamp = currentTimestamp;

        // Runs last because it reads the context, width and height stored above.
        buildLayout();


    }
    public TextureView getVideoView()
    {
        return textureView;
    }

    // The view always stays visible, whatever is requested.
    public void setVisibility(int visibility)
    {
        super.setVisibility(View.VISIBLE);
    }

    protected void onAttachedToWindow ()
    {
        super.onAttachedToWindow();
        // Dereferences adMainController, so setAdMainController must have been called first; logs
        // the add with the controller's current ad.
        eventTracker.logEvent(AdEventType.addView, adMainController.getCurrentAd(), getAdId(), null);
    }

    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    public float getPreviousArea()
    {
        return previousArea;

    }

    public float getArea()
    {
        return area;
    }

    public void setArea(float area)
    {
        // Shifts current into previous before storing the new sample, so the pair always spans the
        // last two calls.
        this.previousArea = this.area;
        this.previousTimestamp = this.currentTimestamp;

        this.area = area;
        this.currentTimestamp = System.currentTimeMillis();

        // Logs op1 only for samples where the visibility tracker returns true.
        if(visibilityTracker.trackArea(this.currentTimestamp, area))
        {
            eventTracker.logEvent(AdEventType.op1,
                    adMainController.getCurrentAd(),
                    getAdId(),
                    null);
        }

    }

    public float getDeltaArea()
    {
        // Example: a previous area of 0.2 at 1000 ms and an area of 0.5 at 1500 ms give a diffTime
        // of 0.5 s and a rate of 0.3 / 0.5 = 0.6 per second.
        float diffTime = (float)((currentTimestamp - previousTimestamp)/1000.0f);

        // Two samples in the same millisecond, or none yet, would divide by zero, so the rate is
        // reported as 0.
        if(diffTime == 0.0f)
        {
            return 0.0f;
        }
        // Absolute difference, so shrinking and growing count the same.
        float deltaArea = Math.abs(this.previousArea - this.area);

        return (deltaArea / diffTime);


    }
    public void setSurface(Surface surface)
    {
        this.surface = surface;
        propagateSurface(this.surface);
    }

    /**
     * Without a controller the surface is only kept in the field. Setting the controller later
     * does not re-send it, because setAdMainController only binds listeners.
     */
    private void propagateSurface(Surface surface)
    {
        if(adMainController != null)
        {
            adMainController.onSurfaceChanged(this, surface);
        }
    }
    public String getAdId()
    {
        return adId;
    }

    private void buildLayout()
    {
        // Example with videoWidth 900 px and videoHeight 600 px on a 1080 px screen: left margin
        // round(180 / 2) = 90, buttonHeight 126, textHeight round(75.6) = 76, discoverWidth 252
        // and panelWidth 198.
        ScreenSize screenDimensions = getScreenResolution();
        int videoHeight = com.ralrorio.mobilesdk.sdk.util.DimensionUtils.dpToPx(this.height);
        int videoWidth = com.ralrorio.mobilesdk.sdk.util.DimensionUtils.dpToPx(this.width);

        int baseLeftMargin = Math.round(
                (float) (screenDimensions.getWidth() - videoWidth) / 2.0f);
        int buttonHeight = Math.round((videoHeight * 0.21f));
        int textHeight = Math.round(buttonHeight * 0.6f);
        int discoverWidth = Math.round(videoWidth * 0.28f);
        int panelWidth = Math.round(videoWidth * .22f);
        int genericSpacer5 = com.ralrorio.mobilesdk.sdk.util.DimensionUtils.floatDpToPx(5.0f);
        int genericSpacer52 = com.ralrorio.mobilesdk.sdk.util.DimensionUtils.floatDpToPx(30.0f);
        // Full width, and as tall as the video plus one button strip.
        RelativeLayout.LayoutParams mainLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,  (videoHeight + buttonHeight));


        this.setLayoutParams(mainLayout);

        this.setPadding(0, 0, 0, 0);
        this.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

        // The listener is attached before the view is added, so the surface callbacks reach
        // setSurface. The listener field is already set, because field initializers run before
        // this constructor body.
        this.textureView = new TextureView(context);
        this.textureView.setPadding(0, 0, 0, 0);
        this.textureView.setSurfaceTextureListener(this.surfaceListener);
        this.textureView.setId(View.generateViewId());

        RelativeLayout.LayoutParams playerLayout = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        playerLayout.topMargin = 0;
        playerLayout.leftMargin = baseLeftMargin;

        this.addView(this.textureView, playerLayout);



        this.poweredByText = new TextView(context);
        this.poweredByText.setText(R.string.powered_by);
        this.poweredByText.setTextSize(14.0F);
        this.poweredByText.setAlpha(0.7F);
        RelativeLayout.LayoutParams poweredByLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int genericSpacer16 = com.ralrorio.mobilesdk.sdk.util.DimensionUtils.floatDpToPx(16.0f);
        poweredByLayout.leftMargin = baseLeftMargin;
        // The label sits below the video, half of a 16 dp spacer down, aligned with the video's
        // left edge.
        poweredByLayout.topMargin = (genericSpacer16 / 2) + videoHeight;


        this.discoverButton = new Button(context);
        this.discoverButton.setTransformationMethod(null);
        this.discoverButton.setText(R.string.discover);
        this.discoverButton.setTextColor(Color.parseColor("#2bbae2"));
        this.discoverButton.setBackgroundResource(R.drawable.adbutton);
        this.discoverButton.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams discoverLayout = new RelativeLayout.LayoutParams(discoverWidth, textHeight);
        // Right-aligns the discover button with the video's right edge, one 5 dp spacer below the
        // video.
        discoverLayout.leftMargin = videoWidth + baseLeftMargin - discoverWidth;
        discoverLayout.topMargin = videoHeight + genericSpacer5;


        this.sponsoredButton = new Button(context);
        this.sponsoredButton.setBackgroundResource(R.drawable.sponsoredbutton);
        this.sponsoredButton.setText(R.string.sponsored);
        this.sponsoredButton.setTextColor(Color.parseColor("#9b9b9b"));
        this.sponsoredButton.setTextSize(10.0F);
        this.sponsoredButton.setPadding(0, 0, 0, 0);

        // The sponsored tag overlays the video's top-left corner, 5 dp down and three spacers
        // tall.
        RelativeLayout.LayoutParams sponsoredLayout = new RelativeLayout.LayoutParams(panelWidth, genericSpacer5 * 3);
        sponsoredLayout.leftMargin = baseLeftMargin + genericSpacer5 / 2;
        sponsoredLayout.topMargin = 0 + genericSpacer5;

        this.speakerButton = new ImageButton(context);
        this.speakerButton.setBackgroundColor(Color.WHITE);
        this.speakerButton.setAlpha(0.5f);
        this.speakerButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.speakerButton.setImageResource(R.drawable.speakeroff);

        this.speakerButton.setPadding(0, 0, 0, 0);

        RelativeLayout.LayoutParams speakerLayout = new RelativeLayout.LayoutParams(genericSpacer52, genericSpacer52);
        speakerLayout.leftMargin = baseLeftMargin + genericSpacer5;
        // The 30 dp square speaker button overlays the video's bottom-left corner, 5 dp above its
        // bottom edge.
        speakerLayout.topMargin = videoHeight + 0 - genericSpacer52 - genericSpacer5;

        // Added after the texture view, so these draw above the video.
        this.addView(this.poweredByText, poweredByLayout);
        this.addView(this.discoverButton, discoverLayout);
        this.addView(this.sponsoredButton, sponsoredLayout);
        this.addView(this.speakerButton, speakerLayout);

    }

    public void showSpeakerOff()
    {
        this.speakerButton.setImageResource(R.drawable.speakeroff);
    }
    public void showSpeakerOn()
    {
        this.speakerButton.setImageResource(R.drawable.speakeron);
    }

    private ScreenSize getScreenResolution() {
        // Uses the display's full metrics, so centering is against the screen width, not the
        // parent's.
        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        display.getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        return new ScreenSize(width, height);
    }


    /**
     * Each listener reads adMainController at click time and passes this view's ad id.
     */
    private void bindClickListeners()
    {
        this.discoverButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                adMainController.onAdClicked(adId);

            }
        });

        sponsoredButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                adMainController.onAdEvent(adId);
            }
        });

        this.textureView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                adMainController.onVideoClicked(adId);
            }
        });

        this.speakerButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                adMainController.onMuteToggled(adId);
            }
        });
    }

    public void setAdMainController(AdMainController adMainController)
    {
        this.adMainController = adMainController;
        // Listeners are bound only here, so the buttons do nothing until a controller is set.
        bindClickListeners();
    }

    private class ScreenSize
    {
        private int width;
        private int height;

        public ScreenSize(int width, int height)
        {
            this.width = width;
            this.height = height;
        }
        public int getWidth()
        {
            return width;
        }
    }

    TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height)
        {
            Log.d(TAG, ">>>onSurfaceTextureSizeChanged:" + "width:" + width + ", height:" + height);
            Log.d(TAG, "<<<onSurfaceTextureSizeChanged");
        }

        public void onSurfaceTextureAvailable(final SurfaceTexture surfaceTexture, int width, int height)
        {
            Log.d(TAG, ">>>onSurfaceTextureAvailable:" + "width:" + width + ", height:" + height);

            // Wraps the new texture in a Surface and forwards it to the controller through
            // setSurface.
            setSurface(new Surface(surfaceTexture));
            Log.d(TAG, "<<<onSurfaceTextureAvailable");
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture)
        {

        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture)
        {
            Log.d(TAG, ">>>onSurfaceTextureDestroyed");

            // Keeps the old surface so it is released only after the controller has been handed
            // null.
            Surface oldSurface = surface;
            setSurface(null);
            if (oldSurface != null)
            {
                oldSurface.release();
            }
            Log.d(TAG, "<<<onSurfaceTextureDestroyed");
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }
    };


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The cast is unchecked, so comparing with any other type throws ClassCastException.
     */
    public int compareTo(Object anotherInstance) {
        return compareByAdId((AdUnitViewPlayer) anotherInstance);
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof AdUnitViewPlayer)) {
            return false;
        }
        AdUnitViewPlayer anotherInstance = (AdUnitViewPlayer) o;
        // Ids that differ only in case are equal, for example "Ad1" and "AD1".
        return this.adId.compareToIgnoreCase(anotherInstance.adId) != 0 ? false:true;
    }

    @Override
    public int hashCode() {
        // Folds case per character the same way equals does, so equal ids hash alike.
        int hash = 0;
        for (int i = 0; i < this.adId.length(); i++) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(this.adId.charAt(i)));
        }
        return hash * 31;
    }

    /**
     * Case-insensitive lexicographic order on the ad id, consistent with equals.
     */
    public int compareByAdId(AdUnitViewPlayer anotherInstance)
    {
        return(this.adId.compareToIgnoreCase(anotherInstance.adId));
    }
}
