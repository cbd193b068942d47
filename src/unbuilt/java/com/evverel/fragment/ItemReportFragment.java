/*
 * Shows a two-level list of report reasons for the type given in the reportTypeExtra argument and
 * hands the chosen reason to a listener. The SafetyResourceProvider built in onCreate supplies the
 * header, title and both item lists, and maps a clicked position to a reason. Tapping the second
 * top-level row swaps the list to the sub-reasons; any other tap reports a reason. A back press
 * while sub-reasons are shown swaps back and is consumed.
 */
package com.evverel.fragment;

import android.app.Fragment;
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
import com.evverel.models.ItemReportReason;
import com.evverel.statistics.StatisticType;
import com.evverel.statistics.StatisticsManager;
import com.evverel.utils.SafetyResourceProvider;

public class ItemReportFragment extends Fragment implements AdapterView.OnItemClickListener, FragmentConfiguration {
    /**
     * Null-object default, so clicks before a listener is set, or after passing null, never
     * dereference null.
     */
    private OnReasonSelectedListener mListener = new EmptySelectionListener();

    private ArrayAdapter<String> mReasonAdapter;

    private ArrayAdapter<String> mSubReasonAdapter;

    private SafetyResourceProvider mProvider;

    private ListView mReasonSelectList;

    /**
     * True while the list shows sub-reasons; decides which level a click or back press refers to.
     */
    private boolean mIsShowingSubItems;

    public ItemReportFragment addOnReasonSelectedListener(OnReasonSelectedListener listener) {
        mListener = listener == null ? new EmptySelectionListener() : listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument must hold a valid ordinal: the -1 default for a missing key makes
        // values()[-1] throw ArrayIndexOutOfBoundsException.
        BlockReportActivity.BlockReportType type = BlockReportActivity.BlockReportType.values()[(getArguments().getInt("reportTypeExtra", -1))];
        mProvider = new SafetyResourceProvider(getActivity(), type);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_block_report, container, false);
        setupLayout(rootView);
        StatisticsManager.INSTANCE.addPageRender(StatisticType.REPORT.name());
        return rootView;
    }

    private void setupLayout(View mainView) {
        TextView header = mainView.findViewById(R.id.textViewExplanationHeader);
        header.setText(mProvider.getReportHeader());

        mReasonSelectList = mainView.findViewById(R.id.listViewItemReportingChoices);

        mReasonAdapter = new ArrayAdapter<>(getActivity(), R.layout.block_report_reason_list_item, mProvider.getReasonItems());
        // Both adapters are built once, so switching levels only changes which one the list shows.
        mSubReasonAdapter = new ArrayAdapter<>(getActivity(), R.layout.block_report_reason_list_item, mProvider.getReasonSubItems());

        mReasonSelectList.setAdapter(mReasonAdapter);
        mReasonSelectList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 1 at top level opens the sub-reasons instead of reporting; tapping row 0 reports
        // getReportReasonForSelection(0, false), and any row in the sub-list passes true.
        if (!mIsShowingSubItems && position == 1) {
            mIsShowingSubItems = true;
            mReasonSelectList.setAdapter(mSubReasonAdapter);
        } else {
            mListener.onReasonSelected(mProvider.getReportReasonForSelection(position, mIsShowingSubItems));
        }
    }

    @Override
    public boolean allowBack() {
        // Returns false after stepping back to the top-level reasons, so the host should stay;
        // true only when already at the top level.
        boolean result = false;
        if (mIsShowingSubItems) {
            mIsShowingSubItems = false;
            mReasonSelectList.setAdapter(mReasonAdapter);
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void updateTitle() {
        // Calls getActivity() directly, so the fragment must be attached.
        getActivity().setTitle(mProvider.getReportTitle());
    }

    private class EmptySelectionListener implements OnReasonSelectedListener {

        @Override
        public void onReasonSelected(ItemReportReason reason) {
            //noop
        }
    }

    public interface OnReasonSelectedListener {
        void onReasonSelected(ItemReportReason reason);
    }
}
