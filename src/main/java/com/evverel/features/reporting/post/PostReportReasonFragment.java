/*
 * Shows one category's report reasons as a list, with an optional header and a report button, and
 * passes the holder's category to a registered callback when the button is tapped. The holder must
 * be given through applyReportReasons before the view is created, because onViewCreated reads it
 * for the header, the button and the list. Tapping a row stores its position and refreshes the
 * adapter, which colours that row with the theme colour and every other row black. Until a
 * callback is registered, clicks go to a callback that does nothing.
 */
package com.evverel.features.reporting.post;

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
     * -1 means no row is selected yet, so no position matches and every row starts black.
     */
    private int selectedPosition = -1;

    private Button reportButton;

    /**
     * Defaults to a no-op so onClick can call it without a null check before
     * setOnReasonSelectedCallback runs.
     */
    private OnReasonSelectedCallback callback = new EmptyCallback();

    public void setOnReasonSelectedCallback(@NonNull OnReasonSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_post_report, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setupReasonsHeader(view);
        // reportButton is assigned here, before setupOptions installs the row click handler that
        // enables it.
        setupReportButton(view);
        setupOptions(view);
    }

    private void setupOptions(View view) {
        final ListView list = view.findViewById(R.id.reportChoiceList);

        list.setAdapter(adapter = new ReportChoicesAdapter(getContext(), reasonsHolder.getReasons()));
        list.setOnItemClickListener(new SelectionCallback());
    }

    private void setupReasonsHeader(View view) {
        AppCompatTextView header = view.findViewById(R.id.textViewReportReasonsHeader);

        header.setText(reasonsHolder.getHeader());
        // The text is set first, and the view is hidden only when the header is null or empty, so
        // an empty header takes no space.
        if (TextUtils.isEmpty(reasonsHolder.getHeader())) {
            header.setVisibility(View.GONE);
        }
    }

    private void setupReportButton(View view) {
        reportButton = view.findViewById(R.id.buttonPostReport);
        reportButton.setOnClickListener(this);
        // With no reasons there is nothing to select, so the button becomes an enabled
        // acknowledgement instead of waiting for a row tap.
        if (reasonsHolder.getReasons().isEmpty()) {
            reportButton.setText(R.string.misc_messages_got_it);
            reportButton.setEnabled(true);
        }
    }

    /**
     * Only stores the holder, which takes effect when the view is next created. Calling this after
     * onViewCreated does not refresh the list or the header.
     */
    public void applyReportReasons(ReportReasonHolder holder) {
        reasonsHolder = holder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonPostReport) {
            // The category comes from the holder, not from the selected row. selectedPosition is
            // used only for colouring.
            callback.onReasonSelected(reasonsHolder.getCategory());
        }
    }

    private class SelectionCallback implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Remembering the selected position and refreshing lets the adapter recolour rows by
            // their position.
            selectedPosition = position;
            adapter.notifyDataSetChanged();
            // Any row tap enables reporting, and tapping the same row again just keeps it enabled.
            reportButton.setEnabled(true);
        }
    }

    private class ReportChoicesAdapter extends ArrayAdapter<String> {
        public ReportChoicesAdapter(Context context, List<String> items) {
            super(context, R.layout.post_report_list_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            // Colours are applied to every row, based on whether its position is the selected one.
            // Both branches must yield a colour resource id, because the value goes through
            // ContextCompat.getColor.
            int textColor = position == selectedPosition ? ThemeUtils.getInstance().getColorForCurrentTheme() : R.color.black;

            ((AppCompatTextView) row).setTextColor(ContextCompat.getColor(getContext(), textColor));
            return row;
        }
    }

    interface OnReasonSelectedCallback {
        void onReasonSelected(PostReportCategory category);
    }

    private class EmptyCallback implements OnReasonSelectedCallback {
        @Override
        public void onReasonSelected(PostReportCategory category) {

        }
    }
}
