/*
 * Asks whether the reported user should also be blocked and passes yes or no to the listener. The
 * header is the explanation text with the privacy-settings phrase filled in, and that phrase is
 * made a link that opens SettingsActivity. The choices come from SafetyResourceProvider for the
 * type in the arguments. Back always proceeds, and the title is fixed.
 */
package com.evverel.features.reporting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.core.stats.rlt.StatisticType;
import com.evverel.core.stats.rlt.StatisticsManager;
import com.evverel.features.settings.SettingsActivity;
import com.evverel.util.SafetyResourceProvider;
import com.evverel.util.links.LinkBuilderHelper;
import com.klinker.android.link_builder.Link;

public class UserBlockFragment extends BasePageFragment implements FragmentConfiguration,
        AdapterView.OnItemClickListener, Link.OnClickListener {

    private SafetyResourceProvider provider;

    /**
     * A no-op by default, so a click that comes before the activity reattaches its listener after
     * recreation does nothing.
     */
    private OnBlockChoiceMadeListener choiceMadeListener = new EmptyChoiceMadeListener();

    public UserBlockFragment withChoiceListener(final OnBlockChoiceMadeListener choiceMadeListener) {
        this.choiceMadeListener = choiceMadeListener == null ? new EmptyChoiceMadeListener() : choiceMadeListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires reportTypeExtra in the arguments, which are copied from the activity's intent.
        BlockReportActivity.BlockReportType type = BlockReportActivity.BlockReportType.values()[getArguments()
                .getInt("reportTypeExtra", -1)];
        provider = new SafetyResourceProvider(getActivity(), type);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_block_report, container, false);
        setupLayout(view);
        StatisticsManager.instance().addPageRender(StatisticType.BLOCK.name());
        return view;
    }

    private void setupLayout(final View view) {
        view.findViewById(R.id.textViewExplanationHeaderTitle).setVisibility(View.VISIBLE);
        AppCompatTextView textView = view.findViewById(R.id.textViewExplanationHeader);
        String fullText = getString(R.string.report_block_explanation_text);
        String linkString = getString(R.string.report_block_explanation_privacy_settings_link);
        // The explanation string is formatted with the link phrase as its argument. The same
        // phrase is then found in the text to attach the link.
        textView.setText(String.format(fullText, linkString));
        Link link = LinkBuilderHelper.getInstance().getLink(textView.getContext(), linkString);
        LinkBuilderHelper.getInstance().applyLinks(textView, this, link);
        setupList(view);
    }

    private void setupList(final View view) {
        ListView list = view.findViewById(R.id.listViewItemReportingChoices);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.block_report_reason_list_item, provider.getBlockChoices()));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Row 0 means block; every other row counts as not blocking.
        choiceMadeListener.onBlockChoiceMade(position == 0);
    }

    @Override
    public boolean allowBack() {
        // There is only one screen here, so back always proceeds: it either pops this step or
        // closes the activity.
        return true;
    }

    @Override
    public void updateTitle() {
        getActivity().setTitle(R.string.report_block_user);
    }

    @Override
    public void onClick(final String clickedText) {
        // Only one link is applied to the header, so any link click opens settings.
        startActivity(new Intent(getActivity(), SettingsActivity.class));
    }

    private class EmptyChoiceMadeListener implements OnBlockChoiceMadeListener {

        @Override
        public void onBlockChoiceMade(final boolean shouldBlock) {
        }
    }

    public interface OnBlockChoiceMadeListener {

        void onBlockChoiceMade(boolean shouldBlock);

    }

}
