/*
 * Builds a Retrofit ConfigService that decodes JSON with Gson and sends requests through an OkHttp
 * client whose logging interceptor logs nothing. The base URL is read from preferences on every
 * call. Each createService call creates a fresh client and service, and shares nothing with
 * earlier ones.
 */
package com.brisaza.cutegirls.services;

import com.brisaza.cutegirls.GlobalApp;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ConfigApi {
    /**
     * Single shared Companion; createService is static and needs no instance.
     */
    public static final Companion companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static ConfigService createService() {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Level NONE keeps the interceptor in the chain but writes no request or response
            // data.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor((Interceptor) logging).build();
            // The base URL (the "config_url" setting, by default the given host) ends in "/" as
            // Retrofit requires, so the ConfigService paths resolve beneath it.
            String baseUrl = GlobalApp.Companion.getInstance().getPreferences().getString("config_url", "https://dl.dropboxusercontent.com/s/");
            Object service = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).client(client).build().create(ConfigService.class);
            Intrinsics.checkExpressionValueIsNotNull(service, "retrofit.create(ConfigService::class.java)");
            return (ConfigService) service;
        }
    }
}
