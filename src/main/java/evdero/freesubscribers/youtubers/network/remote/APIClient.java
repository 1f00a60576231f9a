/*
 * Builds and caches two Retrofit clients, one for WebClient.SERVER_URL and one for
 * Constants.GOOGLE_SERVER_URL. Each getter reuses its cached client and rebuilds it only when none
 * exists or its base URL string no longer equals the constant. Both convert JSON with Gson.
 */
package evdero.freesubscribers.youtubers.network.remote;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import evdero.freesubscribers.youtubers.WebClient;
import evdero.freesubscribers.youtubers.utils.Constants;

public class APIClient {

    private static Retrofit retrofit = null;
    private static Retrofit googleRetrofit = null;

    public static Retrofit getClient() {
        // The check compares exact strings, so the constant must match Retrofit's normalized form
        // of the URL, trailing slash included, or a new client is built on every call.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(WebClient.SERVER_URL)) {
            retrofit = build(WebClient.SERVER_URL);
        }
        return retrofit;
    }

    public static Retrofit getGoogleClient() {
        if (googleRetrofit == null || !googleRetrofit.baseUrl().toString().equals(Constants.GOOGLE_SERVER_URL)) {
            googleRetrofit = build(Constants.GOOGLE_SERVER_URL);
        }
        return googleRetrofit;
    }

    // Callbacks run on the main thread, as Retrofit does on the device.
    private static Retrofit build(String baseUrl) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Each build makes its own OkHttpClient, so the two Retrofit clients share no connection
        // pool.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
