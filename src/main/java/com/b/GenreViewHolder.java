package com.b;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Classe responsável por armazenar o item a ser usado no Grid
 */
public final class GenreViewHolder {

    /**
     * Refers back to the adapter that built this holder.
     */
    final GenreAdapter adapter;
    ImageView genreImage;
    TextView  genreText;

    public GenreViewHolder(GenreAdapter adapter) {
        this.adapter = adapter;
    }
}
