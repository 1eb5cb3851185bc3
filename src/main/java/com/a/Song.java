/*
 * Plain mutable holder for one song's title, artist, links, size, duration and numeric file id.
 */
package com.a;

/**
 * Uma música encontrada no ccMixter
 */
public final class Song {
    public String title;
    public String artist;
    public String pageUrl;
    public String featuring;
    public String downloadUrl;
    public String fileSize;
    public String duration;
    public int    fileId;
}
