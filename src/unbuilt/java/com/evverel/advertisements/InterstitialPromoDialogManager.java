/*
 * Decides whether an interstitial promo dialog may appear, and shows it. Each
 * showInterstitialPromo call bumps an attempt counter. The dialog appears only when all of these
 * hold: an attached activity is alive, promos are enabled, the counter is a multiple of the
 * configured modulo, fewer than the configured limit of promos were shown within the configured
 * period, and none is already showing. Showing resets the counter and stores the current time in
 * AppPreferences. The click listener clears the showing flag and asks the activity to dismiss the
 * promo. init must precede showing, and destroy drops the activity reference.
 */
package com.evverel.advertisements;

import android.view.View;

import com.evverel.configuration.AppConfiguration;
import com.evverel.core.activity.EvveRelActivity;
import com.evverel.core.initialization.EvverelApplication;
import com.evverel.core.promo.PromoDialogFragment;
import com.evverel.core.promo.PromoDialogParams;
import com.evverel.util.AppPreferences;

import java.util.Iterator;
import java.util.Set;

/**
 * Limits, counts and display an interstitial promo dialog.
 *
 */
public class InterstitialPromoDialogManager {
    private EvveRelActivity evveRelActivity;
    /**
     * Blocks a second dialog while one is up. Only a click or destroy clears it.
     */
    private boolean isShowing = false;
    private int interstitialPopupCounter = 0;

    public InterstitialPromoDialogManager() {}

    InterstitialPromoDialogManager(final boolean isShowing,
            final int interstitialPopupCounter) {
        this.isShowing = isShowing;
        this.interstitialPopupCounter = interstitialPopupCounter;
    }

    private boolean canShowPromo() {
        return !isPeriodLimitReached() && shouldShowPromoForCurrentAttempt()
                && AppConfiguration.instance().isInterstitialPromoEnabled();
    }

    public void destroy() {
        evveRelActivity = null;
        isShowing = false;
    }

    /**
     *
     * @return a list of millis since epoch within the configured limit period
     */
    Set<Long> getFilteredPromoTimestamps() {
        final AppPreferences pref = AppPreferences.instance();
        final Set<Long> promoTimestamps = pref.getPreviousPromoShowMillis();
        // Drops timestamps older than now minus the period. With a one-day period, a timestamp 25
        // hours old is removed. The pruned set is then written back, so stored entries expire over
        // time.
        for (final Iterator<Long> promoIter = promoTimestamps.iterator(); promoIter.hasNext();) {
            final Long timestamp = promoIter.next();
            if (timestamp < System.currentTimeMillis()
                    - AppConfiguration.instance().getInterstitialPromoLimitPeriodMillis()) {
                promoIter.remove();
            }
        }
        AppPreferences.instance().setPreviousPromoShowMillis(promoTimestamps);
        return promoTimestamps;
    }

    public void init(final EvveRelActivity evveRelActivity) {
        this.evveRelActivity = evveRelActivity;
    }

    public boolean isInitialized() {
        return evveRelActivity != null && !evveRelActivity.isFinishing() && !evveRelActivity.isDestroyed();
    }

    /**
     * Counts only the pruned timestamps. With a limit of 3 and three shows inside the period, this
     * returns true and blocks the promo.
     */
    boolean isPeriodLimitReached() {
        final int promoShownLastPeriod = getFilteredPromoTimestamps().size();
        return promoShownLastPeriod >= AppConfiguration.instance()
                .getInterstitialPopupLimit();
    }

    /**
     * Checks the modulo of the current counter.
     */
    boolean shouldShowPromoForCurrentAttempt() {
        // The counter is incremented before this check and reset to 0 after a show. With modulo 3,
        // calls 1 and 2 fail and call 3 passes. If call 3 is blocked for another reason, the next
        // chance is call 6.
        return interstitialPopupCounter
                % AppConfiguration.instance().getInterstitialPopupModulo() == 0;
    }

    public void showInterstitialPromo() {
        // Incremented even when nothing is shown, so blocked attempts still advance toward the
        // modulo.
        interstitialPopupCounter++;
        // isInitialized short-circuits first, so the timestamp pruning inside canShowPromo runs
        // only with a live activity.
        if (isInitialized() && canShowPromo() && !isShowing) {
            isShowing = true;
            final PromoDialogParams params = EvverelApplication.getApplicationComponent().promoDialogManager()
                    .createInterstitialPromoParams(new InterstitialPromoClickListener());
            final PromoDialogFragment fragment = PromoDialogFragment.newInstance(params);
            fragment.show(evveRelActivity.getSupportFragmentManager(), params.getTag());
            resetCounter();
            updatePopupLimitPrefs();
        }
    }

    private void updatePopupLimitPrefs() {
        final AppPreferences pref = AppPreferences.instance();
        final Set<Long> newPromoTimestamp = pref.getPreviousPromoShowMillis();
        // Stored as a Set, so two shows in the same millisecond collapse into one entry.
        newPromoTimestamp.add(System.currentTimeMillis());
        pref.setPreviousPromoShowMillis(newPromoTimestamp);
    }

    private void resetCounter() {
        interstitialPopupCounter = 0;
    }

    private final class InterstitialPromoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Cleared before the activity check, so a later promo can still show if this activity
            // is gone.
            isShowing = false;
            if (isInitialized()) {
                evveRelActivity.dismissPromo("InterstitialPromo");
            }
        }
    }
}
