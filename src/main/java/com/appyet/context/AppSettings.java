/*
 * Wraps the app's default SharedPreferences and reports whether the dark theme is on, reading the
 * stored value on each call.
 */
package com.appyet.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// The user's settings, kept in the app's default SharedPreferences
public class AppSettings {

    public static final String KEY_DARK_THEME = "dark_theme";

    private final SharedPreferences preferences;

    public AppSettings(final Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isDarkTheme() {
        // An unset key reads as false, so the light theme is the default.
        return preferences.getBoolean(KEY_DARK_THEME, false);
    }
}
