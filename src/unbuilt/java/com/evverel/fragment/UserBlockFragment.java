/*
 * Shows a block-explanation header with a clickable privacy-settings link above a list of block
 * choices supplied by SafetyResourceProvider. A tap on a list row tells the registered
 * OnBlockChoiceMadeListener whether the first row was picked. onCreate must run before
 * onCreateView, because setupList reads the provider that onCreate builds. The fragment's
 * arguments must carry an int under "reportTypeExtra".
 */
package com.evverel.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.activity.BlockReportActivity;
import com.evverel.activity.SettingsActivity;
import com.evverel.statistics.StatisticType;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.SafetyResourceProvider;
import com.evverel.utils.SpannableHelper;

public class UserBlockFragment extends Fragment implements AdapterView.OnItemClickListener, FragmentConfiguration, SpannableHelper.OnSpanClickListener {

    /**
     * Starts as a no-op listener, so onItemClick never needs a null check, even when no listener
     * is ever added.
     */
    private OnBlockChoiceMadeListener mChoiceMadeListener = new EmptyChoiceMadeListener();
    private SafetyResourceProvider mProvider;

    public UserBlockFragment addChoiceListener(OnBlockChoiceMadeListener listener) {
        // Passing null restores the no-op listener instead of storing null. Returning this lets
        // the call be chained after construction.
        mChoiceMadeListener = listener == null ? new EmptyChoiceMadeListener() : listener;

        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is used as an index into BlockReportType.values(). The arguments must be set
        // and hold a valid ordinal: the -1 default, used when the key is absent, is out of range
        // for the array.
        BlockReportActivity.BlockReportType type = BlockReportActivity.BlockReportType.values()[getArguments().getInt("reportTypeExtra", -1)];
        mProvider = new SafetyResourceProvider(getActivity(), type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.evverel.R.layout.fragment_block_report, container, false);
        setupLayout(view);
        StatisticsManager.INSTANCE.addPageRender(StatisticType.BLOCK.name());
        return view;
    }

    private void setupLayout(View view) {
        view.findViewById(R.id.textViewExplanationHeaderTitle).setVisibility(View.VISIBLE);

        TextView header = (TextView) view.findViewById(R.id.textViewExplanationHeader);
        String schema = getString(R.string.report_block_explanation_text);
        String privacyPreferences = getString(R.string.report_block_explanation_privacy_settings_link);
        // The schema text is shown with the privacy-preferences string as its clickable span, and
        // clicks on it come back through onSpanClick.
        SpannableHelper.applySpansOnSchema(header, schema, this, privacyPreferences);
        setupList(view);
    }

    private void setupList(View view) {
        ListView listView = (ListView) view.findViewById(com.evverel.R.id.listViewItemReportingChoices);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), R.layout.block_report_reason_list_item, mProvider.getBlockChoices());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first row counts as a block choice: position 0 passes true, and every other row
        // passes false.
        mChoiceMadeListener.onBlockChoiceMade(position == 0);
    }

    @Override
    public boolean allowBack() {
        return true;
    }

    @Override
    public void updateTitle() {
        getActivity().setTitle(com.evverel.R.string.report_block_user);
    }

    @Override
    public void onSpanClick(String span) {
        // The clicked span's text is not checked, so any span in the header opens the settings
        // screen with "privacyExtra" set to true.
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        intent.putExtra("privacyExtra", true);
        startActivity(intent);
    }

    public interface OnBlockChoiceMadeListener {
        void onBlockChoiceMade(boolean isBlock);
    }

    private class EmptyChoiceMadeListener implements OnBlockChoiceMadeListener {
        @Override
        public void onBlockChoiceMade(boolean isBlock) {
        }
    }
}
