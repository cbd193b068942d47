/*
 * Implements a trigger response whose only effect is to finish the response context, leaving
 * config parsing and parcelling to the base class.
 */
package com.elderix.sdk.triggerresponse.handlers;

import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.model.actions.TriggerResponse;
import com.elderix.sdk.triggerresponse.ResponseContext;

public class CommonHandler extends TriggerResponse {
   /**
    * Rebuilds instances from a parcel through the Parcel constructor, which re-parses the stored
    * JSON.
    */
   public static final Parcelable.Creator<CommonHandler> CREATOR = new Parcelable.Creator() {
      public CommonHandler createHandler(Parcel source) {
         return new CommonHandler(source);
      }

      public CommonHandler[] newHandlerArray(int size) {
         return new CommonHandler[size];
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

   public CommonHandler() {
   }

   public CommonHandler(Parcel source) {
      this.readFromParcel(source);
   }

   /**
    * Sets fields directly without a config, so json stays null; a parcel copy is then written as
    * "{}" and comes back with default values.
    */
   public CommonHandler(String actionName, String value, boolean repeatable) {
      super.actionName = actionName;
      super.value = value;
      super.repeatable = repeatable;
   }

   @Override
   public void execute(ResponseContext responseContext) {
      responseContext.finish();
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
