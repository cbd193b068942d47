/*
 * Shows one received gift in a dialog: its badge image, the time it was sent and the sender, whose
 * name opens that user's profile when tapped. newInstance copies the gift's fields into the
 * fragment arguments, and onCreateDialog reads them back from there, so the dialog is built only
 * from the arguments and never keeps the Gift itself.
 */
package com.evverel.features.gifts;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.evverel.R;
import com.evverel.core.clickactions.OpenUserProfileAction;
import com.evverel.core.view.networkImage.NetworkImageView;
import com.evverel.model.domain.profile.Gift;
import com.evverel.util.datetime.TimeFormatter;

public class GiftDetailsDialog extends DialogFragment {
    private static final String IMAGE_ARG = "imageUri";
    private static final String USER_ARG = "userId";
    private static final String TIME_ARG = "time";

    /**
     * Use this instead of the constructor; onCreateDialog reads all three argument keys set here.
     */
    public static GiftDetailsDialog newInstance(final Gift gift) {
        final GiftDetailsDialog dialog = new GiftDetailsDialog();

        final Bundle args = new Bundle();
        args.putString(IMAGE_ARG, gift.getBadgeUrl());
        args.putString(USER_ARG, gift.getFrom());
        args.putLong(TIME_ARG, gift.getCreatedAt());

        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The inflated layout is the whole dialog body; the builder adds no title or buttons, so
        // tapping the name or dismissing are the only ways out.
        final View customTitle = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gift, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(customTitle);

        final NetworkImageView image = customTitle.findViewById(R.id.image);
        final AppCompatTextView name = customTitle.findViewById(R.id.name);
        final AppCompatTextView displayTime = customTitle.findViewById(R.id.time);

        image.setImageUrl(getArguments().getString(IMAGE_ARG));
        displayTime.setText(TimeFormatter.format(getArguments().getLong(TIME_ARG)));
        // Bundle returns the "" default when the sender was stored as null, so a gift without a
        // sender hides the name below instead of showing an empty line.
        name.setText(getArguments().getString(USER_ARG, ""));
        name.setVisibility(TextUtils.isEmpty(name.getText()) ? View.GONE : View.VISIBLE);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Dismissing first means the profile opens with no dialog left over it; allowing
                // state loss keeps the dismiss from throwing if the state has already been saved.
                dismissAllowingStateLoss();
                new OpenUserProfileAction(getArguments().getString(USER_ARG))
                        .execute(getActivity());
            }
        });

        return builder.create();
    }
}
