/*
 * Holds a placement context and content URL for an ad request and exposes them through the a
 * interface. The Builder's setters hand each value to e4.a with a not-null message before storing
 * it.
 */
package com.zalnenor.android;

import com.zalnenor.android.min.a;
import com.zalnenor.android.min.e4;

public final class AdRequestOptions implements a {
  public final String contentUrl;
  public final PlacementContext placementContext;

  public AdRequestOptions(PlacementContext placementContext, String contentUrl) {
    this.placementContext = placementContext;
    this.contentUrl = contentUrl;
  }

  @Override
  public String getContentURL() {
    return contentUrl;
  }

  @Override
  public PlacementContext getPlacementContext() {
    return placementContext;
  }

  public static final class Builder {
    /**
     * Public fields, so callers can assign them directly and skip the setters' e4.a calls.
     */
    public String contentUrl;
    public PlacementContext placementContext;

    /**
     * Unset fields stay null; create does no check of its own.
     */
    public AdRequestOptions create() {
      return new AdRequestOptions(placementContext, contentUrl);
    }

    public Builder setContentUrl(String contentUrl) {
      e4.a(contentUrl, "contentUrl must not be null");
      this.contentUrl = contentUrl;
      return this;
    }

    public Builder setPlacementContext(PlacementContext placementContext) {
      e4.a(placementContext, "placementContext must not be null");
      this.placementContext = placementContext;
      return this;
    }
  }
}
