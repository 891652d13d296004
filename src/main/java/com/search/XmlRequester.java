/*
 * Runs song searches against a remote JSON query API and reports each outcome to the activity.
 * search builds the request URL and starts a thread running RequestRunnable, which calls
 * readResponse and then parseSongs. These post messages through a Handler bound to the thread that
 * created the requester, so handleMessage runs there and passes start, success or error with the
 * request id to JamActivity.handleResult. The instance is a lazily created singleton that keeps
 * the first context it was given until reset, and every search rewrites the shared fields
 * requestUrl and response.
 */
package com.search;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.almero.downloader.JamActivity;
import com.download.Song;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class for sending request to remote server
 *
 */
public final class XmlRequester implements Handler.Callback {
	
	/** Reference to instance of {@link android.os.Handler} class */
	Handler handler = new Handler(this);
	
	/** Reference to instance of {@link Song} class*/
	Song song;
	
	/** Instance of context of current activity */
	private Context context;

	private URL url;
	
	private InputStream inputStream;
	
	/** Instance of {@link java.net.HttpURLConnection} class creates a connection with remote url */
	private HttpURLConnection connection;
	
	/** Response's content */
	String response;
	
	/**
	 * Set by search before the worker thread starts, and read by readResponse on that thread.
	 */
	private String requestUrl;

	/** Default private constructor for XmlRequester */
	private XmlRequester(Context context) {
		this.context = context;
	}
	
	/**
	 * Parses a JSON array of uploads into songs and posts 12301 with the list as obj. It posts
	 * 12302 instead if any required key is missing or the text is not a JSON array, and in that
	 * case no partial list is sent.
	 */
	static void parseSongs(XmlRequester xmlRequester, String response, int requestId) {
		ArrayList<Song> songs = new ArrayList<Song>();
        try {
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject upload = jsonArray.getJSONObject(i);
                xmlRequester.song = new Song();
                xmlRequester.song.name = upload.getString("upload_name");
                xmlRequester.song.artist = upload.getString("user_name");
                xmlRequester.song.pageUrl = upload.getString("file_page_url");
                // Any failure here, such as a missing upload_extra object, is swallowed, so the
                // song keeps whatever featuring value a new Song has.
                try {
                    JSONObject uploadExtra = upload.getJSONObject("upload_extra");
                    xmlRequester.song.featuring = uploadExtra.getString("featuring");
                }
                catch (Exception e){
                    // featuring is optional
                }

                JSONArray files = upload.getJSONArray("files");
                // Only files whose file_nicname is mp3 produce a song, so an upload with none is
                // left out of the result.
                if (files.length() != 0) {
                    for (int j = 0; j < files.length(); j++) {
                        JSONObject file = files.getJSONObject(j);
                        if (file.getString("file_nicname").equals("mp3")) {
                            xmlRequester.song.downloadUrl = file.getString("download_url");
                            String size = file.getString("file_filesize");
                            // calculate size string
                            size = size.substring(2, size.length() - 1);
                            xmlRequester.song.size = size;
                            xmlRequester.song.fileId = Integer.parseInt(file.getString("file_id"));

                            JSONObject fileInfo = file.getJSONObject("file_format_info");
                            xmlRequester.song.duration = fileInfo.getString("ps");
                            songs.add(xmlRequester.song);
                        }
                    }
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Message message = xmlRequester.handler.obtainMessage(12302, requestId, 0);
            message.sendToTarget();
            return;
        }

        // sendToTarget queues the message on the handler's looper, so the list reaches
        // handleMessage on the creating thread.
        Message message = xmlRequester.handler.obtainMessage(12301, requestId, 0, songs);
        message.sendToTarget();

    }
	
	/**
	 * A null tags value gives a text search on the URL-encoded term; otherwise the query requires
	 * the given tags, inserted as passed, and sets stype=all.
	 */
	public void search(String search, String tags, int requestId) {


        if (tags == null){
            requestUrl = "http://ccmixter.org/api/query?" +
                    "format=json" +
                    "&lic=by" +
                    "&sort=rank" +
                    "&search=" + Uri.encode(search) +
                    "&limit=default" +
                    "&offset=0";
        }
        else {
            requestUrl = "http://ccmixter.org/api/query?" +
                    "format=json" +
                    "&stype=all" +
                    "&lic=by" +
                    "&sort=rank" +
                    "&reqtags=" + tags +
                    "&limit=default" +
                    "&offset=0";
        }
        RequestRunnable runnable = new RequestRunnable(this, requestId);
        // Each call starts its own thread, and the request id travels with the runnable so the
        // activity can tell results apart.
        new Thread(runnable).start();
	}
	
	/**
	 * Returns the whole body with line breaks removed, since readLine strips them. On a malformed
	 * URL or an IO failure it posts 12302 and returns an empty string.
	 */
	String readResponse(int requestId) {
		String result = "";
		// read the response
		try {
            StringBuilder builder = new StringBuilder();
            url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            try {
                inputStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(this.inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
            }
            finally {
                if (this.inputStream != null) this.inputStream.close();
            }
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
			// send an error message back to UI
			Message message = handler.obtainMessage(12302, requestId, 0);
			message.sendToTarget();
		}
		catch (IOException e) {
			e.printStackTrace();
			// send an error message back to UI
			Message message = handler.obtainMessage(12302, requestId, 0);
			message.sendToTarget();
		}
		return result;
	}

	/** Handler's call back method */
	@Override
	public boolean handleMessage(Message message) {
		System.out.println(message.arg1);
		// Each known code is passed on with arg1, the request id, and obj, which holds the song
		// list on success; context must be a JamActivity or the cast throws.
		switch (message.what) {
		case 12301:
			((JamActivity) context).handleResult(12301,
					message.arg1, message.obj);
			Log.e("XmlRequester", "REQUEST_SUCCESFUL");
			return true;
		case 12302:
			((JamActivity) context).handleResult(12302,
					message.arg1, message.obj);
			Log.e("XmlRequester", "REQUEST_ERROR");
			return true;
		case 12303:
			((JamActivity) context).handleResult(12303,
					message.arg1, message.obj);			
			Log.e("XmlRequester", "REQUEST_START");
			return true;
		default:
			break;
		}
		return false;
	}
	
	/** Instance of XmlRequester class */
	private static XmlRequester instance;
	
	/**
	 * Accessor for instance of XmlRequester class (Singleton)
	 * 
	 * @param context
	 *            - current activity's context
	 * @return instance of XmlRequester class
	 */	
	public static XmlRequester getInstance(Context context) {
		// Later calls return the same object and ignore their context, so binding a different
		// context requires calling reset first.
		if (instance == null) instance = new XmlRequester(context);
		return instance;
	}
	
	/** Reset the instance of XmlRequester class */
	public static void reset() {
		// The next getInstance builds a fresh requester with a new Handler and context.
		instance = null;
	}

}
