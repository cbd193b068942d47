/*
 * Implements a trigger response that opens the configured value as a link, in the in-app web view
 * when inapp is set and the link is http or https, and then finishes the response context.
 */
package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.ResponseContext;

import org.json.JSONException;
import org.json.JSONObject;

public class RedirectHandler extends TriggerResponse {
   public static final Parcelable.Creator<RedirectHandler> CREATOR = new Parcelable.Creator() {
      public RedirectHandler createHandler(Parcel source) {
         return new RedirectHandler(source);
      }

      public RedirectHandler[] newHandlerArray(int size) {
         return new RedirectHandler[size];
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

   public RedirectHandler() {
   }

   public RedirectHandler(Parcel source) {
      this.readFromParcel(source);
   }

   @Override
   public void execute(ResponseContext responseContext) {
      // finish runs even when openUrl opened nothing, because openUrl ignores its failures and
      // returns no result.
      openUrl(this.isInApp(), responseContext.getContext(), responseContext.getTemplateData(), this.value, responseContext.getAdContext());
      responseContext.finish();
   }

   @Override
   public boolean parseConfig(JSONObject config) throws JSONException {
      if(!super.parseConfig(config)) {
         return false;
      } else {
         if(config.has("value")) {
            // optString stores a non-string value as its text; an empty value makes openUrl return
            // without opening anything.
            this.value = config.optString("value");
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
