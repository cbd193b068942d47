/*
 * Shows a native ad as a banner inside this FrameLayout, reloading it over and over as a minimal
 * Sashimi view sized from the given MNGAdSize. loadAd keeps the current native ad as the previous
 * one, then builds, configures and loads a new one on the UI thread. When the new ad loads, the
 * old Sashimi view and the previous ad are destroyed and a new Sashimi ad is requested. Its
 * displayed callback adds the view, reports to the himono listener and schedules the refresh
 * timer. The timer's task calls loadAd again, so refresh keeps going while each load ends in a
 * display; attach and detach start and stop the timer.
 */
package com.soltebex.sdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.widget.FrameLayout;

import com.soltebex.sdk.listener.MNGHimonoAdListener;
import com.soltebex.sdk.listener.MNGNativeAdListener;
import com.soltebex.sdk.listener.MNGSashimiAdListener;
import com.soltebex.sdk.util.DisplayUtils;
import com.soltebex.sdk.util.Gender;
import com.soltebex.sdk.util.Logger2;
import com.soltebex.sdk.util.MNGAdSize;

import java.util.Timer;
import java.util.TimerTask;

public class MNGHimonoAd extends FrameLayout {

    static private final String TAG = MNGHimonoAd.class.getSimpleName();
    private Context m_context;
    private MNGDisplayableNativeAd m_nativeAd;
    private MNGDisplayableNativeAd m_prevNativeAd;
    private MNGSashimiAd m_sashimiAd;
    private String m_publisherId;
    private MNGHimonoAdListener m_himonoListener;
    private MNGAdSize m_adSize;
    /**
     * ARGB colour value; the background defaults to opaque white.
     */
    private int m_backgroundColor = 0xffffffff;
    private boolean m_isLoaded;
    /**
     * Stays false until the first loadAd, so startTimer does nothing before a publisher id has
     * been given.
     */
    private boolean m_allowedToLoad;
    private int m_titleColor = 0xff474747;
    private int m_categoryColor = 0xffacacac;
    private int m_taglineColor = 0xff474747;
    private boolean m_refreshAutomatically = true;
    /**
     * In seconds; startTimer multiplies it by 1000 for the Timer delay.
     */
    private int m_refreshInterval = 45;
    private Timer m_timer;

    /* Settings for Sashimi ad configuration */
    private String mKeyWord;
    private String mAge;
    private Gender mGender;
    private Location mLocation;

    public MNGHimonoAd(Context context, MNGAdSize size) {
        super(context);

        m_context = context;
        m_adSize = size;
        m_nativeAd = null;
        m_prevNativeAd = null;
        m_himonoListener = null;

        // The dp size is converted to pixels. A width of -1 is tested on the raw dp value and kept
        // as -1, which is LayoutParams.MATCH_PARENT, so the banner fills its parent's width.
        // Height gets no such case.
        int layoutWidth = (int) DisplayUtils.dpToPx(m_adSize.getWidth(), m_context),  layoutHeight = (int) DisplayUtils.dpToPx(m_adSize.getHeight(), m_context);

        if(m_adSize.getWidth() == -1) layoutWidth = -1;

        setLayoutParams(new LayoutParams(layoutWidth, layoutHeight));
    }

    public MNGHimonoAdListener getHimonoListener() {
        return m_himonoListener;
    }

    public void setHimonoListener(MNGHimonoAdListener mngHimonoAdListener) {
        m_himonoListener = mngHimonoAdListener;
    }

    /* getters and setters */
    public int getBackgroundColor() {
        return m_backgroundColor;
    }

    public boolean isLoaded() {
        return m_isLoaded;
    }

    public boolean getRefreshAutomatically() {
        return m_refreshAutomatically;
    }

    public void setRefreshAutomatically(boolean refreshAutomatically) {
        // Acts only on a real change. Enabling schedules a refresh, which still needs
        // m_allowedToLoad; disabling cancels any pending one.
        if(m_refreshAutomatically != refreshAutomatically){
            m_refreshAutomatically = refreshAutomatically;

            if(m_refreshAutomatically) startTimer();
            else stopTimer();
        }
    }

    public int getRefreshInterval() {
        return m_refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {

        // Clamps the interval to at least 30 seconds, so 10 becomes 30. A changed value restarts
        // the timer, so the new delay counts from now.
        if(refreshInterval < 30){
            refreshInterval = 30;
        }

        if(m_refreshInterval != refreshInterval){
            m_refreshInterval = refreshInterval;

            startTimer();
        }
    }

    /* methods */
    public void loadAd(String publisherId) {
        m_publisherId = publisherId;
        m_allowedToLoad = true;

        // At most two native ads are kept. The older previous ad is destroyed and the current one
        // becomes previous. It stays alive because its Sashimi view may still be on screen until
        // the new ad loads.
        if(m_prevNativeAd != null){
            m_prevNativeAd.destroy();
            m_prevNativeAd = null;
        }

        m_prevNativeAd = m_nativeAd;
        ((Activity)m_context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                m_nativeAd = new MNGDisplayableNativeAd(m_context, m_publisherId);
                // Final copy so the impression callback reports for this exact ad, even after a
                // later loadAd replaces m_nativeAd.
                final MNGDisplayableNativeAd nativeAd = m_nativeAd;
                m_nativeAd.setNativeAdType(2);
                m_nativeAd.setNativeAdListener(new MNGNativeAdListener() {
                    @Override
                    public void onAdLoaded(MNGNativeAd mngNativeAd) {
                        Logger2.log(TAG, "Himono ad loaded");
                        // The old view is removed only once a new ad has loaded, so the banner
                        // does not go blank while reloading.
                        if(m_sashimiAd != null){
                            removeView(m_sashimiAd.getView());
                            m_sashimiAd.destroy();
                            m_sashimiAd = null;
                        }

                        if(m_prevNativeAd != null){
                            m_prevNativeAd.destroy();
                            m_prevNativeAd = null;
                        }

                        // Builds the Sashimi ad from m_nativeAd at the banner's size in Minimal
                        // mode. getMinimalSashimiAd destroys any Sashimi ad that native ad made
                        // before.
                        m_sashimiAd = m_nativeAd.getMinimalSashimiAd(m_adSize);
                        m_sashimiAd.setSashimiAdListener(new MNGSashimiAdListener() {
                            @Override
                            public void onSashimiAdDisplayed(MNGSashimiAd mngSashimiAd) {
                                // The view is added only once the Sashimi ad reports it is
                                // displayed. The timer is scheduled here, so the next refresh is
                                // measured from display time.
                                m_isLoaded = true;

                                if (m_himonoListener != null) {
                                    m_himonoListener.himonoBannerViewDidLoadAd(MNGHimonoAd.this);
                                }

                                int layoutWidth = (int) DisplayUtils.dpToPx(m_adSize.getWidth(), m_context),  layoutHeight = (int) DisplayUtils.dpToPx(m_adSize.getHeight(), m_context);

                                if(m_adSize.getWidth() == -1) layoutWidth = -1;

                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);

                                addView(m_sashimiAd.getView(), params);

                                startTimer();
                            }

                            @Override
                            public void onSashimiAdSeen(MNGSashimiAd mngSashimiAd) {
                                Logger2.log(TAG, "ad seen");
                                if (nativeAd != null) {
                                    // The impression is recorded when the ad is reported seen, not
                                    // when it is displayed.
                                    nativeAd.doImpressionAction();
                                }
                            }

                            @Override
                            public void onSashimiAdClicked(MNGSashimiAd mngSashimiAd) {
                                Logger2.log(TAG, "ad clicked");
                                if (m_himonoListener != null) {
                                    m_himonoListener.himonoBannerViewDidRecordClick(MNGHimonoAd.this);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(MNGNativeAd mngNativeAd, Exception e) {
                        Logger2.log(TAG, "Himono ad error: " + e);
                        // No refresh is scheduled on this path, so automatic reloading pauses
                        // until something else calls startTimer.
                        if (m_himonoListener != null) {
                            m_himonoListener.himonoBannerViewDidFailToLoadAd(MNGHimonoAd.this, e);
                        }
                    }

                    @Override
                    public void onAdClicked(MNGNativeAd mngNativeAd) {
                    }
                });

                // Targeting values are copied when the load starts; setting them later only
                // affects the next load.
                if (mKeyWord != null) {
                    m_nativeAd.setKeyWord(mKeyWord);
                }
                if (mGender != null) {
                    m_nativeAd.setGender(mGender);
                }
                if (mLocation != null) {
                    m_nativeAd.setLocation(mLocation);
                }
                if (mAge != null) {
                    m_nativeAd.setAge(mAge);
                }

                m_nativeAd.loadAd();
            }
        });
    }

    public MNGDisplayableNativeAd getNativeAd() {
        return m_nativeAd;
    }

    public void destroy() {
        // The pending refresh is cancelled first, so no reload runs during or after teardown.
        stopTimer();

        if(m_sashimiAd != null){
            if (m_sashimiAd.getView() != null) {
                removeView(m_sashimiAd.getView());
            }
            m_sashimiAd.destroy();
            m_sashimiAd = null;
        }

        // The native ad is destroyed, but the field still refers to it, so getNativeAd keeps
        // returning it.
        if (m_nativeAd != null) {
            m_nativeAd.destroy();
        }

        if(m_prevNativeAd != null){
            m_prevNativeAd.destroy();
            m_prevNativeAd = null;
        }
    }

    void startTimer(){
        if(m_allowedToLoad && m_refreshAutomatically){
            // Cancels any earlier timer so only one refresh is ever pending. The task is scheduled
            // once, not repeated; each display schedules the next.
            stopTimer();

            m_timer = new Timer();
            m_timer.schedule(new RefreshAdTimerTask(), m_refreshInterval * 1000);
        }
    }

    void stopTimer(){
        if(m_timer != null){
            // A cancelled java.util.Timer cannot take new tasks, so the field is cleared and
            // startTimer makes a fresh Timer.
            m_timer.cancel();
            m_timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        Logger2.log(TAG, "onAttachedToWindow");
        super.onAttachedToWindow();

        // Restarts refresh only when an ad view exists. startTimer checks m_refreshAutomatically
        // again and needs m_allowedToLoad.
        if(m_sashimiAd != null && m_refreshAutomatically){
            // if has been removed from the screen and ad is loaded, but autoRefresh should be started
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger2.log(TAG,"onDetachedFromWindow");
        // Refresh stops while the banner is off screen, so ads are not reloaded while invisible.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /* Settings for Sashimi ad configuration */

    public String getKeyWord() {
        return mKeyWord;
    }

    public void setKeyWord(String keyWord) {
        mKeyWord = keyWord;
    }

    public void setGender(Gender gender) {
        mGender = gender;
    }

    public void setLocation(Location location) {
        mLocation = location;
    }

    public void setAge( String age ) {
        mAge = age;
    }

    public String getAge() {
        return mAge;
    }

    public Gender getGender() {
        return mGender;
    }

    public Location getLocation() {
        return mLocation;
    }

    /**
     * TimerTask runs on the Timer's background thread, so the reload is posted to the UI thread.
     * loadAd then posts its own work there again.
     */
    class RefreshAdTimerTask extends TimerTask {
        @Override
        public void run() {
            ((Activity)m_context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MNGHimonoAd.this.loadAd(m_publisherId);
                }
            });
        }
    }

}
