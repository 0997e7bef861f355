/*
 * Calls each MyStatics entry point once and checks, through the log lines of the MobclickAgent
 * stub, which analytics call each one makes, with which event ID, map and flag.
 */
package com.games.statics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyStaticsTest {
    @Test
    public void eachCallReachesTheAnalytics() {
        Context ctx = RuntimeEnvironment.getApplication();
        MyStatics.onResume(ctx);
        MyStatics.onGamePlayed(ctx, "mslug");
        MyStatics.onGameBeginPlay(ctx, "mslug");
        MyStatics.onGameEndPlay(ctx);
        MyStatics.onPause(ctx);
        // onGamePlayed sends an event whose map key is GAME_NAME, while onGameBeginPlay uses NAME
        // and the arcade_game_timer flag, which onGameEndPlay closes by flag alone without a map.
        assertEquals(List.of("onResume",
                "onEvent PLAY_ARCADE_GAME {GAME_NAME=mslug}",
                "onKVEventBegin PLAY_ARCADE_GAME {NAME=mslug} arcade_game_timer",
                "onKVEventEnd PLAY_ARCADE_GAME arcade_game_timer",
                "onPause"),
                ShadowLog.getLogsForTag("MobclickAgent").stream().map(item -> item.msg).toList());
    }
}
