/*
 * Forwards log calls to Android's Log only when a configuration flag allows it. d and e follow
 * DEBUG_LOG_ENABLED; v follows VERBOSE_LOG_ENABLED.
 */
package com.evverel.lib;

import android.util.Log;

import com.evverel.config.EvverelConfiguration;

public class Logger {
    public static void e(String tag, String msg){
        if(EvverelConfiguration.DEBUG_LOG_ENABLED){
            Log.e(tag, msg);
        }
    }

    public static void d(String tag, String msg){
        if(EvverelConfiguration.DEBUG_LOG_ENABLED){
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr){
        if(EvverelConfiguration.DEBUG_LOG_ENABLED){
            Log.d(tag, msg, tr);
        }
    }

    public static void v(String tag, String info) {
      if (EvverelConfiguration.VERBOSE_LOG_ENABLED) {
          Log.v(tag, info);
      }
    }
}
