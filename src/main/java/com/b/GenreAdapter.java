/*
 * Supplies grid cells for genres from two parallel arrays, pairing each name with the image
 * resource at the same index, and the names array sets the cell count.
 */
package com.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.musicmp3.downloader.MainActivity;
import com.musicmp3.downloader.R;

public final class GenreAdapter extends BaseAdapter {
    /**
     * Static, so every GenreAdapter shares one inflater, replaced by whichever constructor ran
     * last.
     */
    private static LayoutInflater inflater = null;

    String[] genreNames;
    int[]    genreImages;
    Context  context;

    public GenreAdapter(MainActivity context, String[] genreNames, int[] genreImages) {
        this.genreNames = genreNames;
        this.context = context;
        this.genreImages = genreImages;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return genreNames.length;
    }

    @Override
    public final Object getItem(int pos) {
        // Returns the position itself, boxed as an Integer, not a genre.
        return pos;
    }

    @Override
    public final long getItemId(int pos) {
        return pos;
    }

    @Override
    public final View getView(int pos, View view, ViewGroup vg) {
        View rowView;
        GenreViewHolder holder;

        holder = new GenreViewHolder(this);
        // Inflates a fresh row on each call without looking at the passed view, and the holder is
        // not attached as a tag.
        rowView = inflater.inflate(R.layout.gridview_item, null);
        holder.genreText = rowView.findViewById(R.id.genre_text);
        holder.genreImage = rowView.findViewById(R.id.genre_image);

        holder.genreText.setText(genreNames[pos]);
        // genreImages must be at least as long as genreNames, or a later position throws
        // ArrayIndexOutOfBoundsException.
        holder.genreImage.setImageResource(genreImages[pos]);

        return rowView;
    }
}
