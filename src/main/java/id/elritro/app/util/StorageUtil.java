/*
 * Saves the playlist as Gson JSON and the current index as an int in one private preferences file,
 * written asynchronously with apply. Every instance reads the same file, so the activity that
 * stores and the service that loads share no object.
 */
package id.elritro.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.elritro.app.models.Music;

import java.util.ArrayList;

/**
 * The playlist and the index of the song to play, kept in SharedPreferences for
 * MediaPlayerService.
 */
public class StorageUtil {
    private static final String STORAGE = "id.elritro.app.STORAGE";
    private final SharedPreferences preferences;

    public StorageUtil(Context context) {
        preferences = context.getSharedPreferences(STORAGE, Context.MODE_PRIVATE);
    }

    public void storeAudio(ArrayList<Music> arrayList) {
        preferences.edit().putString("audioArrayList", new Gson().toJson(arrayList)).apply();
    }

    /**
     * When nothing is stored, the string is null and Gson returns null, not an empty list.
     */
    public ArrayList<Music> loadAudio() {
        return new Gson().fromJson(preferences.getString("audioArrayList", null),
                new TypeToken<ArrayList<Music>>() {}.getType());
    }

    public void storeAudioIndex(int index) {
        preferences.edit().putInt("audioIndex", index).apply();
    }

    public int loadAudioIndex() {
        // -1 means no index has been stored yet.
        return preferences.getInt("audioIndex", -1);
    }

    public void clearCachedAudioPlaylist() {
        // clear removes both keys and anything else in this preferences file.
        preferences.edit().clear().apply();
    }
}
