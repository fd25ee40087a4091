package com.brisaza.cutegirls.services;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ConfigApi {
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        /**
         * The byte argument is ignored. It only exposes a way to build the single companion
         * instance.
         */
        public Companion(byte marker) {
            this();
        }

        /**
         * Each call builds a new OkHttp client and Retrofit instance.
         */
        public static ConfigService createService() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.a);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor((Interceptor) logging).build();
            // The base URL ends in "/" as Retrofit requires, so the ConfigService paths resolve
            // beneath it.
            Object service = new Retrofit.Builder().baseUrl("https://dl.dropboxusercontent.com/s/").addConverterFactory((Converter.Factory) retrofit2.a.a.a_2.a()).client(client).build().create(ConfigService.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "retrofit.create(ConfigService::class.java)");
            return (ConfigService) service;
        }
    }
}
