/*
 * Implements a trigger response that optionally opens a link from the nested value object and then
 * reports tracking URLs and posts. parseConfig fills the private fields from value.data,
 * value.tracking and value.should_open, and execute reads them, opening the link before tracking.
 */
package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.util.Utils;
import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.ResponseContext;
import com.elderix.sdk.triggerresponse.ResponseTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomHandler extends TriggerResponse {
   private JSONObject valueJson = null;
   private String data = null;
   /**
    * Tracking list read from value.tracking; execute sends this rather than the inherited
    * trackingUrls, which this class never sets.
    */
   private String[] trackingUrls2 = null;
   private boolean shouldOpen = true;
   public static final Parcelable.Creator<CustomHandler> CREATOR = new Parcelable.Creator() {
      public CustomHandler createHandler(Parcel source) {
         return new CustomHandler(source);
      }

      public CustomHandler[] newHandlerArray(int size) {
         return new CustomHandler[size];
      }

      @Override
      public Object createFromParcel(Parcel source) {
         return createHandler(source);
      }

      @Override
      public Object[] newArray(int size) {
         return newHandlerArray(size);
      }
   };

   public CustomHandler() {
   }

   public CustomHandler(Parcel source) {
      this.readFromParcel(source);
   }

   /**
    * Returns the link from value.data instead of the inherited value field, with an empty string
    * when it was not configured.
    */
   @Override
   public String getValue() {
      return this.data != null?this.data:"";
   }

   @Override
   public void execute(ResponseContext responseContext) {
      // A null context skips both the open and the tracking.
      if(responseContext != null) {
         if(this.shouldOpen) {
            openUrl(this.isInApp(), responseContext.getContext(), responseContext.getTemplateData(), this.data, responseContext.getAdContext());
         }

         ResponseTracker.track(responseContext, this.trackingUrls2, this.posts);
      }
   }

   @Override
   public boolean parseConfig(JSONObject config) throws JSONException {
      if(!super.parseConfig(config)) {
         return false;
      } else {
         if(config.has("value")) {
            // getJSONObject throws if value is not an object, which aborts the rest of the parse,
            // including posts.
            this.valueJson = config.getJSONObject("value");
            if(this.valueJson.has("data")) {
               this.data = this.valueJson.getString("data");
            }

            if(this.valueJson.has("tracking")) {
               this.trackingUrls2 = Utils.getStringArray(this.valueJson, "tracking");
            }

            if(this.valueJson.has("should_open")) {
               // Defaults to true, so the link is opened unless the config explicitly sets
               // should_open to false.
               this.shouldOpen = this.valueJson.getBoolean("should_open");
            }
         }

         if(config.has("posts")) {
            this.posts = config.getJSONArray("posts");
         }

         return true;
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      this.writeConfigToParcel(dest);
   }
}
