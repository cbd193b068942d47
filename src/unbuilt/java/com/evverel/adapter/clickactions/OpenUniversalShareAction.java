/*
 * Forwards a click to a share request, passing the stored share configuration. The action holds no
 * sharing logic itself, so what is shared and how is decided by the request's implementation.
 */
package com.evverel.adapter.clickactions;

import android.support.annotation.NonNull;

import com.evverel.custom.slidingPanel.ShareConfiguration;
import com.evverel.custom.slidingPanel.UniversalSharePanel;

public class OpenUniversalShareAction implements Action {
    private final UniversalSharePanel.ShareRequest mShareRequest;
    private final ShareConfiguration mShareConfiguration;

    public OpenUniversalShareAction(@NonNull UniversalSharePanel.ShareRequest shareRequest, @NonNull ShareConfiguration configuration) {
        this.mShareRequest = shareRequest;
        this.mShareConfiguration = configuration;
    }

    @Override
    public void execute() {
        mShareRequest.onShareRequested(mShareConfiguration);
    }
}
