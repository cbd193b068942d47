/*
 * Shows a self-bullying popup whose content depends on a level string passed through the fragment
 * arguments. onCreate turns the level into one of three configurations, and onViewCreated reads
 * that configuration to style the header and fill three option rows. Option text may embed a
 * tappable link phrase, whose URL is built from a string resource and the user's language at click
 * time. Tapping an option row runs its action with the activity and then calls the activity's
 * onBackPressed.
 */
package com.evverel.features.reporting.selfbullying;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.clickactions.Action;
import com.evverel.core.clickactions.OpenUrlAction;
import com.evverel.core.fragment.BaseFragment;
import com.evverel.storage.prefs.LocalStorage;
import com.evverel.util.links.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SelfBullyingPopup extends BaseFragment {
    private static final String LEVEL_EXTRA = "bullyingLevel";

    private SelfBullyingConfiguration configuration;
    protected Lazy<LocalStorage> localStorageLazy = KoinJavaComponent.inject(LocalStorage.class);

    /**
     * Use this factory rather than the constructor, because onCreate reads the level from the
     * arguments set here.
     */
    public static SelfBullyingPopup newInstance(final String targetBullyingLevel) {
        Bundle arguments = new Bundle();
        arguments.putString(LEVEL_EXTRA, targetBullyingLevel);

        SelfBullyingPopup popup = new SelfBullyingPopup();
        popup.setArguments(arguments);

        return popup;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the argument key is missing, the level defaults to "self_bullying_notice", which
        // falls through to the notice configuration.
        configuration = initializeConfiguration(getArguments().getString(LEVEL_EXTRA,
                "self_bullying_notice"));
    }

    private SelfBullyingConfiguration initializeConfiguration(String levelExtra) {
        final SelfBullyingConfiguration targetConfiguration;
        // Matching is exact and case-sensitive. Only "self_bullying_warning" and
        // "self_bullying_ban" pick their own configurations, so a value such as
        // "Self_Bullying_Ban" gets the notice popup.
        if (levelExtra.equals("self_bullying_warning")) {
            targetConfiguration = new SelfBullyingWarningConfiguration(getContext());
        } else if (levelExtra.equals("self_bullying_ban")) {
            targetConfiguration = new SelfBullyingBanConfiguration(getContext());
        } else {
            // any other level falls back to the notice popup
            targetConfiguration = new SelfBullyingNoticeConfiguration(getContext());
        }
        return targetConfiguration;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.self_bullying_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupPopupHeader(view);
        setupPopupOptions(view);
    }

    private void setupPopupHeader(View popupView) {
        // Relies on the configuration chosen in onCreate, which the fragment lifecycle runs before
        // onViewCreated.
        popupView.findViewById(R.id.selfBullyingDialogRoot).setBackgroundResource(configuration.rootBackground());

        popupView.findViewById(R.id.selfBullyingDialogSubtitle).setVisibility(configuration.showSubtitle() ? View.VISIBLE : View.GONE);

        AppCompatTextView titleText = popupView.findViewById(R.id.selfBullyingDialogTitle);
        titleText.setText(configuration.title());
        // titleTextColor returns a colour resource id, so ContextCompat resolves it to a colour
        // value first.
        titleText.setTextColor(ContextCompat.getColor(getActivity(), configuration.titleTextColor()));
        titleText.setBackgroundResource(configuration.titleBackground());

        ((ImageView) popupView.findViewById(R.id.selfBullyingDialogImage)).setImageResource(configuration.headerImage());
    }

    private void setupPopupOptions(View view) {
        setupOption(view.findViewById(R.id.selfBullyingOption1), configuration.option1());
        setupOption(view.findViewById(R.id.selfBullyingOption2), configuration.option2());
        setupOption(view.findViewById(R.id.selfBullyingOption3), configuration.option3());
    }

    private void setupOption(View optionRoot, SelfBullyingOption option) {
        // An inactive option is hidden and otherwise left untouched: no text, icon visibility or
        // click listener is set on it.
        optionRoot.setVisibility(option.isActive() ? View.VISIBLE : View.GONE);
        if (option.isActive()) {
            optionRoot.findViewById(R.id.selfBullyingOptionImageView).setVisibility(option.showIcon() ? View.VISIBLE : View.GONE);
            ((AppCompatTextView) optionRoot.findViewById(R.id.selfBullyingOptionTextView)).setText(generateActionText(option.actionText()));
            applyClickAction(optionRoot, option.clickAction());
        }
    }

    private CharSequence generateActionText(@StringRes int actionTextResource) {
        // The resource id selects the text style. Four ids get a composed sentence with a linked
        // phrase, and any other id is shown as its plain string.
        switch (actionTextResource) {
            case R.string.report_bullying_popup_advice: {
                String helpCenter = getContext().getString(R.string.report_help_center);
                // Builds "<advice> <visit sentence>", where the visit sentence is a format string
                // filled with the help center phrase. That phrase is then linked to the safety
                // center URL.
                String text = getContext().getString(actionTextResource)
                        + " "
                        + String.format(getContext().getString(R.string.report_visit_our_resource), helpCenter);
                Link link = LinkBuilderHelper.getInstance().getLink(getContext(), helpCenter);
                return LinkBuilderHelper.getInstance().applyLinks(getContext(), text, supportLinkClick(R.string.preferenceSafetyCenterRedirectUrl), link);
            }
            case R.string.report_bullying_popup_guide_title_text: {
                String communityGuidelines =
                        getString(R.string.report_bullying_popup_guide_title_guidelines_link);
                // The guidelines phrase fills the format argument of the action text, and a period
                // is appended. The phrase is then linked to the community guidelines URL.
                String text = getString(actionTextResource, communityGuidelines) + ".";
                Link link = LinkBuilderHelper.getInstance().getLink(getContext(), communityGuidelines);
                return LinkBuilderHelper.getInstance().applyLinks(getContext(), text, supportLinkClick(R.string.preferenceCommunityGuidelinesRedirectUrl), link);
            }
            case R.string.report_bullying_popup_safety_title_text: {
                String safetyCenter = getContext().getString(R.string.report_bullying_popup_safety_title_safety_link);
                String text = getContext().getString(actionTextResource, safetyCenter) + ".";
                Link link = LinkBuilderHelper.getInstance().getLink(getContext(), safetyCenter);
                return LinkBuilderHelper.getInstance().applyLinks(getContext(), text, supportLinkClick(R.string.preferenceSafetyCenterRedirectUrl), link);
            }
            case R.string.report_seek_help_question: {
                String safetyCenter = getContext().getString(R.string.about_safety_center);
                // Like the advice case, but the safety center phrase fills the visit sentence and
                // a period is appended at the end.
                String text = getContext().getString(actionTextResource) + " " +
                        String.format(getContext().getString(R.string.report_visit_our_resource), safetyCenter) + ".";
                Link link = LinkBuilderHelper.getInstance().getLink(getContext(), safetyCenter);
                return LinkBuilderHelper.getInstance().applyLinks(getContext(), text, supportLinkClick(R.string.preferenceSafetyCenterRedirectUrl), link);
            }
            default:
                return getContext().getString(actionTextResource);
        }
    }

    private Link.OnClickListener supportLinkClick(@StringRes final int urlResourceId) {
        return (clickedText) -> {
            // The URL is formatted with the user's language inside the listener, so the language
            // is read when the link is tapped, not when the text is built.
            String link = getString(urlResourceId, localStorageLazy.getValue().getUserLanguage());
            new OpenUrlAction(link).execute(getContext());
        };
    }

    private void applyClickAction(View view, final Action<Context> clickAction) {
        view.setOnClickListener(view1 -> {
            // The action runs with the activity first, and onBackPressed is then called on that
            // same activity.
            clickAction.execute(getActivity());
            getActivity().onBackPressed();
        });
    }
}
