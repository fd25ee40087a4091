package com.brisaza.cutegirls.services;

import android.content.Context;

import com.brisaza.cutegirls.GlobalApp;
import com.brisaza.cutegirls.managers.MetadataManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.f_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class YandexClient {
    public static final Companion companion = new Companion((byte) 0);
    private static final Lazy lazyInstance;

    static {
        // Access to the client goes through this Lazy, so the holder's instance is only reached on
        // first use.
        Function0 initializer = (Function0) LazyInitializer.instance;
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        lazyInstance = (Lazy) new f_2<>(initializer, (byte) 0);
    }

    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    /**
     * Reads the base URL and timeouts from MetadataManager now. Metadata must be loaded first, and
     * later changes do not affect the returned service.
     */
    public static YandexService createService() {
        GlobalApp.Companion appCompanion = GlobalApp.Companion;
        Context context = (Context) GlobalApp.Companion.getInstance();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.a);
        GlobalApp.Companion appCompanion2 = GlobalApp.Companion;
        File cacheDir = GlobalApp.Companion.getInstance().getCacheDir();
        File file = new File(cacheDir, "data");
        // The directory is created before being handed to okhttp3.c_2.
        file.mkdirs();
        okhttp3.c_2 cache = new okhttp3.c_2(file);
        Interceptor online = (Interceptor) OnlineCacheInterceptor.instance;
        Interceptor offline = (Interceptor) new OfflineCacheInterceptor(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        MetadataManager.Companion managerCompanion = MetadataManager.Companion;
        OkHttpClient.Builder timedBuilder = builder.b(MetadataManager.Companion.getInstance().getMetadata().getConfigs().getTimeout(), TimeUnit.SECONDS);
        MetadataManager.Companion managerCompanion2 = MetadataManager.Companion;
        // The offline interceptor is an application interceptor, so it rewrites requests before
        // the cache lookup. The online one is a network interceptor, so it only sees responses
        // fetched from the network, before they are stored.
        OkHttpClient client = timedBuilder.a(MetadataManager.Companion.getInstance().getMetadata().getConfigs().getTimeout(), TimeUnit.SECONDS).addInterceptor((Interceptor) logging).addInterceptor(offline).addNetworkInterceptor(online).a(cache).build();
        Intrinsics.checkExpressionValueIsNotNull(client, "OkHttpClient.Builder()\n \u2026    .cache(cache).build()");
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        MetadataManager.Companion managerCompanion3 = MetadataManager.Companion;
        Object service = retrofitBuilder.baseUrl(MetadataManager.Companion.getInstance().getBaseUrl()).addConverterFactory((Converter.Factory) retrofit2.a.a.a_2.a()).client(client).build().create(YandexService.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "retrofit.create(YandexService::class.java)");
        return (YandexService) service;
    }

    /**
     * Loading this class creates the single YandexClient that every accessor returns.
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
         * Returns the same instance on every call.
         */
        public static YandexClient getInstance() {
            Lazy lazy = YandexClient.getLazyInstance();
            Companion clientCompanion = YandexClient.companion;
            return (YandexClient) lazy.getValue();
        }
    }
}
