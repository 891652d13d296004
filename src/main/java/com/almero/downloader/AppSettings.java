/*
 * Lazily creates one process-wide holder for the app's private SharedPreferences file and an
 * editor on it. It also defines the key names used to store the access token, music folder and
 * user id.
 */
package com.almero.downloader;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSettings {
    private static AppSettings instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public static String preferencesName = "mypreferences";//имя идентификатора пользовательских настроек
    public static String accessTokenKey = "acesstoken";
    public static String musicFolderKey = "musicfolder";
    public static String userIdKey = "userid";

    AppSettings() {
        // Needs JamApplication.getInstance to be set, so it must not be built before
        // JamApplication.onCreate.
        preferences = JamApplication.getInstance().getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The first call builds the instance, and JamApplication.onCreate makes that call; every later
     * call returns the same object.
     */
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }


}
