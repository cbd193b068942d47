/*
 * Shows the report reasons for the report type found in its arguments and passes the chosen reason
 * to a listener. Picking the second entry of the main list swaps in a sub-reason list. Any other
 * pick is mapped, from its position and the list that is showing, to a reason through the
 * provider. The activity's back handling calls allowBack, which steps back from the sub-list
 * before letting the page close.
 */
package com.evverel.reporting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.core.fragment.BasePageFragment;
import com.evverel.statistics.rlt.StatisticType;
import com.evverel.statistics.rlt.StatisticsManager;
import com.evverel.util.SafetyResourceProvider;

public class ItemReportFragment extends BasePageFragment implements FragmentConfiguration, AdapterView.OnItemClickListener {

  public interface OnReasonSelectedListener {

    void onReasonSelected(ItemReportReason reportReason);
  }

  private boolean isShowingSubItems;
  /**
   * Starts as a no-op listener, and a null argument also gets one, so onItemClick never has to
   * check for null.
   */
  private OnReasonSelectedListener listener = new EmptySelectionListener();
  private ListView reasonSelectList;
  private ArrayAdapter<String> reasonAdapter;
  private ArrayAdapter<String> subReasonAdapter;
  private SafetyResourceProvider provider;

  public ItemReportFragment withOnReasonSelectedListener(final OnReasonSelectedListener listener) {
    this.listener = (listener == null ? new EmptySelectionListener() : listener);
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The report type ordinal comes from the arguments the host sets before adding this page, and
    // it must be a valid index.
    final int requestTypeByIndex = getArguments().getInt("reportTypeExtra", -1);
    BlockReportActivity.BlockReportType type = BlockReportActivity.BlockReportType.values()[requestTypeByIndex];
    provider = new SafetyResourceProvider(getLifecycleActivity(), type);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_block_report, container, false);
    setupLayout(view);
    StatisticsManager.instance().addPageRender(StatisticType.REPORT.name());
    return view;
  }

  private void setupLayout(View view) {
    final AppCompatTextView explanationHeader = (AppCompatTextView) view.findViewById(R.id.textViewExplanationHeader);
    explanationHeader.setText(provider.getReportHeader());
    reasonSelectList = (ListView) view.findViewById(R.id.listViewItemReportingChoices);
    reasonAdapter = new ArrayAdapter<>(getLifecycleActivity(), R.layout.block_report_reason_list_item, provider.getReasonItems());
    // Both adapters are built up front, so switching lists is only an adapter swap.
    subReasonAdapter = new ArrayAdapter<>(getLifecycleActivity(), R.layout.block_report_reason_list_item, provider.getReasonSubItems());
    reasonSelectList.setAdapter(reasonAdapter);
    reasonSelectList.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 1 of the main list opens the sub-reasons instead of reporting. Tapping row 1 again
    // in the sub-list does report, because isShowingSubItems is then true.
    if (!isShowingSubItems && position == 1) {
      isShowingSubItems = true;
      reasonSelectList.setAdapter(subReasonAdapter);
    } else {
      listener.onReasonSelected(provider.getReportReasonForSelection(position, isShowingSubItems));
    }
  }

  @Override
  public boolean allowBack() {
    // Returning false consumes the back press. The first back from the sub-list restores the main
    // list, and the next one lets the activity finish.
    if (isShowingSubItems) {
      isShowingSubItems = false;
      reasonSelectList.setAdapter(reasonAdapter);
      return false;
    }
    return true;
  }

  @Override
  public void updateTitle() {
    getLifecycleActivity().setTitle(provider.getReportTitle());
  }

  private class EmptySelectionListener implements OnReasonSelectedListener {

    @Override
    public void onReasonSelected(ItemReportReason reportReason) {
    }
  }
}
