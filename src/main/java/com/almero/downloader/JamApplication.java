/*
 * Keeps a static reference to the running Application, set in onCreate, and holds the current
 * search results. It creates AppSettings only after that reference is set, because the AppSettings
 * constructor reads it.
 */
package com.almero.downloader;

import android.app.Application;

import com.download.Song;

import java.util.ArrayList;

public class JamApplication extends Application {
    private static JamApplication instance;
    public ArrayList<Song> songs = new ArrayList<Song>();

    private AppSettings settings;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = AppSettings.getInstance();
    }


    public static JamApplication getInstance() {
        return instance;
    }
}
