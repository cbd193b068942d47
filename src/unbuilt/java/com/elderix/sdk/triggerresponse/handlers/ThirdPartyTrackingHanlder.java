/*
 * Implements a trigger response that only fires tracking requests: the value array becomes the
 * tracking URL list, and posts are kept as they are. An optional option.url_offset array is copied
 * into urlOffsets sorted by ascending offset, for callers that read it through getUrlOffsets;
 * execute itself does not use it.
 */
package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.util.Logger;
import com.elderix.sdk.util.Utils;
import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.ResponseContext;
import com.elderix.sdk.triggerresponse.ResponseTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyTrackingHanlder extends TriggerResponse {
   public static final Parcelable.Creator<ThirdPartyTrackingHanlder> CREATOR = new Parcelable.Creator() {
      public ThirdPartyTrackingHanlder createHandler(Parcel source) {
         return new ThirdPartyTrackingHanlder(source);
      }

      public ThirdPartyTrackingHanlder[] newHandlerArray(int size) {
         return new ThirdPartyTrackingHanlder[size];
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

   public ThirdPartyTrackingHanlder() {
   }

   public ThirdPartyTrackingHanlder(Parcel source) {
      this.readFromParcel(source);
   }

   /**
    * Returns a new array of the input's objects ordered by their offset key; the input array is
    * left unchanged.
    */
   private JSONArray sortByOffset(JSONArray offsetArray) {
      JSONArray arr = new JSONArray();

      try {
         List list = new ArrayList();

         int i;
         for(i = 0; i < offsetArray.length(); ++i) {
            list.add(offsetArray.getJSONObject(i));
         }

         Collections.sort(list, new Comparator<JSONObject>() {
            public int compareByOffset(JSONObject obj1, JSONObject obj2) {
               // optLong yields 0 when offset is missing or not a number, so such entries sort
               // first; for example, offsets 30, missing, 5 come out as missing, 5, 30.
               long offset1 = obj1.optLong("offset");
               long offset2 = obj2.optLong("offset");
               // Collections.sort is stable, so entries with equal offsets keep their input order.
               return offset1 < offset2?-1:(offset1 == offset2?0:1);
            }

            @Override
            public int compare(JSONObject lhs, JSONObject rhs) {
               return this.compareByOffset(lhs, rhs);
            }

         });

         // Results are copied only after sorting, so any failure, such as a non-object element or
         // a null input array, leaves the returned array empty rather than partly filled.
         for(i = 0; i < offsetArray.length(); ++i) {
            arr.put(list.get(i));
         }
      } catch (Exception e) {
         Logger.logException(e);
      }

      return arr;
   }

   @Override
   public void execute(ResponseContext responseContext) {
      ResponseTracker.track(responseContext, this.trackingUrls, this.posts);
   }

   @Override
   public boolean parseConfig(JSONObject config) throws JSONException {
      if(!super.parseConfig(config)) {
         return false;
      } else {
         if(config.has("value")) {
            this.trackingUrls = Utils.getStringArray(config, "value");
         }

         if(config.has("posts")) {
            this.posts = config.getJSONArray("posts");
         }

         // options is never null here because the base parseConfig sets it to an empty object when
         // option is absent.
         if(this.options.has("url_offset")) {
            this.urlOffsets = this.sortByOffset(this.options.getJSONArray("url_offset"));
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
