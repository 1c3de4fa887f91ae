/*
 * Holds the four string fields of one song, with read-only getters. Gson fills the private fields
 * by name, both from the server's JSON and when StorageUtil reloads a stored playlist. The
 * constructor builds songs in code.
 */
package id.elritro.app.models;

/**
 * A song of an OST, as the server lists it in MusicCallback.music_list.
 */
public class Music {
    private String music_id;
    private String music_title;
    private String music_image;
    private String music_url;

    public Music(String music_id, String music_title, String music_image, String music_url) {
        this.music_id = music_id;
        this.music_title = music_title;
        this.music_image = music_image;
        this.music_url = music_url;
    }

    public String get_music_id() {
        return music_id;
    }

    public String get_music_title() {
        return music_title;
    }

    public String get_music_image() {
        return music_image;
    }

    public String get_music_url() {
        return music_url;
    }
}
