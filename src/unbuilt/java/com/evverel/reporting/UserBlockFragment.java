/*
 * Shows the block screen: an explanation header with a tappable privacy-settings link, above a
 * list of block choices from a SafetyResourceProvider built for the report type in the fragment
 * arguments. Tapping a row tells the choice listener whether the first row was picked. Tapping the
 * link opens SettingsActivity. The listener should be set through withChoiceListener before the
 * fragment is shown. onCreate must build the provider before onCreateView fills the list.
 */
package com.evverel.reporting;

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
import com.evverel.settings.SettingsActivity;
import com.evverel.statistics.rlt.StatisticType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.util.LinkBuilderHelper;
import com.evverel.util.SafetyResourceProvider;
import com.klinker.android.link_builder.Link;

public class UserBlockFragment extends BasePageFragment implements FragmentConfiguration, AdapterView.OnItemClickListener, Link.OnClickListener {
    private SafetyResourceProvider provider;
    /**
     * Defaults to a no-op listener, so onItemClick never needs a null check.
     */
    private OnBlockChoiceMadeListener choiceMadeListener = new EmptyChoiceMadeListener();

    public interface OnBlockChoiceMadeListener {
        void onBlockChoiceMade(boolean report);
    }

    private class EmptyChoiceMadeListener implements OnBlockChoiceMadeListener {
        @Override
        public void onBlockChoiceMade(boolean report) {

        }
    }

    /**
     * Returns this so it can be chained after construction; passing null resets the listener to
     * the no-op one.
     */
    public UserBlockFragment withChoiceListener(final OnBlockChoiceMadeListener listener) {
        choiceMadeListener = listener == null ? new EmptyChoiceMadeListener() : listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is an ordinal into BlockReportType.values(), so the arguments must carry a
        // valid index; a missing key gives -1 and the array lookup throws.
        BlockReportActivity.BlockReportType type = BlockReportActivity.BlockReportType.values()[getArguments().getInt("reportTypeExtra", -1)];
        provider = new SafetyResourceProvider(getLifecycleActivity(), type);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_report, container, false);
        setupLayout(view);

        // Records a BLOCK page render each time the view is created, so recreating the view counts
        // again.
        StatisticsManager.instance().addPageRender(StatisticType.BLOCK.name());

        return view;
    }

    private void setupLayout(final View view) {
        view.findViewById(R.id.textViewExplanationHeaderTitle).setVisibility(View.VISIBLE);
        AppCompatTextView textView = view.findViewById(R.id.textViewExplanationHeader);
        String baseText = getString(R.string.report_block_explanation_text);
        String linkText = getString(R.string.report_block_explanation_privacy_settings_link);

        // baseText is a format string whose placeholder receives linkText, so the link words
        // appear verbatim and LinkBuilderHelper can find them by matching that same string.
        String formattedText = String.format(baseText, linkText);

        textView.setText(formattedText);
        Link link = LinkBuilderHelper.getInstance().getLink(textView.getContext(), linkText);
        LinkBuilderHelper.getInstance().applyLinks(textView, this, link);
        setupList(view);
    }

    private void setupList(View view) {
        ListView listView = view.findViewById(R.id.listViewItemReportingChoices);
        // Row order comes from provider.getBlockChoices(); onItemClick relies on the choice at
        // position 0 being the one that passes true.
        listView.setAdapter(new ArrayAdapter<>(getLifecycleActivity(), R.layout.block_report_reason_list_item, provider.getBlockChoices()));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the first row yields true. For example, position 0 gives true and position 2 gives
        // false.
        choiceMadeListener.onBlockChoiceMade(position == 0);
    }

    @Override
    public void updateTitle() {
        getLifecycleActivity().setTitle(R.string.report_block_user);
    }

    @Override
    public void onClick(String clickedText) {
        // Any click on the linked text opens settings, whatever clickedText holds.
        startActivity(new Intent(getLifecycleActivity(), SettingsActivity.class));
    }

    @Override
    public boolean allowBack() {
        return true;
    }
}
