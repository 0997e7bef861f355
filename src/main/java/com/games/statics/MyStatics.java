/*
 * Thin static wrappers around Umeng's MobclickAgent analytics: onResume and onPause forward
 * activity session events, onGamePlayed records a counted event with the game name, and
 * onGameBeginPlay and onGameEndPlay open and close a timed key-value event.
 */
package com.games.statics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Statics
 */
public class MyStatics {

    static final String UMENG_EVENT_GAME_COUNTER = "PLAY_ARCADE_GAME";
    
    static final String UMENG_EVENT_GAME_TIMER = "PLAY_ARCADE_GAME";
    
   
    /**
     * Pairs the timed begin and end calls; onGameEndPlay closes the event opened under this same
     * tag, so begin must come first.
     */
    static final String GAME_TIMER_TAG = "arcade_game_timer";
    
    /**
     * Umeng
     */
    public static void onResume(Context ctx) {
        MobclickAgent.onResume(ctx);
    }

    public static void onPause(Context ctx) {
        MobclickAgent.onPause(ctx);
    }

    public static void onGamePlayed(Context ctx, String gameName) {
        HashMap<String, String> evt = new HashMap<String, String>();
        evt.put("GAME_NAME", gameName);
        MobclickAgent.onEvent(ctx, UMENG_EVENT_GAME_COUNTER, evt);
    }
    
    public static void onGameBeginPlay(Context ctx, String gameName)
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("NAME", gameName); 
        MobclickAgent.onKVEventBegin(ctx, UMENG_EVENT_GAME_TIMER, map, GAME_TIMER_TAG);
    }
    
    public static void onGameEndPlay(Context ctx) {
        MobclickAgent.onKVEventEnd(ctx, UMENG_EVENT_GAME_TIMER, GAME_TIMER_TAG);
    }
    
}
