/*
 * Shows a dismissible motivator card whose text contains an inline image and whose close button
 * reports to a listener given by the creator. The text is built once in the constructor, so
 * applyData has nothing to bind.
 */
package com.evverel.profile;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.core.adapter.BaseViewHolder;
import com.evverel.util.DimenUtils;

class PinnedAnswersMotivatorHolder extends BaseViewHolder<PinnedAnswersMotivator> {

    private final RemoveListener removeListener;
    private final TextView text;

    PinnedAnswersMotivatorHolder(final View itemView, final RemoveListener removeListener) {
        super(itemView);
        this.removeListener = removeListener;
        text = itemView.findViewById(R.id.pinnedAnswerMotivatorText);
        itemView.findViewById(R.id.closeMotivator).setOnClickListener(new CloseMotivatorClick());
        applyText();
    }

    private void applyText() {
        final String textValue = getContext().getString(2131822258);
        // The image takes the place of the first "%1$s" placeholder in the unformatted string, and
        // the span covers exactly those four characters; a placeholder at index 10 gives the range
        // 10 to 14.
        final int imageIndex = textValue.indexOf("%1$s");
        final SpannableString spannableText = new SpannableString(textValue);
        final Drawable image =
                ContextCompat.getDrawable(getContext(), 2131231650);
        // Bounds are set before the drawable goes into the ImageSpan, since the span draws it at
        // its bounds and empty bounds would give it no size.
        image.setBounds(0, 0, DimenUtils.pixelToDp(16), DimenUtils.pixelToDp(21));
        spannableText.setSpan(
                new ImageSpan(image, ImageSpan.ALIGN_BOTTOM), imageIndex,
                imageIndex + "%1$s".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        );
        text.setText(spannableText);
    }

    @Override
    public void applyData(final PinnedAnswersMotivator data) {

    }

    interface RemoveListener {

        void onMotivatorRemoveClicked();

    }

    private final class CloseMotivatorClick implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            removeListener.onMotivatorRemoveClicked();
        }

    }
}
