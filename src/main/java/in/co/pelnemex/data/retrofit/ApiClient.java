/*
 * Builds Retrofit instances for the login API from shared static pieces: one Gson with the
 * envelope-unwrapping adapter factory, and one OkHttp client with basic request logging, a
 * 60-second connect timeout and a 120-second read timeout. getClient makes a new Retrofit on each
 * call but reuses those pieces and adds the Rx error-handling call adapter. It takes the base URL
 * from the api.base.url system property, falling back to the build constant.
 */
package in.co.pelnemex.data.retrofit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.co.pelnemex.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new ItemTypeAdapterFactory())
            .create();

    private static final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
    private static final OkHttpClient client;

    static {
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        client = new OkHttpClient.Builder().addInterceptor(interceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build();
    }

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .baseUrl(System.getProperty("api.base.url", BuildConfig.API_BASE_URL))
                .build();
    }
}
