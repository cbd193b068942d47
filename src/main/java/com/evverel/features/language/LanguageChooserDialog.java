/*
 * Lists the app's available languages and stores the one the user taps. A tap saves the language
 * id, applies its locale, clears web view authentication and then notifies the listener. If no
 * listener was given, the default listener restarts the app from the splash screen so the new
 * locale takes effect. The list is filled in onActivityCreated, after onCreateView has found the
 * list view, and the dismiss listener is told after the normal dismiss handling.
 */
package com.evverel.features.language;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evverel.R;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.features.welcome.SplashScreenActivity;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.LanguageUtils;
import com.evverel.util.WebViewUtil;
import com.safedk.android.utils.Logger;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class LanguageChooserDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * The default is not a no-op: it calls restart(), so a caller that supplies its own listener
     * takes over the restart.
     */
    private OnLanguageSelectedListener listener = new EmptyListener();
    private DialogInterface.OnDismissListener dismissListener = new EmptyDismissListener();
    private ListView listView;
    /**
     * Resolved only when getValue() is first called, which here happens on the first language tap.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    public static LanguageChooserDialog newInstance() {
        return new LanguageChooserDialog();
    }

    /**
     * A null listener brings back the restarting default rather than turning the notification off.
     */
    public LanguageChooserDialog withListener(final OnLanguageSelectedListener listener) {
        this.listener = listener == null ? new EmptyListener() : listener;

        return this;
    }

    public LanguageChooserDialog withDismissListener(final DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener == null ? new EmptyDismissListener() : listener;

        return this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_language_chooser, null, false);
        listView = view.findViewById(R.id.languageChooserList);

        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Logs a page render for the language chooser each time the dialog's activity is created.
        StatisticsManager.instance().addPageRender(StatisticType.CHOOSE_LANGUAGE.name());
        ((TextView) getView().findViewById(R.id.languageChooserTitle)).setText(R.string.main_choose_language);

        // Positions in this adapter match the indexes that getSelectionByIndex reads in
        // onItemClick, so both must come from the same language list.
        ArrayAdapter<CharSequence> languageAdapter =  new ArrayAdapter<>(getActivity(),
                R.layout.item_lang_chooser,
                LanguageUtils.instance().getAvailableLanguages());

        listView.setAdapter(languageAdapter);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The pair holds the language first and its id second; only the id is stored and used as
        // the locale.
        Pair<String, String> selection = LanguageUtils.instance().getSelectionByIndex(position);

        // The language is saved and applied before the listener runs, so the listener already sees
        // the new setting.
        update(selection.second);
        listener.onLanguageSelected(selection.first, selection.second);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissListener.onDismiss(dialog);
    }

    private void update(final String language) {
        localStorageLazy.getValue().setUserLanguage(language);
        LanguageUtils.instance().setLocale(getActivity().getBaseContext(), language);
        WebViewUtil.clearWebViewAuthentication(getActivity());
    }

    private void restart() {
        // Skips the restart when the activity is already finishing. Otherwise the splash screen
        // starts with CLEAR_TOP and finishAffinity closes every activity of this task, which
        // rebuilds the app under the new locale.
        if (!getActivity().isFinishing()) {
            final Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            safedk_Fragment_startActivity(this, intent);
            getActivity().finishAffinity();
        }
    }

    /**
     * Logs a fixed debug message and then starts the activity from the given fragment. A null
     * intent returns without starting anything.
     */
    public static void safedk_Fragment_startActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    private class EmptyListener implements OnLanguageSelectedListener {

        @Override
        public void onLanguageSelected(final String language, final String languageId) {
            restart();
        }
    }

    /**
     * The default for withDismissListener, so onDismiss can always call it without a null check.
     */
    private static class EmptyDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(final DialogInterface dialog) {
            //Empty implementation
        }
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(final String language, final String languageId);
    }
}
