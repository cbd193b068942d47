/*
 * Lists the available languages in a dialog. Opening it records a page render and a GTM
 * screen-load event. Picking a row saves the language code to preferences, updates the locale
 * setting, and then tells the listener the chosen pair.
 */
package com.evverel.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Pair;

import com.evverel.R;
import com.evverel.gtm.GtmPushHelper;
import com.evverel.gtm.events.ScreenLoadEvent;
import com.evverel.statistics.StatisticType;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.AppPreferences;
import com.evverel.utils.LanguageUtils;

public class LanguageChooserDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private OnLanguageSelectedListener mListener = new EmptyListener();

    public static LanguageChooserDialog newInstance() {
        return new LanguageChooserDialog();
    }

    public LanguageChooserDialog withListener(OnLanguageSelectedListener listener) {
        mListener = listener == null ? new EmptyListener() : listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs on every onCreateDialog call, so a recreated dialog records another render and
        // event.
        StatisticsManager.INSTANCE.addPageRender(StatisticType.CHOOSE_LANGUAGE.name());
        trackGtmEvent();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.main_choose_language);
        builder.setItems(LanguageUtils.INSTANCE.getAvailableLanguages(), this);
        return builder.create();
    }

    private void trackGtmEvent() {
        GtmPushHelper helper = new GtmPushHelper(getActivity());
        // The event carries the class's simple name as the screen name.
        helper.pushEvent(new ScreenLoadEvent(this.getClass().getSimpleName()));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position in the array from getAvailableLanguages. The Pair's
        // second value is treated as the code and its first is passed to the listener as the
        // language.
        Pair<String, String> selection = LanguageUtils.INSTANCE.getSelectionByIndex(which);
        // Preferences and locale are updated before the listener is called, so the listener runs
        // after the new setting is applied.
        update(selection.second);
        mListener.onLanguageSelected(selection.first, selection.second);
    }

    private void update(String languageCode) {
        AppPreferences.INSTANCE.setUserLanguage(languageCode);
        LanguageUtils.INSTANCE.updateLocaleSetting(getActivity(), languageCode);
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String language, String languageCode);
    }

    private static class EmptyListener implements OnLanguageSelectedListener {
        @Override
        public void onLanguageSelected(String language, String languageCode) {
        }
    }
}
