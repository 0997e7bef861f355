/*
 * Stand-in for the emulator engine, which this project does not hold: it only shows the ROM
 * file that it was started with, as its title.
 */
package com.games.core;

import android.app.Activity;
import android.os.Bundle;

public class EmulatorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getData().getPath());
    }
}
