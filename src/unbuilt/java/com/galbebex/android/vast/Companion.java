/*
 * A data holder for one companion ad. The getters return the stored fields as they are, including
 * the click tracking list itself, so callers can change it.
 */
package com.galbebex.android.vast;

import java.util.ArrayList;

/**
 * Holds companion ad data; each instance keeps its own HTML resource.
 */
public class Companion extends BaseVastAd
{
  public String closeBtnSize;
  public String htmlResource;
  protected String closeBtnLocation, height, width, skipOffset;
  /**
   * Starts as an empty list, so vastHtmlClickTrack gives a non-null list unless the field is
   * reassigned.
   */
  protected ArrayList<String> vastHtmlClickTracking=new ArrayList<String>();
  public String getHTMLResource()
  {
    return htmlResource;
  }
  public ArrayList<String> vastHtmlClickTrack()
  {

    return vastHtmlClickTracking;
  }

  public String getSkipOffset()
  {
    return skipOffset;
  }
  public String getCloseLoc()
  {
    return closeBtnLocation;
  }

}
