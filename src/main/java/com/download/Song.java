/*
 * Plain mutable record of one listed upload's texts and file id.
 */
package com.download;

/**
 * One ccMixter upload with its mp3 file, as XmlRequester.parseSongs fills it.
 *
 */
public final class Song {
	public String name, artist, pageUrl, featuring, downloadUrl, size, duration;
	public int fileId;
}
