/*
 * Wraps two private SharedPreferences files. set and get work on "AppPreferences", while
 * setNonRemoval and getNonRemovalString work on "AppNonRemovalPreferences". Writes use apply: a
 * read through the same instance sees the new value at once, and the disk write finishes later.
 */
package com.melvevia.graminsewa.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences. Values set with setNonRemoval go to a store of their own, which is kept
 * when the app's data is cleared on logout.
 */
public class AppPreferences {
    private final SharedPreferences preferences, nonRemovalPreferences;

    public AppPreferences(Context context) {
        // MODE_PRIVATE keeps both files readable only by this app's own user id.
        preferences = context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
        nonRemovalPreferences = context.getSharedPreferences("AppNonRemovalPreferences", Context.MODE_PRIVATE);
    }

    public void set(String key, String value) {
        // apply returns before the value reaches disk, so a process killed right after may lose
        // it.
        preferences.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A key never set reads as null, not as an empty string.
        return preferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        // A key never set reads as false, so false cannot tell "not done" apart from "never
        // stored".
        return preferences.getBoolean(key, false);
    }

    public void setNonRemoval(String key, String value) {
        // Kept apart from preferences, so clearing that store leaves these values in place.
        nonRemovalPreferences.edit().putString(key, value).apply();
    }

    public String getNonRemovalString(String key) {
        return nonRemovalPreferences.getString(key, null);
    }
}
