/*
 * Footer row of a thread list showing a show-more button with a count, which swaps its label for a
 * progress spinner while more items load. The click handler and applyData(long, boolean) both
 * drive that same swap, and the host hears about clicks through OnShowMoreListener.
 */
package com.evverel.thread.holders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.features.thread.ThreadItemInterface;

public class ThreadItemShowMore extends BaseViewHolder<ThreadItemInterface> {

    private Button showMoreButton;
    private ProgressBar showMoreProgress;

    public ThreadItemShowMore(View itemView, final OnShowMoreListener listener) {
        super(itemView);

        showMoreButton = itemView.findViewById(R.id.show_more_button);
        showMoreProgress = itemView.findViewById(R.id.show_more_progress);

        // The spinner appears at once, before the listener runs, so the button looks busy until
        // the host rebinds with applyData.
        showMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreButton.setText("");
                showMoreProgress.setVisibility(View.VISIBLE);
                listener.onShowMoreClick();
            }
        });
    }

    /**
     * When isMoreShowing is true the loading look is kept. Otherwise the spinner is hidden and the
     * label is rebuilt with amount as its format argument, e.g. amount 5 fills the placeholder
     * with 5.
     */
    public void applyData(long amount, boolean isMoreShowing) {
        if (isMoreShowing) {
            showMoreButton.setText("");
            showMoreProgress.setVisibility(View.VISIBLE);
        } else {
            showMoreProgress.setVisibility(View.GONE);
            showMoreButton.setText(getContext().getString(2131888775, amount));
        }
    }

    /**
     * Left empty; this holder's state comes only from the two-argument applyData.
     */
    @Override
    public void applyData(ThreadItemInterface viewModel) {
    }

    public interface OnShowMoreListener {
        void onShowMoreClick();
    }
}
