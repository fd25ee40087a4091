/*
 * Network interceptor that replaces each response's Cache-Control with "public, max-age=N", N
 * being the configured online-cache seconds. The OkHttp cache then stores the response and reuses
 * it for that long, whatever the server sent.
 */
package com.brisaza.cutegirls.services;

import com.brisaza.cutegirls.data.AppComponents;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

final class OnlineCacheInterceptor implements Interceptor {
    public static final OnlineCacheInterceptor instance = new OnlineCacheInterceptor();

    OnlineCacheInterceptor() {
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // Read on every response, so a value of 300 gives "public, max-age=300".
        int onlineCache = AppComponents.Companion.getInstance().getMetadata().getConfigs().getOnlineCache();
        Response.Builder builder = response.newBuilder();
        StringBuilder sb = new StringBuilder();
        sb.append("public, max-age=");
        sb.append(onlineCache);
        return builder.header("Cache-Control", sb.toString()).removeHeader("Pragma").build();
    }
}
