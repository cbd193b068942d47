/*
 * Shows a gift's badge image, sender id and time in a dialog built from the dialog_gift layout.
 * newInstance copies these three values from the Gift into fragment arguments, and onCreateDialog
 * reads them back. Tapping the sender closes the dialog and opens that user's details.
 */
package com.evverel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evverel.R;
import com.evverel.adapter.clickactions.OpenUserDetailsAction;
import com.evverel.models.Gift;
import com.evverel.utils.TimeFormatter;
import com.evverel.utils.UrlUtilities;
import com.facebook.drawee.view.SimpleDraweeView;

public class GiftDetailsDialog extends DialogFragment {

    public static GiftDetailsDialog newInstance(Gift gift) {
        GiftDetailsDialog dialog = new GiftDetailsDialog();
        Bundle arguments = new Bundle();
        // Only the badge URL, sender id and creation time are kept; the Gift object itself is not
        // held.
        arguments.putString("imageUri", gift.getBadgeUrl());
        arguments.putString("userId", gift.getFrom());
        arguments.putLong("time", gift.getCreatedAt());
        dialog.setArguments(arguments);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_gift, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView time = (TextView) view.findViewById(R.id.time);
        // The stored string goes through UrlUtilities.parse before reaching the image view.
        image.setImageURI(UrlUtilities.parse(getArguments().getString("imageUri")));
        time.setText(TimeFormatter.format(getArguments().getLong("time")));
        // A missing userId becomes an empty string, and the next line hides an empty name, so
        // there is nothing to tap.
        name.setText(getArguments().getString("userId", ""));
        name.setVisibility(TextUtils.isEmpty(name.getText()) ? View.GONE : View.VISIBLE);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GiftDetailsDialog.this.dismiss();
                // The id is read again from the arguments when tapped, the same value that was
                // shown.
                new OpenUserDetailsAction(getActivity(), getArguments().getString("userId")).execute();
            }
        });
        return builder.create();
    }
}
