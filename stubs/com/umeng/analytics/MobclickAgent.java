/*
 * Stand-in for Umeng's analytics service, which no registry here serves: each call only logs
 * what it is given.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    static final String LOG_TAG = "MobclickAgent";

    /**
     * Umeng's SDK times sessions between onResume and onPause; this stub keeps no session state.
     */
    public static void onResume(Context context) {
        Log.i(LOG_TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(LOG_TAG, "onPause");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i(LOG_TAG, "onEvent " + eventId + " " + map);
    }

    public static void onKVEventBegin(Context context, String eventId, Map<String, String> map, String flag) {
        Log.i(LOG_TAG, "onKVEventBegin " + eventId + " " + map + " " + flag);
    }

    public static void onKVEventEnd(Context context, String eventId, String flag) {
        Log.i(LOG_TAG, "onKVEventEnd " + eventId + " " + flag);
    }
}
