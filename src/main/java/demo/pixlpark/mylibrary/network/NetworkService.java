package demo.pixlpark.mylibrary.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app. The server address and the public key are string
 * resources (api_base_url, api_public_key).
 */
public class NetworkService {
    /**
     * One client serves the whole process; only the first call's context supplies the base URL.
     */
    private static Retrofit retrofit;

    /**
     * The client is built on the first call and reused afterwards. Its Gson reads and writes only
     * the fields marked with @Expose, as the models are annotated.
     */
    public static synchronized Retrofit getRetrofitClient(Context context) {
        // The check runs under the class lock, so two threads never build two clients.
        if (retrofit == null) {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            // Retrofit's builder throws unless the base URL ends with '/'.
            retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    // the screens handle every answer on the main thread
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build();
        }
        return retrofit;
    }

    /**
     * The key sent to /app/init for a new app token.
     */
    public static String getPublicKey() {
        return Lib0.getContext().getString(R.string.api_public_key);
    }
}
