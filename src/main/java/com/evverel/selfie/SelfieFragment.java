package com.evverel.selfie;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evverel.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The selfie step: once the camera permission is granted it shows the camera
 * ({@link SelfieOldApiFragment}), which reports the photo or a skip to the callback.
 */
@RuntimePermissions
public class SelfieFragment extends Fragment {

    private SelfieActionCallback selfieCallback = new EmptySelfieCallback();

    public static SelfieFragment newInstance() {
        return new SelfieFragment();
    }

    public void setSelfieCallback(SelfieActionCallback selfieCallback) {
        this.selfieCallback = selfieCallback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout cameraContainer = new FrameLayout(inflater.getContext());
        cameraContainer.setId(R.id.selfieCameraContainer);
        return cameraContainer;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SelfieFragmentPermissionsDispatcher.openCameraWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        Fragment shown = getChildFragmentManager().findFragmentById(R.id.selfieCameraContainer);
        SelfieOldApiFragment cameraFragment = shown instanceof SelfieOldApiFragment
                ? (SelfieOldApiFragment) shown : new SelfieOldApiFragment();
        cameraFragment.setSelfieCallback(selfieCallback);
        if (shown == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.selfieCameraContainer, cameraFragment)
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SelfieFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
