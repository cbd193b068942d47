/*
 * Shows a non-cancelable dialog that asks the user to install a newer version from the app store.
 * The result goes to an `UpdateDecisionListener`. `showIfNeeded` either shows this instance under
 * a tag based on the class name, or hands its listener to an instance already shown.
 * `onCreateDialog` adds a "No thanks" button only when the remote configuration allows it for the
 * running app version. `onClick` records statistics, stores the time of the offer when it is
 * declined, and reports the choice.
 */
package com.evverel.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evverel.R;
import com.evverel.configuration.rlt.AppConfiguration;
import com.evverel.core.stats.rlt.StatisticEventType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.features.welcome.DefaultAppVersionProvider;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.TypefaceUtils;
import com.safedk.android.utils.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Dialog that ask the user if he would like to upgrade application from the google play.
 */
public class ApplicationUpdatePrompt extends DialogFragment
                                  implements DialogInterface.OnClickListener
{
    private static final String           MARKET_URI = "market://details?id=com.evverel";
    /**
     * Never null: the constructor and `withCallback` both fall back to the no-op `EmptyCallback`.
     */
    private UpdateDecisionListener callback;
    /**
     * Resolved through Koin only on the first `getValue()`, which happens in the decline branch of
     * `onClick`.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    public interface UpdateDecisionListener {
        void onDecisionMade(boolean update);
    }

    public ApplicationUpdatePrompt() {
        super();
        callback = new EmptyCallback();
    }

    public ApplicationUpdatePrompt withCallback(UpdateDecisionListener callback) {
        this.callback = callback == null ? new EmptyCallback() : callback;
        return this;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not dismiss the dialog, so it closes only through its
        // buttons.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder (getActivity ());
        builder.setTitle(TypefaceUtils.createBoldText(getActivity (), R.string.main_upgrade_popup_new_version_header))
                .setMessage(R.string.main_upgrade_popup_install_new_version_prompt)
                .setPositiveButton(R.string.main_upgrade_popup_install_button, this);

        final AppConfiguration configuration = AppConfiguration.instance();
        // The negative button is left out when the configured version set reports the current
        // version as eligible. In that case the install button is the only way out of the dialog.
        if (!configuration.getUpdateNoThanksButtonHiddenVersions()
                .isEligibleForVersion(new DefaultAppVersionProvider(getContext()).currentApplicationVersion()))
            builder.setNegativeButton(R.string.misc_messages_no_thanks, this);

        return builder.create();
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int clickId)
    {
        // Click ids other than the two buttons fall through and do nothing.
        switch (clickId)
        {
            // "No Thanks" clicked:
            case DialogInterface.BUTTON_NEGATIVE:
                // Saves the time of this declined offer to local storage before the listener is
                // told `false`.
                localStorageLazy.getValue().storeLastApplicationUpdateOfferTimestamp();
                StatisticsManager.instance().addInstantEvent(StatisticEventType.UPDATE_DIALOG, "Disable");
                callback.onDecisionMade(false);
                break;

            case DialogInterface.BUTTON_POSITIVE:
                openGooglePlay();
                StatisticsManager.instance().addInstantEvent(StatisticEventType.UPDATE_DIALOG, "Upgrade");
                callback.onDecisionMade(true);
                break;
        }
    }

    /**
     * Uses the class's simple name as the fragment tag both to look up and to show, so at most one
     * prompt with that tag is added through this method.
     */
    public void showIfNeeded(FragmentManager fm)
    {
        Fragment fragment = fm.findFragmentByTag(ApplicationUpdatePrompt.class.getSimpleName());
        if (fragment == null) {
            StatisticsManager.instance().addInstantEvent(StatisticEventType.UPDATE_DIALOG, "Seen");
            // The "Seen" event is logged only when a new prompt is actually shown.
            this.show(fm, ApplicationUpdatePrompt.class.getSimpleName());
        }
        else {
            ApplicationUpdatePrompt dialog = (ApplicationUpdatePrompt) fragment;
            // This instance is not shown here. Only a real listener is copied to the visible
            // prompt, so a no-op never replaces a listener that is already attached.
            if (!(callback instanceof EmptyCallback))
                dialog.withCallback(callback);
        }
    }

    private void openGooglePlay() {
        final Intent intent = new Intent (Intent.ACTION_VIEW);
        // Opens the store listing through a market-scheme URI with `ACTION_VIEW`.
        intent.setData (Uri.parse (MARKET_URI));
        safedk_Fragment_startActivity(this, intent);
    }

    /**
     * Logs the call and returns without doing anything if the intent is null. Otherwise it starts
     * the activity from the given fragment.
     */
    public static  void safedk_Fragment_startActivity(Fragment fragment, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");if(intent == null){return;}
        fragment.startActivity(intent);
    }

    private class EmptyCallback implements UpdateDecisionListener {
        @Override public void onDecisionMade(boolean update) { // EMPTY IMPLEMENTATION
        }
    }
}
