package com.elderix.sdk.model.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.elderix.sdk.ad.AdData;
import com.elderix.sdk.util.Logger;
import com.elderix.sdk.util.Utils;
import com.elderix.sdk.triggerresponse.AdContext;
import com.elderix.sdk.triggerresponse.ResponseContext;
import com.elderix.sdk.triggerresponse.ResponseTracker;
import com.torrobex.sdk.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TriggerResponse implements Parcelable {
   protected String actionName = null;
   protected String value = null;
   protected String[] trackingUrls = null;
   protected boolean inApp = false;
   protected boolean repeatable = true;
   protected JSONArray posts = null;
   protected ResponseContext responseContext = null;
   protected JSONObject json = null;
   protected JSONObject options = null;
   protected JSONArray urlOffsets = null;

   public abstract void execute(ResponseContext responseContext);

   public static void openUrl(boolean inApp, Context context, AdData ad, String url, AdContext adctx) {
      try {
         if(context == null || Utils.isEmpty(url)) {
            return;
         }

         String resolvedUrl = ResponseTracker.resolveUrl(url, ad, adctx);
         boolean http = resolvedUrl.toLowerCase().startsWith("http://") || resolvedUrl.toLowerCase().startsWith("https://");
         if(inApp && http) {
            Intent webIntent = new Intent();
            webIntent.setClass(context, WebViewActivity.class);
            webIntent.addFlags(268435456);
            Bundle bundle = new Bundle();
            bundle.putString("mUrlPath", resolvedUrl);
            webIntent.putExtras(bundle);
            context.startActivity(webIntent);
         } else {
            Uri storeUrl = Uri.parse(resolvedUrl);
            Intent i = new Intent("android.intent.action.VIEW", storeUrl);
            i.addFlags(268435456);
            context.startActivity(i);
         }
      } catch (ActivityNotFoundException e) {
         // No app handles the link; fall back to the web page for Facebook app links
         url = ResponseTracker.resolveUrl(url, ad, adctx);
         boolean isFacebookAppUrl = url.toLowerCase().startsWith("fb://");
         String[] arr = url.split("/");
         if(isFacebookAppUrl && arr.length >= 4) {
            String facebookUrlString = String.format("https://www.facebook.com/%s", new Object[]{arr[3]});

            try {
               Uri facebookUri = Uri.parse(facebookUrlString);
               Intent facebookIntent = new Intent("android.intent.action.VIEW", facebookUri);
               facebookIntent.addFlags(268435456);
               context.startActivity(facebookIntent);
            } catch (ActivityNotFoundException ignored) {
               ;
            } catch (Exception ignoredException) {
               ;
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   public String getValue() {
      return this.value != null?this.value.toString():"";
   }

   protected void writeConfigToParcel(Parcel dest) {
      // A null config is written as an empty JSON object, so readFromParcel always receives
      // parseable text.
      dest.writeString(this.json != null?this.json.toString():"{}");
   }

   protected void readFromParcel(Parcel source) {
      String configJson = source.readString();
      if(configJson != null) {
         try {
            this.json = new JSONObject(configJson);
            // Dispatches to the subclass override, so each handler restores its own keys from the
            // same JSON.
            this.parseConfig(this.json);
         } catch (JSONException e) {
            Logger.logException(e);
         }
      }

   }

   /**
    * Returns false only for a null config; keys absent from the config leave the current field
    * values untouched, so defaults such as repeatable true survive.
    */
   public boolean parseConfig(JSONObject config) throws JSONException {
      if(config == null) {
         return false;
      } else {
         this.json = config;
         if(this.json.has("action")) {
            this.actionName = this.json.optString("action");
         }

         if(this.json.has("inapp")) {
            this.inApp = this.json.optBoolean("inapp", false);
         }

         if(this.json.has("repeatable")) {
            this.repeatable = this.json.optBoolean("repeatable", true);
         }

         if(this.json.has("option")) {
            // Throws JSONException if option is present but not an object; otherwise options is
            // never null after a successful parse, which subclasses rely on.
            this.options = this.json.getJSONObject("option");
         } else {
            this.options = new JSONObject();
         }

         return true;
      }
   }

   public JSONArray getUrlOffsets() {
      return this.urlOffsets;
   }

   public boolean isInApp() {
      return this.inApp;
   }

   public boolean isRepeatable() {
      return this.repeatable;
   }
}
