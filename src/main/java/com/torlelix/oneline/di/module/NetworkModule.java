/*
 * Provides the HTTP stack: fresh OkHttp and Retrofit builders, an OkHttpClient with a disk cache,
 * timeouts and a header interceptor, a Retrofit bound to that client, and the ApiService proxy
 * created from it. The interceptor checks connectivity before the call and again after it. When
 * online it tags requests with device and app details, and in both cases it rewrites the response
 * Cache-Control so that cached data can be served offline.
 */
package com.torlelix.oneline.di.module;

import android.os.Build;
import android.support.annotation.NonNull;

import com.torlelix.oneline.App;
import com.torlelix.oneline.model.remote.api.ApiService;
import com.torlelix.oneline.util.AppInfo;
import com.torlelix.oneline.util.NetworkUtils;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class NetworkModule {

    @Provides
    Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Provides
    OkHttpClient.Builder provideOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    @Provides
    Retrofit provideRetrofit(Retrofit.Builder builder, OkHttpClient client) {
        // The base URL comes from the system property oneline.server.url when that property is
        // set, and otherwise from the default passed to getProperty.
        return buildRetrofit(builder, client, System.getProperty("oneline.server.url", "http://www.server.example"));
    }

    @Provides
    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        // The cache directory sits under the app's cache directory, so App.getInstance() must
        // already be available when the first client is built.
        File httpCacheDirectory = new File(App.getInstance().getCacheDir(), "OKhttpFileCacle");
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        Interceptor headerInterceptor = createHeaderInterceptor();

        // The same interceptor instance is registered at both levels. In OkHttp the application
        // interceptor runs once per call, including calls answered from the cache, while the
        // network interceptor runs only when a request actually goes to the network.
        builder.addNetworkInterceptor(headerInterceptor);
        builder.addInterceptor(headerInterceptor);
        builder.cache(cache);
        // A connection attempt may take up to 10 seconds, and each read or write up to 20.
        // retryOnConnectionFailure lets OkHttp retry some failed connections on its own.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        return builder.build();
    }

    @NonNull
    private Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Headers are added only when NetworkUtils reports a connection. When offline, the
                // request passes on unchanged.
                if (NetworkUtils.isNetworkAvailable(App.getInstance())) {
                    // User-Agent is removed before being added and the others are set with header(),
                    // so each header has one value, though this interceptor runs at both levels.
                    request = request.newBuilder()
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", AppInfo.getUserAgent())
                            .header("devicename", Build.MODEL)
                            .header("client", "android")
                            .header("vername", AppInfo.getVersionName(App.getInstance()))
                            .header("vercode", AppInfo.getVersionCode(App.getInstance()))
                            .build();
                }
                okhttp3.Response response = chain.proceed(request);
                if (NetworkUtils.isNetworkAvailable(App.getInstance())) {
                    // With max-age set to 0, the rewritten header gives the response no freshness
                    // period, so it counts as stale immediately.
                    int maxAge = 0;
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // Offline, the header asks for cached data only and accepts it up to 604800
                    // seconds past expiry, which is 60 times 60 times 24 times 7.
                    int maxStale = 60 * 60 * 24 * 7; // one week
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
    }

    @Provides
    ApiService provideApiService(Retrofit retrofit) {
        // Retrofit builds an implementation of the ApiService interface whose calls go through the
        // client, call adapter and converter set in buildRetrofit.
        return retrofit.create(ApiService.class);
    }

    /**
     * The RxJava 2 adapter lets ApiService methods return RxJava types, and the Gson converter
     * maps JSON bodies to objects. baseUrl throws IllegalArgumentException if the URL string
     * cannot be parsed.
     */
    private Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient client, String url) {
        return builder.baseUrl(url)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
