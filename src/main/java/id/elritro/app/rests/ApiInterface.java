/*
 * Declares the server's HTTP endpoints for Retrofit. Each method returns a Call that has not been
 * executed yet.
 */
package id.elritro.app.rests;

import id.elritro.app.callbacks.MusicCallback;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {
    /** The songs of one OST. */
    @GET("api/ost_song")
    Call<MusicCallback> OstSong(@Query("ost_id") String ost_id);
}
