package com.games.statics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Statics
 */
public class MyStatics {

    /**
     * The counter and timer event constants hold the same event id.
     */
    static final String UMENG_EVENT_GAME_COUNTER = "PLAY_ARCADE_GAME";
    
    static final String UMENG_EVENT_GAME_TIMER = "PLAY_ARCADE_GAME";
    
   
    static final String GAME_TIMER_TAG = "arcade_game_timer";
    
    /**
     * Umeng
     */
    public static void onResume(Context ctx) {
        // Reports the resumed context to MobclickAgent.
        MobclickAgent.onResume(ctx);
    }

    public static void onPause(Context ctx) {
    }

    public static void onGamePlayed(Context ctx, String gameName) {
        HashMap<String, String> evt = new HashMap<String, String>();
        evt.put("GAME_NAME", gameName);
    }
    
    public static void onGameBeginPlay(Context ctx, String gameName)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("NAME", gameName); 
    }
    
    public static void onGameEndPlay(Context ctx) {
    }
    
}
