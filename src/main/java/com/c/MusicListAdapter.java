/*
 * Lists the songs held in MainApplication, one row per Song showing title, artist, duration and
 * size, and routes every row's download icon to one shared AttributionClickListener. The songs
 * reference is read from the application on construction, on notifyDataSetChanged and whenever it
 * is found null, so the rows follow whatever list the application currently holds.
 */
package com.c;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.a.DownloadManagerHelper;
import com.a.Song;
import com.musicmp3.downloader.MainApplication;
import com.musicmp3.downloader.R;

import java.util.ArrayList;

/**
 * Adapter utilizado para listar as músicas
 */
 public final class MusicListAdapter extends BaseAdapter {
    DownloadManagerHelper downloader;
    Context                context;
    private LayoutInflater inflater;
    ArrayList<Song> songs;
    private MainApplication app;
    /**
     * Field initializers run before the constructor body, so the listener receives this before
     * context and songs are set; it reads them only at click time.
     */
    private View.OnClickListener clickListener =  new AttributionClickListener(this);

    public MusicListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        app = MainApplication.getInstance();
        songs = app.songs;
    }
    @Override
	public final void notifyDataSetChanged(){
        // Re-reads the list before notifying, so a list object that was replaced in the
        // application is picked up.
        songs = MainApplication.getInstance().songs;
        super.notifyDataSetChanged(); 
      } 
      
    @Override
    public final int getCount() {
        if (songs == null) {
            songs = app.songs;
        }
        return songs.size();
    }

    @Override
    public final Object getItem(int position) {
        if (songs == null) {
            songs = app.songs;
        }
        if (songs != null) {
            // Positions past the end return null instead of throwing.
            if (position < songs.size()) {
                return songs.get(position);
            }
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MusicViewHolder holder;
        Song s=null;
        
        if(songs.size() > 0){
        	s = songs.get(position);
        }
        // New rows look up their child views once and cache them in a tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            holder = new MusicViewHolder();
            convertView = inflater.inflate(R.layout.music_list_view, parent, false);
            holder.songName = convertView.findViewById(R.id.song_name);
            holder.artistName = convertView.findViewById(R.id.artist_name);
            holder.duration = convertView.findViewById(R.id.duration);
            holder.size = convertView.findViewById(R.id.size);
            holder.downloadButton = convertView.findViewById(R.id.download);
            convertView.setTag(holder);


        } else {
            holder = (MusicViewHolder) convertView.getTag();
        }

        holder.songName.setText(s.title);
        holder.artistName.setText(s.artist);
        holder.duration.setText(s.duration);
        holder.size.setText(s.fileSize);
        // Set on every bind because a recycled row may now show a different position.
        holder.downloadButton.setTag(position);
        holder.downloadButton.setOnClickListener(clickListener);

        return convertView;
    }

}
