/*
 * A frame layout that inflates an icon and a progress spinner; on a click it disables itself,
 * swaps the icon for the spinner and runs a prepared request. setNetworkActionCreator builds that
 * request once, with a callback that restores the icon, re-enables the view and forwards either
 * the error or the result to the listener. The children are found only in onFinishInflate, so the
 * button must be inflated from XML before the loading helpers run, and a listener must be set
 * before any response arrives.
 */
package com.evverel.network.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evverel.R;
import com.evverel.network.error.APIError;
import com.evverel.network.request.base.BaseRequest;
import com.evverel.network.request.util.NetworkActionCallback;
import com.evverel.network.request.util.RequestCreator;
import com.evverel.network.response.ResponseOk;
import com.evverel.network.utils.ResponseWrapper;

public class NetworkActionButton extends FrameLayout {

    private ProgressBar progressBar;
    private ImageView imageView;

    /**
     * Built once per setNetworkActionCreator call and executed again on every click; while it is
     * null, a click only disables the view and shows the spinner.
     */
    private BaseRequest<ResponseOk> request;
    private NetworkActionButtonListener networkActionButtonListener;

    public NetworkActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inflate(getContext(), R.layout.network_action_button, this);
        progressBar = findViewById(R.id.network_action_button_progress);
        imageView = findViewById(R.id.network_action_button_icon);
        setupClickListener();
    }

    public void setNetworkActionCreator(RequestCreator<BaseRequest<ResponseOk>> requestCreator) {
        this.request = requestCreator.create(new NetworkActionCallback<ResponseOk>() {
            @Override
            public void onNetworkActionDone(ResponseWrapper<ResponseOk> response) {
                hideLoading();
                setEnabled(true);
                // An error takes precedence over a result; if both are null, the button is
                // restored but the listener is not called. networkActionButtonListener must be
                // non-null at this point.
                if (response.error != null) {
                    networkActionButtonListener.onError(response.error);
                } else if (response.result != null) {
                    networkActionButtonListener.onSuccess(response.result);
                }
            }
        });
    }

    public void setNetworkActionButtonListener(NetworkActionButtonListener networkActionButtonListener) {
        this.networkActionButtonListener = networkActionButtonListener;
    }

    private void setupClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops repeat taps from starting the request again until the
                // callback re-enables the view.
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
        // The guard lets hideLoading run before onFinishInflate has found the children, for
        // example from an early callback.
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
        }
    }

    /**
     * Also cancels any loading state, so a caller can swap the icon after a response without the
     * spinner staying up.
     */
    public void setImageResource(int resourceId) {
        hideLoading();
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(resourceId);
    }

    /**
     * For each response, onError is called if it carries an error, otherwise onSuccess if it
     * carries a result.
     */
    public interface NetworkActionButtonListener {
        void onSuccess(ResponseOk result);
        void onError(APIError error);
    }
}
