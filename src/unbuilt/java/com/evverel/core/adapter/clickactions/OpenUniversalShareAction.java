/*
 * Opens a share panel with a fixed share configuration on an activity that can subscribe to
 * results. The panel comes either from a container or is passed in directly.
 */
package com.evverel.core.adapter.clickactions;

import com.evverel.core.view.slidingPanel.ShareConfiguration;
import com.evverel.core.view.slidingPanel.UniversalSharePanel;
import com.evverel.social.OnResultSubscriptionActivity;
import com.evverel.social.share.SharePanelContainer;

public class OpenUniversalShareAction implements Action<OnResultSubscriptionActivity> {

    private final UniversalSharePanel panel;
    private final ShareConfiguration shareConfiguration;

    public OpenUniversalShareAction(SharePanelContainer panelContainer, ShareConfiguration shareConfiguration) {
        // The panel is taken from the container once, at construction, not on each execute.
        this(panelContainer.getSharePanel(), shareConfiguration);
    }

    /**
     * Package-private, so code in the same package can pass a panel directly without a container.
     */
    OpenUniversalShareAction(UniversalSharePanel panel, ShareConfiguration shareConfiguration) {
        this.panel = panel;
        this.shareConfiguration = shareConfiguration;
    }

    @Override
    public void execute(OnResultSubscriptionActivity activity) {
        panel.open(activity, shareConfiguration);
    }
}
