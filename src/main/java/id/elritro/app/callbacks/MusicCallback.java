/*
 * Gson fills these public fields from the JSON response. If a field is absent, its initializer
 * stays, so the list is empty and the status is an empty string rather than null.
 */
package id.elritro.app.callbacks;

import id.elritro.app.models.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to ApiInterface.OstSong. status is "1" when the OST's songs are listed.
 */
public class MusicCallback {
    public String status = "";
    public int count = 0;
    public List<Music> music_list = new ArrayList<>();
}
