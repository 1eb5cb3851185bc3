/*
 * Runs one ccMixter search off the main thread. It posts a start message, fetches the JSON array
 * of uploads and turns each upload into a Song with title, artist, page URL, optional featuring
 * artist and the data of its mp3 file. It then posts the list as a success message, or posts an
 * error message if parsing fails.
 */
package com.d;

import com.a.Song;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchTask implements Runnable {
	final CcMixterRequester requester;
	final int               reqId;
	final String            queryUrl;
	
	SearchTask(CcMixterRequester requester, int reqId, String queryUrl) {
		this.requester = requester;
		this.reqId = reqId;
		this.queryUrl = queryUrl;
	}
	
	@Override
	public final void run() {
        JSONArray rawSongs;
        JSONObject song;
        JSONArray files;
        Song currentTrack;

        // Posted before the network call, so the start message reaches the handler before any
        // result.
        requester.handler.obtainMessage(12303, reqId, 0).sendToTarget();
        String response = requester.fetchResponse(queryUrl, reqId);

        ArrayList<Song> songs = new ArrayList<Song>();
        try {
            rawSongs = new JSONArray(response);
            for (int ii = 0; ii < rawSongs.length(); ii++) {
                song = rawSongs.getJSONObject(ii);
                currentTrack = new Song();
                String value = song.getString("upload_name");
                currentTrack.title = value;
                value = song.getString("user_name");
                currentTrack.artist = value;
                value = song.getString("file_page_url");
                currentTrack.pageUrl = value;
				try {
					// Any failure here leaves featuring null, which AttributionClickListener
					// treats like an empty value.
					value = song.getJSONObject("upload_extra").getString("featuring");
					currentTrack.featuring = value;
				} catch (Exception e) {
					// "featuring" é opcional
				}

                files = song.getJSONArray("files");
                if (files.length() != 0) {
                    for (int jj = 0; jj < files.length(); jj++) {
                        song = files.getJSONObject(jj);
                        // Only uploads with a file nicknamed mp3 are added to the list; the others
                        // are skipped.
                        if (song.getString("file_nicname").equals("mp3")) {
                            value = song.getString("download_url");
							currentTrack.downloadUrl = value;
							value = song.getString("file_filesize");
							currentTrack.fileSize = value;
							value = song.getString("file_id");
							currentTrack.fileId = Integer.parseInt(value);

							// ps from file_format_info is stored as the duration text shown in the
							// list.
							value = song.getJSONObject("file_format_info").getString("ps");
							currentTrack.duration = value;

							songs.add(currentTrack);
						}
					}
				}
            }
        } catch (JSONException e) {
            e.printStackTrace();

            requester.handler.obtainMessage(12302, reqId, 0).sendToTarget();
            return;
        }
        // The list travels as the message obj, and an empty list still counts as success.
        requester.handler.obtainMessage(12301, reqId, 0, songs).sendToTarget();

	}
}
