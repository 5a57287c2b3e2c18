package ac.restaurants.brisket.retrofit;

import ac.restaurants.brisket.R;
import ac.restaurants.brisket.utility.MyApplication;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of the store on the base URL setting (R.string.base_url).
 * Plain-text replies (tokens, true/false) are read by the scalars converter, JSON by Gson.
 */
public class ApiClient {

    /**
     * Shared base. Clients made with newBuilder share its connection pool and dispatcher, so a new
     * service adds no new pool.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    /**
     * A non-empty token is sent as "Authorization: Bearer token". Replies are handed to the
     * callbacks on the main thread.
     */
    public static <S> S createService(Class<S> serviceClass, String token) {
        HttpUrl baseUrl = HttpUrl.get(MyApplication.getInstance().getString(R.string.base_url));
        // Callbacks update views, so they are posted to the main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient(baseUrl, token))
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(serviceClass);
    }

    /**
     * While the base URL names this machine (a local store), requests to other hosts are sent to
     * the base URL's host too, path and query kept, so that the push service is reached there.
     */
    private static OkHttpClient httpClient(HttpUrl baseUrl, String token) {
        // Only these two exact host strings count as local; any other name for this machine does
        // not.
        boolean localStore = baseUrl.host().equals("127.0.0.1") || baseUrl.host().equals("localhost");
        return BASE_CLIENT.newBuilder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    Request.Builder builder = request.newBuilder();
                    HttpUrl url = request.url();
                    // Scheme and port follow the base as well, so a request meant for another host
                    // on its default port reaches the local port.
                    if (localStore && !url.host().equals(baseUrl.host())) {
                        builder.url(url.newBuilder()
                                .scheme(baseUrl.scheme())
                                .host(baseUrl.host())
                                .port(baseUrl.port())
                                .build());
                    }
                    // Null and "" both mean no header; SplashActivity passes "" when it requests
                    // the admin token.
                    if (token != null && !token.isEmpty()) {
                        builder.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
    }
}
