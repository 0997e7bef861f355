/*
 * Reads a text asset as UTF-8 and keeps all its lines in memory. open loads them or sets them to
 * null, readLines hands out that same array, and close drops it.
 */
package com.games.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class TextAssetFile {

    private final Context mContext;
    /**
     * null before open, after close, and after a failed open.
     */
    private String[] mLines;

    public TextAssetFile(Context context) {
        mContext = context;
    }

    public void open(String name) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(name), StandardCharsets.UTF_8))) {
            // lines() reports read errors as UncheckedIOException, which is why both kinds are
            // caught. A failed open drops the lines from any earlier successful open.
            mLines = reader.lines().toArray(String[]::new);
        } catch (IOException | UncheckedIOException e) {
            mLines = null;
        }
    }

    /** Returns the asset's lines, or null when it could not be opened or read. */
    public String[] readLines() {
        return mLines;
    }

    public void close() {
        mLines = null;
    }
}
