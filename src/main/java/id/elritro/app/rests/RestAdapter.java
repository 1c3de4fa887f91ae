/*
 * Builds a Retrofit client with a Gson converter against BASE_URL. BASE_URL must end in a slash.
 * It is read on every createAPI call, so a change affects only clients built afterwards.
 */
package id.elritro.app.rests;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {
    /** The app's server, on this machine: stubs/server stands in for it. */
    public static String BASE_URL = "http://localhost:8080/";

    public static ApiInterface createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
