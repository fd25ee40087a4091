/*
 * Application interceptor that, when no network is available, rewrites the request so it is served
 * only from the HTTP cache, accepting entries up to the configured offline-cache number of seconds
 * stale. With a network the request passes through unchanged.
 */
package com.brisaza.cutegirls.services;

import android.content.Context;

import com.brisaza.cutegirls.data.AppComponents;
import com.brisaza.cutegirls.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class OfflineCacheInterceptor implements Interceptor {
    final Context context;

    OfflineCacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        NetworkUtils networkUtils = NetworkUtils.INSTANCE;
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            // Read from the loaded metadata on every offline request, so a value of 86400 gives
            // "public, only-if-cached, max-stale=86400".
            int offlineCache = AppComponents.Companion.getInstance().getMetadata().getConfigs().getOfflineCache();
            Request.Builder builder = request.newBuilder();
            StringBuilder sb = new StringBuilder();
            sb.append("public, only-if-cached, max-stale=");
            sb.append(offlineCache);
            request = builder.header("Cache-Control", sb.toString()).removeHeader("Pragma").build();
        }
        return chain.proceed(request);
    }
}
