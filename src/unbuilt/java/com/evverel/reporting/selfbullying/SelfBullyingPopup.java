/*
 * Shows the self-bullying popup as a fragment. newInstance stores a level string in the arguments,
 * onCreate maps it to one of three configurations, and onViewCreated reads that configuration to
 * style the header and fill the three option rows. Some row texts become sentences with an inline
 * link through LinkBuilderHelper. Tapping a row runs its action and then presses back on the
 * activity. The configuration is set in onCreate, which the fragment lifecycle runs before
 * onViewCreated.
 */
package com.evverel.reporting.selfbullying;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.adapter.clickactions.Action;
import com.evverel.core.adapter.clickactions.OpenUrlAction;
import com.evverel.core.fragment.BaseFragment;
import com.evverel.util.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

public class SelfBullyingPopup extends BaseFragment {

    /**
     * Set in onCreate and read by every setup step; it is null before then.
     */
    private SelfBullyingConfiguration configuration;

    /**
     * The type should be one of the level keys checked in initializeConfiguration; any other
     * string, or null, gives the notice configuration, since Bundle.getString returns the default
     * for a null value.
     */
    public static SelfBullyingPopup newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("bullyingLevel", type);
        SelfBullyingPopup popup = new SelfBullyingPopup();
        popup.setArguments(bundle);
        return popup;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the notice key when no level was stored; this relies on arguments having
        // been set, as newInstance does.
        configuration = initializeConfiguration(getArguments().getString("bullyingLevel", "self_bullying_notice"));
    }

    /**
     * Matches exact strings: "self_bullying_warning" gives the warning configuration,
     * "self_bullying_ban" gives the ban configuration, and anything else, such as
     * "self_bullying_notice" or a misspelled key, gives the notice configuration.
     */
    private SelfBullyingConfiguration initializeConfiguration(String bullyingLevel) {
        return bullyingLevel.equals("self_bullying_warning")
                ? new SelfBullyingWarningConfiguration(getContext())
                : bullyingLevel.equals("self_bullying_ban")
                ? new SelfBullyingBanConfiguration(getContext())
                : new SelfBullyingNoticeConfiguration(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.self_bullying_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Header first, then rows; both read the configuration set in onCreate.
        setupPopupHeader(view);
        setupPopupOptions(view);
    }

    private void setupPopupHeader(View view) {
        view.findViewById(R.id.selfBullyingDialogRoot).setBackgroundResource(configuration.rootBackground());

        boolean showSubtitle = configuration.showSubtitle();
        View selfBullyingDialogSubtitle = view.findViewById(R.id.selfBullyingDialogSubtitle);
        // GONE rather than INVISIBLE, so a hidden subtitle takes no layout space.
        selfBullyingDialogSubtitle.setVisibility(showSubtitle ? View.VISIBLE : View.GONE);

        AppCompatTextView titleView = (AppCompatTextView) view.findViewById(R.id.selfBullyingDialogTitle);
        titleView.setText(configuration.title());
        // titleTextColor is a color resource id, so it is resolved to a color value first; passing
        // the id itself would be read as an ARGB value.
        titleView.setTextColor(ContextCompat.getColor(getLifecycleActivity(), configuration.titleTextColor()));
        titleView.setBackgroundResource(configuration.titleBackground());

        ((ImageView) view.findViewById(R.id.selfBullyingDialogImage)).setImageResource(configuration.headerImage());

    }

    private void setupPopupOptions(View view) {
        // Rows map by position: option1 to the first row view, option2 to the second, option3 to
        // the third.
        setupOption(view.findViewById(R.id.selfBullyingOption1), configuration.option1());
        setupOption(view.findViewById(R.id.selfBullyingOption2), configuration.option2());
        setupOption(view.findViewById(R.id.selfBullyingOption3), configuration.option3());
    }

    private void setupOption(View optionView, SelfBullyingOption option) {
        // Inactive rows are hidden and skipped entirely, so their text id and action are never
        // read; for example, SelfBullyingEmptyOption's text id 0 never reaches generateActionText.
        optionView.setVisibility(option.isActive() ? View.VISIBLE : View.GONE);
        if (option.isActive()) {
            optionView.findViewById(R.id.selfBullyingOptionImageView).setVisibility(option.showIcon() ? View.VISIBLE : View.GONE);
            AppCompatTextView actionTextView = (AppCompatTextView) optionView.findViewById(R.id.selfBullyingOptionTextView);
            actionTextView.setText(generateActionText(option.actionText()));
            // The listener goes on the whole row view, not only the text.
            applyClickAction(optionView, option.clickAction());
        }
    }

    /**
     * Returns plain text for unlisted ids, and for four known ids builds a sentence in which one
     * phrase becomes a link. In the guidelines case, the link phrase is read, passed as the format
     * argument of the main string, and followed by a period; applyLinks then marks that phrase so
     * a click opens the community guidelines URL.
     */
    private CharSequence generateActionText(@StringRes int stringRes) {

        Link link;
        String clickableText;
        String replacementForClickableText;
        switch (stringRes) {
            case R.string.report_bullying_popup_guide_title_text:
                clickableText = getString(R.string.report_bullying_popup_guide_title_guidelines_link);
                replacementForClickableText = getString(stringRes, clickableText) + ".";
                link = LinkBuilderHelper.getInstance().getLink(getContext(), clickableText);
                return LinkBuilderHelper.getInstance().applyLinks(getContext(),
                        replacementForClickableText,
                        supportLinkClick(R.string.preferenceCommunityGuidelinesRedirectUrl),
                        link);
            case R.string.report_seek_help_question:
                // This case and the advice case join the main string, a space, and
                // report_visit_our_resource formatted with the link phrase. This case adds a
                // trailing period; the advice case does not.
                clickableText = getContext().getString(R.string.about_safety_center);
                replacementForClickableText = getContext().getString(stringRes) + " " +
                        String.format(getContext().getString(R.string.report_visit_our_resource), clickableText) + ".";
                link = LinkBuilderHelper.getInstance().getLink(getContext(), clickableText);
                return LinkBuilderHelper.getInstance().applyLinks(getContext(),
                        replacementForClickableText,
                        supportLinkClick(R.string.preferenceSafetyCenterRedirectUrl),
                        link);
            case R.string.report_bullying_popup_safety_title_text:
                // The link phrase is the format argument of the main string, as in the guidelines
                // case, and a period follows.
                clickableText = getContext().getString(R.string.report_bullying_popup_safety_title_safety_link);
                replacementForClickableText = getContext().getString(stringRes, clickableText) + ".";
                link = LinkBuilderHelper.getInstance().getLink(getContext(), clickableText);
                return LinkBuilderHelper.getInstance().applyLinks(getContext(),
                        replacementForClickableText,
                        supportLinkClick(R.string.preferenceSafetyCenterRedirectUrl),
                        link);
            case R.string.report_bullying_popup_advice:
                // The help center phrase is linked, but its click opens the safety center URL
                // resource, as the code passes.
                clickableText = getContext().getString(R.string.report_help_center);
                replacementForClickableText = getContext().getString(stringRes) + " " +
                        String.format(getContext().getString(R.string.report_visit_our_resource), clickableText);
                link = LinkBuilderHelper.getInstance().getLink(getContext(), clickableText);
                return LinkBuilderHelper.getInstance().applyLinks(getContext(),
                        replacementForClickableText,
                        supportLinkClick(R.string.preferenceSafetyCenterRedirectUrl),
                        link);
        }
        // Any other id is returned as plain text; getString(0) would throw
        // Resources.NotFoundException, which setupOption avoids by skipping inactive rows.
        return getContext().getString(stringRes);
    }

    /**
     * Reads the URL resource only when the link is clicked, and ignores which text was clicked.
     */
    private Link.OnClickListener supportLinkClick(@StringRes final int uriResource) {

        return new Link.OnClickListener() {
            @Override
            public void onClick(@NonNull String clickedText) {
                String uri = getString(uriResource);
                // Runs against getContext, while row clicks use the activity; no back press
                // follows, so a link click does not dismiss the popup the way a row tap does.
                new OpenUrlAction(uri).execute(getContext());
            }
        };
    }

    private void applyClickAction(View view, @NonNull final Action<Context> action) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action runs first and then back is pressed, so every row tap presses back,
                // even one whose action is empty.
                action.execute(getLifecycleActivity());
                getLifecycleActivity().onBackPressed();
            }
        });
    }

}
