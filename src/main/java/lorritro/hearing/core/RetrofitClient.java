package lorritro.hearing.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance the services come from. The base URL is the system property
 * hearing.host, else Hearing.HOST_URL; callbacks run on the main looper.
 */
public class RetrofitClient {

    private static Retrofit mRetrofit;

    public static void init(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("hearing.host", Hearing.HOST_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public static <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }
}
