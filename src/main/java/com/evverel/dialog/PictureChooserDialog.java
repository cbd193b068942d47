/*
 * Shows a list dialog that offers to view the current image full screen, to pick a picture from
 * the library, or to use the camera, and reports the pick. The caller sets state through
 * withListener and withPreviewOption before the dialog is shown. onCreateDialog then builds the
 * option labels from that state and from the device's camera features, and the click handler
 * matches the tapped label back to an action. Only the library and camera choices reach the
 * listener; the view option opens the image directly.
 */
package com.evverel.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;

import com.evverel.R;
import com.evverel.util.image.ImageUtils;
import com.evverel.core.stats.rlt.StatisticType;

import java.util.ArrayList;
import java.util.List;

public class PictureChooserDialog extends DialogFragment {
    /**
     * Starts as a no-op so determineSelection can call it without a null check; withListener keeps
     * this true by swapping a null argument for a new no-op.
     */
    private OnSourceSelected mListener = new EmptyListener();
    private boolean mShouldIncludePreview = false;
    private String mImageUrl;

    public PictureChooserDialog withListener(OnSourceSelected selected) {
        this.mListener = selected == null ? new EmptyListener() : selected;
        return this;
    }

    public PictureChooserDialog withPreviewOption(String imageUrl) {
        // The preview option appears only for a non-null, non-empty URL, but mImageUrl is stored
        // either way.
        mShouldIncludePreview = !TextUtils.isEmpty(imageUrl);
        mImageUrl = imageUrl;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        CharSequence[] items = generateOptions();
        applyItemsToDialog(builder, items);

        return builder.create();
    }

    private void applyItemsToDialog(AlertDialog.Builder builder, final CharSequence[] items) {
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The dialog is dismissed first, then the tapped label is resolved against the
                // same array that was shown.
                dismiss();
                determineSelection(i, items);
            }
        });
    }

    private void determineSelection(int index, CharSequence[] items) {
        // Labels are matched by text rather than by index because positions shift. With a preview
        // and a camera, 0 is view, 1 is library and 2 is camera. Without a preview, library is 0
        // and camera is 1.
        if (items[index].toString().equals(getString(R.string.profile_image_view_image))) {
            ImageUtils.openFullScreen(mImageUrl, getActivity(), StatisticType.SELF_AVATAR, null, 0, 0);
        } else if (items[index].toString().equals(getString(R.string.inbox_choose_from_library))) {
            // The library choice passes 4081 as the capture code and the camera choice passes
            // 4082; a label matching neither does nothing.
            mListener.onSourceSelected(4081);
        } else if (items[index].toString().equals(getString(R.string.inbox_camera))) {
            mListener.onSourceSelected(4082);
        }
    }

    private CharSequence[] generateOptions() {
        List<CharSequence> listOfItems = new ArrayList<>();

        // The view option, when present, is always first in the list.
        if (mShouldIncludePreview) {
            listOfItems.add(getString(R.string.profile_image_view_image));
        }

        // The library option is always listed, so the list is never empty.
        listOfItems.add(getString(R.string.inbox_choose_from_library));

        if (deviceHasCamera(getActivity())) {
            listOfItems.add(getString(R.string.inbox_camera));
        }

        return listOfItems.toArray(new CharSequence[listOfItems.size()]);
    }

    private boolean deviceHasCamera(Context context) {
        // True if any of the three feature queries reports a camera. When all are false the camera
        // option is left out, and the list may hold only the library entry.
        return hasBackCamera(context) || hasFrontCamera(context) || hasAnyCamera(context);
    }

    private boolean hasBackCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    private boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * FEATURE_CAMERA_ANY is an API 17 constant; the annotation only tells lint to accept it here.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasAnyCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public interface OnSourceSelected {
        void onSourceSelected(int captureCode);
    }

    /**
     * No-op listener used when none, or null, is supplied.
     */
    private static class EmptyListener implements OnSourceSelected {
        @Override
        public void onSourceSelected(int captureCode) {

        }
    }
}
