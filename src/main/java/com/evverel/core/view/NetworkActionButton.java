/*
 * A frame-layout button that, on tap, disables itself, swaps its icon for a progress spinner and
 * runs a prepared request. When that request's callback fires, it restores the icon, re-enables
 * itself and passes the error or the result to a listener. The request is built in
 * setNetworkActionCreator, which hands the completion callback to the creator. The child views
 * exist only after onFinishInflate inflates the layout.
 */
package com.evverel.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evverel.R;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.RequestCreator;
import com.evverel.network.utils.ResponseWrapper;
import com.evverel.network.utils.callback.NetworkActionCallback;

public class NetworkActionButton extends FrameLayout {

    private ProgressBar progressBar;
    private ImageView imageView;

    private BaseRequest<ResponseOk> request;
    private NetworkActionButtonListener networkActionButtonListener;

    public NetworkActionButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkActionButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Attaches the layout's children to this view; the findViewById calls below rely on this.
        inflate(getContext(), R.layout.network_action_button, this);

        progressBar = findViewById(R.id.network_action_button_progress);
        imageView = findViewById(R.id.network_action_button_icon);
        setupClickListener();
    }

    public void setNetworkActionCreator(final RequestCreator<BaseRequest<ResponseOk>> requestCreator) {
        // The callback closes over this view, so whenever the request completes, the same view's
        // loading state and listener are updated.
        request = requestCreator.create(new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(final ResponseWrapper<ResponseOk> response) {
                // The icon and enabled state are restored before the listener runs, so a listener
                // that changes the icon or disables the button has the final say.
                hideLoading();
                setEnabled(true);

                // The error is checked first, so if both fields are set only onError fires; if
                // both are null, neither listener method is called.
                if (response.error != null) {
                    networkActionButtonListener.onError(response.error);
                } else if (response.result != null) {
                    networkActionButtonListener.onSuccess(response.result);
                }
            }
        });
    }

    public void setNetworkActionButtonListener(final NetworkActionButtonListener networkActionButtonListener) {
        this.networkActionButtonListener = networkActionButtonListener;
    }

    private void setupClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A disabled view does not fire click callbacks, so further taps are ignored until
                // the callback re-enables it.
                setEnabled(false);
                showLoading();

                if (request != null) {
                    request.execute();
                }
            }
        });
    }

    private void showLoading() {
        imageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    private void hideLoading() {
        // This guard skips the swap when the child views are not yet bound, which is before
        // onFinishInflate.
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
        }
    }

    public void setImageResource(int resourceId) {
        // Clears any loading state so the new icon is visible instead of the spinner.
        hideLoading();
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(resourceId);
    }

    public interface NetworkActionButtonListener {
        void onSuccess(final ResponseOk responseOk);

        void onError(final APIError apiError);
    }
}
