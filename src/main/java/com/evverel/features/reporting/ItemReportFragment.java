/*
 * Shows report reasons for the type given in the arguments and passes the chosen reason to the
 * listener. The list has two levels: row 1 of the main list opens a list of sub-reasons, and back
 * from there returns to the main list instead of leaving. The header, title and all list texts
 * come from SafetyResourceProvider.
 */
package com.evverel.features.reporting;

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
import com.evverel.util.SafetyResourceProvider;

public class ItemReportFragment extends BasePageFragment implements FragmentConfiguration,
        AdapterView.OnItemClickListener {

    private ListView reasonSelectList;
    private SafetyResourceProvider provider;
    /**
     * Decides both which adapter is shown and how a row index is turned into a reason.
     */
    private boolean isShowingSubItems;

    /**
     * Starts as a no-op, so clicks before the listener is wired, or after recreation before the
     * activity reattaches it, are ignored instead of failing on null.
     */
    private OnReasonSelectedListener listener = new EmptySelectionListener();

    private ArrayAdapter<String> reasonAdapter;
    private ArrayAdapter<String> subReasonAdapter;

    public ItemReportFragment withOnReasonSelectedListener(final OnReasonSelectedListener valueListener) {
        this.listener = valueListener == null ? new EmptySelectionListener() : valueListener;
        return this;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires reportTypeExtra in the arguments, which the activity copies from its intent.
        BlockReportActivity.BlockReportType type = BlockReportActivity.BlockReportType.values()[getArguments()
                .getInt("reportTypeExtra", -1)];
        provider = new SafetyResourceProvider(getActivity(), type);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_report, container, false);
        setupLayout(view);
        StatisticsManager.instance().addPageRender(StatisticType.REPORT.name());
        return view;
    }

    private void setupLayout(View view) {
        AppCompatTextView textView = view.findViewById(R.id.textViewExplanationHeader);
        textView.setText(provider.getReportHeader());

        reasonSelectList = view.findViewById(R.id.listViewItemReportingChoices);
        // Both adapters are built up front, so switching levels only swaps the list's adapter.
        reasonAdapter = new ArrayAdapter<>(getActivity(), R.layout.block_report_reason_list_item, provider.getReasonItems());
        subReasonAdapter = new ArrayAdapter<>(getActivity(), R.layout.block_report_reason_list_item, provider.getReasonSubItems());
        reasonSelectList.setAdapter(reasonAdapter);
        reasonSelectList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int index, final long id) {
        // Example: tapping row 1 of the main list swaps in the sub-reasons. Tapping row 3 there
        // calls getReportReasonForSelection(3, true). Any other main row, or any sub row, reports
        // at once.
        if (!isShowingSubItems && index == 1) {
            isShowingSubItems = true;
            reasonSelectList.setAdapter(subReasonAdapter);
        } else {
            listener.onReasonSelected(provider.getReportReasonForSelection(index, isShowingSubItems));
        }
    }

    @Override
    public boolean allowBack() {
        // Returning false tells the activity to stay; this call has already handled the back press
        // by restoring the main list.
        if (isShowingSubItems) {
            isShowingSubItems = false;
            reasonSelectList.setAdapter(reasonAdapter);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void updateTitle() {
        getActivity().setTitle(provider.getReportTitle());
    }

    private class EmptySelectionListener implements OnReasonSelectedListener {
        @Override
        public void onReasonSelected(final ItemReportReason reason) {
        }
    }

    public interface OnReasonSelectedListener {

        void onReasonSelected(ItemReportReason reason);

    }
}
