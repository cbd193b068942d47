/*
 * A preference that renders a text view with privacy text containing a clickable link. Clicking
 * the link opens the privacy policy URL in the user's language. Every constructor sets the same
 * layout. On each bind the text and link are rebuilt. The language is read through a LocalStorage
 * that Koin supplies lazily.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.evverel.R;
import com.evverel.features.preview.UrlPreviewActivity;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.links.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ProfilePreferenceFooter extends Preference implements Link.OnClickListener {
    /**
     * The Koin lookup is deferred, so storage is resolved only on the first link click.
     */
    private Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    public ProfilePreferenceFooter(final Context context) {
        super(context);
        setLayoutResource(R.layout.list_header_footer_item);
    }

    public ProfilePreferenceFooter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.list_header_footer_item);
    }

    public ProfilePreferenceFooter(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.list_header_footer_item);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The cast assumes the layout's root view is an AppCompatTextView; any other root throws
        // ClassCastException.
        setupLinks((AppCompatTextView) holder.itemView);
    }

    private void setupLinks(final AppCompatTextView textView) {
        final String text = getString(R.string.profile_information_privacy_text_new);
        final String linkText = getString(R.string.profile_information_privacy_privacy_policy_link);

        // The text is a format string whose placeholder takes the link text; for example, "Read
        // our %s" with "Privacy Policy" gives "Read our Privacy Policy". The Link is then built
        // from that same string.
        textView.setText(String.format(text, linkText));

        final Link link = LinkBuilderHelper.getInstance().getLink(getContext(), linkText);
        LinkBuilderHelper.getInstance().applyLinks(textView, this, link);
    }

    @Override
    public void onClick(final String clickedText) {
        openPrivacyPolicyLink();
    }

    private void openPrivacyPolicyLink() {
        UrlPreviewActivity.openUrlInLanguage(
                getContext(),
                R.string.preferencePrivacyRedirectUrl,
                localStorageLazy.getValue().getUserLanguage());
    }

    private String getString(final int resourceId) {
        return getContext().getString(resourceId);
    }
}
