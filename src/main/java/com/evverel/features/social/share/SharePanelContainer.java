/*
 * Gives callers access to an implementer's share panel.
 */
package com.evverel.features.social.share;

import com.evverel.core.view.slidingPanel.UniversalSharePanel;

public interface SharePanelContainer {

    /**
     * Each implementer decides which panel instance to return.
     */
    UniversalSharePanel getSharePanel();

}
