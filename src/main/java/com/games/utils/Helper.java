/*
 * Small static helpers for screens: a language check on the first configured locale, short toasts,
 * and byte counts as text.
 */
package com.games.utils;

import android.content.Context;
import android.widget.Toast;

import java.util.Locale;

public class Helper {

    public static boolean isLanguageChinese(Context context) {
        return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    public static void showHint(Context context, String hint) {
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: 1023 gives 1023B, 1536 gives 1.5KB, 307200 gives 300.0KB. Locale.US keeps a dot as
     * the decimal mark in any locale.
     */
    public static String getHumanReadableSize(int bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        return bytes < 1024 * 1024 ? String.format(Locale.US, "%.1fKB", bytes / 1024f)
                : String.format(Locale.US, "%.1fMB", bytes / 1048576f);
    }
}
