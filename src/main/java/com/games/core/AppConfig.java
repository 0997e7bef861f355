/*
 * Holds the external storage root path, read once when the class loads.
 */
package com.games.core;

import android.os.Environment;

public class AppConfig {
    public static final String SDCARD_DIR = Environment.getExternalStorageDirectory().getPath();
}
