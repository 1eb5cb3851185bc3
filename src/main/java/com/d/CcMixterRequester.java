/*
 * Queries the ccMixter API for CC BY tracks and reports progress back to the creating activity.
 * search builds the query URL and starts a SearchTask on a new thread. The task calls
 * fetchResponse for the raw JSON and posts start, error and success messages to handler.
 * handleMessage forwards each message, together with its callback id, to
 * MainActivity.handleLoadState on the handler's thread. One instance is kept in a static field
 * until clearInstance.
 */
package com.d;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.Song;
import com.musicmp3.downloader.MainActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public final class CcMixterRequester implements Handler.Callback {
    Handler            handler;
    String             response;
	Song currentTrack;
	private HttpURLConnection connection;
	private InputStream inputStream;
	private Context context;
	private URL url;
	private String queryUrl;

	private static CcMixterRequester instance;
	
	/**
	 * The context is taken only on the first call; later contexts are ignored until clearInstance
	 * resets the singleton.
	 */
	public static CcMixterRequester getInstance(Context pActivity) {
		if (instance == null) {
			instance = new CcMixterRequester(pActivity);
		}
		return instance;
	}
	private CcMixterRequester(Context context) {
        // A Handler built this way is bound to the Looper of the calling thread, so the
        // constructor must run on a thread with a Looper, and messages sent from worker threads
        // are handled there.
        handler = new Handler(this);
        this.context = context;
    }
    
	/*
	 *  Monta a consulta ao ccmixter.org e dispara a busca em outra thread
	 */
    public final void search(String str, String filter, int callbackId) {
        // With a filter, the tag filter replaces the text search: str is ignored and filter goes
        // into reqtags as it is.
        if (filter == null) {
            queryUrl = "http://ccmixter.org/api/query?format=json&lic=by&sort=rank&search=" + encode(str)
                    + "&limit=default&offset=0";
        } else {
            queryUrl = "http://ccmixter.org/api/query?format=json&stype=all&lic=by&sort=rank&reqtags=" + filter
                    + "&limit=default&offset=0";
        }
        // The task gets its own copy of the URL, so a later search that overwrites queryUrl does
        // not change it.
        SearchTask task = new SearchTask(this, callbackId, queryUrl);
        new Thread(task).start();
    }

	private static String encode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Reads the whole body line by line, joining the lines without separators; on a bad URL or an
	 * I/O error it posts an error message and returns the empty string.
	 */
	String fetchResponse(String queryUrl, int callbackId){
		String result = "";
		try {
			URL url = new URL(queryUrl);
			HttpURLConnection connection= (HttpURLConnection) url.openConnection();
			InputStream inputStream = null;
			try {
				inputStream = connection.getInputStream();
				String line;
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder builder = new StringBuilder();

				while ((line = bufferedReader.readLine()) != null) {
					builder.append(line);
				}
				result = builder.toString();
			} finally {
				if (inputStream != null) inputStream.close();
			}
			return result;
		} catch (MalformedURLException e) {
            e.printStackTrace();
			handler.obtainMessage(12302, callbackId, 0).sendToTarget();
			return result;
		} catch (IOException e) {
            e.printStackTrace();
            handler.obtainMessage(12302, callbackId, 0).sendToTarget();
			return result;
		}
	}

    @Override
    public final boolean handleMessage(Message message) {
        // context must be a MainActivity, since each case casts it; arg1 carries the callback id
        // and obj carries the song list on success.
        switch (message.what) {
		    case 12303:
                ((MainActivity) context).handleLoadState(12303, message.arg1, message.obj);
			    Log.e("CcMixterRequester", "REQUEST_START");
			    return true;
		    case 12302:
                ((MainActivity) context).handleLoadState(12302, message.arg1, message.obj);
			    Log.e("CcMixterRequester", "REQUEST_ERROR");
			    return true;
		    case 12301:
                ((MainActivity) context).handleLoadState(12301, message.arg1, message.obj);
                Log.e("CcMixterRequester", "REQUEST_SUCCESFUL");
                return true;
	    }
	    return false;
    }
    public static void clearInstance(){
        instance = null; 
    }
}
