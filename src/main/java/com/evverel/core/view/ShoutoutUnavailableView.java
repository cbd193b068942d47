/*
 * Shows a title and a message explaining when the next shoutout will be available, using views
 * inflated into this LinearLayout. Each setter stores its text and refreshes its own text view at
 * once. The message is the stored pattern formatted with the duration until the next shoutout,
 * read from the ShoutoutAvailable passed to the two-argument constructor.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.evverel.R;
import com.evverel.model.domain.asking.ShoutoutAvailable;
import com.evverel.util.datetime.DateTimeUtils;

import java.util.Locale;

public class ShoutoutUnavailableView extends LinearLayout {

    private ShoutoutAvailable shoutoutAvailable;

    private String titleMessage;
    private String messagePattern;

    private AppCompatTextView textViewTitle;
    private AppCompatTextView textViewMessage;

    /**
     * Only this constructor assigns shoutoutAvailable, which populateMessageTextView needs.
     */
    public ShoutoutUnavailableView(final Context context, final ShoutoutAvailable shoutoutAvailable) {
        super(context);
        this.shoutoutAvailable = shoutoutAvailable;
        init();
    }

    public ShoutoutUnavailableView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShoutoutUnavailableView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them.
        View.inflate(getContext(), R.layout.dialog_shoutouts_out, this);

        this.textViewTitle = this.findViewById(R.id.textViewTitle);
        this.textViewMessage = this.findViewById(R.id.textViewMessage);
    }

    public void setTitleMessage(final String titleMessage) {
        this.titleMessage = titleMessage;
        populateTitleTextView();
    }

    public void setMessagePattern(final String messagePattern) {
        this.messagePattern = messagePattern;
        populateMessageTextView();
    }

    private void populateTitleTextView() {
        textViewTitle.setText(titleMessage);
    }

    /**
     * The pattern receives the formatted duration as its only argument and is formatted with the
     * default locale. Because this method is public, callers can run it again to refresh the
     * remaining time.
     */
    public void populateMessageTextView() {
        textViewMessage.setText(String.format(Locale.getDefault(), messagePattern,
                DateTimeUtils.formatDuration(shoutoutAvailable.getTimeUntilNextShoutout())));
    }
}
