package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.util.Utils;
import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.ResponseContext;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallHandler extends TriggerResponse {
   private boolean openInStore = false;
   public static final Parcelable.Creator<InstallHandler> CREATOR = new Parcelable.Creator() {
      public InstallHandler createHandler(Parcel source) {
         return new InstallHandler(source);
      }

      public InstallHandler[] newHandlerArray(int size) {
         return new InstallHandler[size];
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

   public InstallHandler() {
   }

   public InstallHandler(Parcel source) {
      this.readFromParcel(source);
   }

   @Override
   public void execute(ResponseContext responseContext) {
      if(this.openInStore) {
         openUrl(this.isInApp(), responseContext.getContext(), responseContext.getTemplateData(), this.value, responseContext.getAdContext());
      } else {
         openUrl(this.isInApp(), responseContext.getContext(), responseContext.getTemplateData(), String.format("market://details?id=%s", new Object[]{this.value}), responseContext.getAdContext());
      }

      responseContext.finish();
   }

   @Override
   public boolean parseConfig(JSONObject config) throws JSONException {
      if(!super.parseConfig(config)) {
         return false;
      } else {
         if(config.has("value")) {
            this.value = config.getString("value");
            // An empty value skips the check, so openInStore keeps its earlier value and execute
            // builds a market link with an empty id.
            if(!Utils.isEmpty(this.value)) {
               this.openInStore = this.value.indexOf("http://") != -1 || this.value.indexOf("https://") != -1;
            }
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
