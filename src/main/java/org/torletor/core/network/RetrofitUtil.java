/*
 * Builds the ApiService that every network call uses, once and lazily, and reshapes each request
 * just before it leaves. A params map attached to the OkHttp request as its Map tag is added to
 * the URL as query parameters. The current login token is then set as a header. Both are read on
 * every request, so a login or logout takes effect without rebuilding the client.
 */
package org.torletor.core.network;

import com.lorvoro.social.manager.UserManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit client of the app. Every answer comes back as the raw JSON text; the params map
 * of a request goes as its query string, and the login token saved by UserManager.login goes with
 * each request in the {@code token} header.
 */
public final class RetrofitUtil {

    /**
     * It is volatile so that a thread seeing it non-null also sees the fully built service;
     * service() reads it once into a local.
     */
    private static volatile ApiService service;

    private RetrofitUtil() {
    }

    public static ApiService service() {
        ApiService s = service;
        if (s == null) {
            synchronized (RetrofitUtil.class) {
                // Checked again under the lock because two threads may both have seen null, and
                // only the first should build the client.
                if ((s = service) == null) {
                    service = s = create();
                }
            }
        }
        return s;
    }

    private static ApiService create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Params travel on the request as its tag keyed by Map.class; a request with
                    // no such tag, or with an empty map, keeps its URL unchanged.
                    Map<?, ?> params = request.tag(Map.class);
                    if (params != null && !params.isEmpty()) {
                        HttpUrl.Builder url = request.url().newBuilder();
                        for (Map.Entry<?, ?> param : params.entrySet()) {
                            // Each value goes through String.valueOf and HttpUrl encodes it; {a=1,
                            // b=x} on /path gives /path?a=1&b=x, after any query the URL already
                            // had.
                            url.addQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
                        }
                        request = request.newBuilder().url(url.build()).build();
                    }
                    // The token is read per request, not when the client is built; header()
                    // replaces any token header the service method already set.
                    String token = UserManager.instance().getToken();
                    if (token != null && !token.isEmpty()) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(ApiFactory.HOST_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
