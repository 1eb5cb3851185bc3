package com.c;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Classe responsável por armazenar o item a ser usado na lista
 */
public final class MusicViewHolder {
    /**
     * Child views of one list row, cached through setTag so findViewById runs once per row.
     */
    ImageView  downloadButton;
    TextView   songName;
    TextView   artistName;
    TextView   duration;
    TextView   size;

}
