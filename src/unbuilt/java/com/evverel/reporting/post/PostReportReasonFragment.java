/*
 * Shows one category's reasons as a single-choice list under an optional header, with a report
 * button below. The activity must call applyReportReasons and setOnReasonSelectedCallback before
 * the view is created, because onViewCreated reads the holder at once. Tapping a row records
 * selectedPosition and redraws the list, so the adapter colours only that row with the theme
 * colour; it also enables the button. The button hands back only the holder's category; which row
 * was tapped is not passed on.
 */
package com.evverel.reporting.post;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evverel.R;
import com.evverel.core.fragment.BaseFragment;
import com.evverel.util.theme.ThemeUtils;

import java.util.List;

public class PostReportReasonFragment extends BaseFragment implements View.OnClickListener {

    private ReportReasonHolder reasonsHolder;
    private ReportChoicesAdapter adapter;
    /**
     * Holds INVALID_POSITION (-1) until a row is tapped, so no row starts highlighted.
     */
    private int selectedPosition = AdapterView.INVALID_POSITION;

    /**
     * Defaults to a no-op, so a button press before a callback is set does nothing.
     */
    private OnReasonSelectedCallback callback = new EmptyCallback();
    private Button reportButton;

    public void setOnReasonSelectedCallback(OnReasonSelectedCallback callback) {
        this.callback = callback;
    }

    interface OnReasonSelectedCallback {

        void onReasonSelected(PostReportCategory category);
    }

    private class EmptyCallback implements OnReasonSelectedCallback {

        @Override
        public void onReasonSelected(PostReportCategory category) {
            // Do nothing
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_report, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The button is set up before the options, so reportButton is already assigned when
        // SelectionCallback enables it.
        setupReasonsHeader(view);
        setupReportButton(view);
        setupOptions(view);
    }

    private void setupOptions(View view) {
        final ListView reasonList = view.findViewById(R.id.reportChoiceList);
        adapter = new ReportChoicesAdapter(getContext(), reasonsHolder.getReasons());
        reasonList.setAdapter(adapter);
        reasonList.setOnItemClickListener(new SelectionCallback());
    }

    private void setupReasonsHeader(View view) {
        final AppCompatTextView reasonsHeader = view.findViewById(R.id.textViewReportReasonsHeader);
        reasonsHeader.setText(reasonsHolder.getHeader());
        // A null or empty header hides the header view entirely.
        if (TextUtils.isEmpty(reasonsHolder.getHeader())) {
            reasonsHeader.setVisibility(View.GONE);
        }
    }

    private class SelectionCallback implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // notifyDataSetChanged rebinds the rows, so getView clears the old highlight. For
            // example, tapping row 2 after row 0 sets selectedPosition to 2 and redraws row 0
            // black.
            view.setSelected(true);
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            reportButton.setEnabled(true);
        }
    }

    private class ReportChoicesAdapter extends ArrayAdapter<String> {

        public ReportChoicesAdapter(Context context, List<String> reasons) {
            super(context, R.layout.post_report_list_item, reasons);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only recycled row views are styled here. The cast requires the root of the row
            // layout to be an AppCompatTextView.
            if (convertView != null) {
                convertView.setSelected(position == selectedPosition);
                @ColorRes int colorRes = convertView.isSelected() ? ThemeUtils.getInstance().getColorForCurrentTheme() : R.color.black;
                ((AppCompatTextView) convertView).setTextColor(ContextCompat.getColor(getContext(), colorRes));
            }
            return super.getView(position, convertView, parent);
        }
    }

    private void setupReportButton(View view) {
        reportButton = view.findViewById(R.id.buttonPostReport);
        reportButton.setOnClickListener(this);
        // For a non-empty list, SelectionCallback enables the button once a row is tapped.
        if (reasonsHolder.getReasons().isEmpty()) {
            // Empty reasons list means "Not Interested"
            reportButton.setText(R.string.misc_messages_got_it);
            reportButton.setEnabled(true);
        }
    }

    public void applyReportReasons(final ReportReasonHolder holder) {
        this.reasonsHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonPostReport) {
            // Only the category is reported; the activity closes for NO_INTEREST and submits for
            // anything else.
            callback.onReasonSelected(reasonsHolder.getCategory());
        }
    }
}
