/*
 * Holds the app's YandexService: getService builds it on first use through init, and init rebuilds
 * it from the metadata AppComponents holds at that moment. The client combines a logging
 * interceptor set to NONE, OfflineCacheInterceptor as an application interceptor and
 * OnlineCacheInterceptor as a network interceptor, over a 10 MiB disk cache. Responses are cached
 * for the configured max-age and may be served stale when offline. A separate lazily created
 * YandexClient instance is reached through the Companion.
 */
package com.brisaza.cutegirls.services;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.data.AppComponents;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class YandexClient {
    public static final Companion companion = new Companion((byte) 0);
    private static final Lazy lazyInstance;
    /**
     * Replaced in full by each init; getService returns whatever was stored last.
     */
    private static YandexService service;

    static {
        Function0 initializer = (Function0) LazyInitializer.instance;
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        // The lazy value runs LazyInitializer on the first getValue, not when the class loads.
        lazyInstance = LazyKt.lazy(initializer);
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * The service built by the last init(), built now if there is none yet.
     */
    public static YandexService getService() {
        // Only a null service triggers a build; after that, changed metadata needs an explicit
        // init.
        if (service == null) {
            init();
        }
        return service;
    }

    /**
     * Builds the service anew from the current metadata.
     */
    public static void init() {
        service = createService();
    }

    /**
     * Reads the base URL and timeouts from AppComponents now. Metadata must be loaded first, and
     * later changes do not affect the returned service.
     */
    public static YandexService createService() {
        GlobalApp.Companion appCompanion = GlobalApp.Companion;
        Context context = (Context) GlobalApp.Companion.getInstance();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        GlobalApp.Companion appCompanion2 = GlobalApp.Companion;
        File cacheDir = GlobalApp.Companion.getInstance().getCacheDir();
        File file = new File(cacheDir, "data");
        // The directory is created before being handed to the Cache.
        file.mkdirs();
        // 10L * 1024 * 1024 = 10,485,760 bytes, the cache's size limit, computed as a long.
        Cache cache = new Cache(file, 10L * 1024 * 1024);
        // Online is added as a network interceptor so it rewrites real network responses before
        // they are cached; offline is an application interceptor so it changes the request before
        // the cache is consulted.
        Interceptor online = (Interceptor) OnlineCacheInterceptor.instance;
        Interceptor offline = (Interceptor) new OfflineCacheInterceptor(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read timeouts both use the same configured number of seconds.
        OkHttpClient.Builder timedBuilder = builder.connectTimeout(AppComponents.Companion.getInstance().getMetadata().getConfigs().getTimeout(), TimeUnit.SECONDS);
        OkHttpClient client = timedBuilder.readTimeout(AppComponents.Companion.getInstance().getMetadata().getConfigs().getTimeout(), TimeUnit.SECONDS).addInterceptor(logging).addInterceptor(offline).addNetworkInterceptor(online).cache(cache).build();
        Intrinsics.checkExpressionValueIsNotNull(client, "OkHttpClient.Builder()\n \u2026    .cache(cache).build()");
        // Callbacks run on the main thread, as Retrofit does by itself only on a Dalvik VM.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().callbackExecutor(ContextCompat.getMainExecutor(context));
        // Retrofit rejects a base URL whose path does not end in "/", and YandexService's relative
        // paths resolve beneath it.
        Object service = retrofitBuilder.baseUrl(AppComponents.Companion.getInstance().getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).client(client).build().create(YandexService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "retrofit.create(YandexService::class.java)");
        return (YandexService) service;
    }

    /**
     * Holds one YandexClient, created when the holder class is first initialized.
     */
    static final class SingletonHolder {
        public static final SingletonHolder holderInstance = new SingletonHolder();
        private static final YandexClient client = new YandexClient();

        private SingletonHolder() {
        }

        public static YandexClient getClient() {
            return client;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * The first call runs LazyInitializer, which returns SingletonHolder's client; later calls
         * return that same instance.
         */
        public static YandexClient getInstance() {
            Lazy lazy = YandexClient.getLazyInstance();
            Companion clientCompanion = YandexClient.companion;
            return (YandexClient) lazy.getValue();
        }
    }
}
