/*
 * Builds one shared ApiService on first use. Its OkHttp interceptor reads the stored token on
 * every request, so a token saved after login is used from the next call on without rebuilding the
 * client.
 */
package com.rallalio.mylibrary.net;

import com.kx.advertising.R;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.utils.SPUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 持有 Retrofit；地址取自 R.string.base_url，每个请求带上已存的 token
 */
public class RetrofitClient {
    private static ApiService api;

    /**
     * The method is synchronized, so concurrent first calls still build only one client.
     * BasisInfo.context must already be set by MyApp.onCreate, or the baseUrl lookup fails.
     */
    public static synchronized ApiService api() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // The token is read per request rather than when the client is built, so
                        // logging in or out takes effect at once.
                        String token = SPUtils.getToken();
                        // An empty token sends no header at all instead of an empty one.
                        if (!token.isEmpty()) {
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            // Retrofit rejects a base URL whose path does not end in '/', so the base_url string
            // must keep its trailing slash.
            api = new Retrofit.Builder()
                    .baseUrl(BasisInfo.context.getString(R.string.base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }
}
