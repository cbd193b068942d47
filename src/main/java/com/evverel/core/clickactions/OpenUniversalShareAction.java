/*
 * Opens a UniversalSharePanel on an OnResultSubscriptionActivity with a ShareConfiguration. Both
 * the panel and the configuration are fixed at construction, and execute only calls open with the
 * activity.
 */
package com.evverel.core.clickactions;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.evverel.core.view.slidingPanel.ShareConfiguration;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.features.social.OnResultSubscriptionActivity;
import com.evverel.features.social.share.SharePanelContainer;

public class OpenUniversalShareAction implements Action<OnResultSubscriptionActivity> {

    private final ShareConfiguration shareConfiguration;
    private final UniversalSharePanel panel;

    public OpenUniversalShareAction(@NonNull SharePanelContainer panelContainer, @NonNull ShareConfiguration configuration) {
        // The panel is fetched from the container once, here, and not again at execute time.
        this(panelContainer.getSharePanel(), configuration);
    }

    /**
     * Package-private so tests can pass a panel directly without a container.
     */
    @VisibleForTesting
    OpenUniversalShareAction(@NonNull UniversalSharePanel panel, @NonNull ShareConfiguration shareConfiguration) {
        this.panel = panel;
        this.shareConfiguration = shareConfiguration;
    }

    @Override
    public void execute(@NonNull OnResultSubscriptionActivity activity) {
        panel.open(activity, shareConfiguration);
    }
}
