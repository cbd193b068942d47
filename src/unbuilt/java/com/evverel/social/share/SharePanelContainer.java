/*
 * Gives callers access to a holder's UniversalSharePanel.
 */
package com.evverel.social.share;

import com.evverel.core.view.slidingPanel.UniversalSharePanel;

public interface SharePanelContainer {

    UniversalSharePanel getSharePanel();
}
