/*
 * Holds a shared DownloadManager handle and the context it came from. The download button handler
 * creates it lazily through the public static instance field and stores the id of its last
 * enqueued download here.
 */
package com.download;

import android.app.DownloadManager;
import android.content.Context;

import com.almero.downloader.JamApplication;

/**
 * Class for easier downloading on android platform, based on native DownloadManager
 *
 */
public final class Downloader {
	
	/** Current download id */
	public long downloadId;

	/** Android's provided download manager*/
	public DownloadManager manager;

	/** Application's context */
	public Context context;

	private JamApplication app;
	
	public Downloader(Context context) {
		app = JamApplication.getInstance();
		this.context = context;
		manager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}
	
	/** Static singleton instance of Downloader class */
	public static Downloader instance;
}
