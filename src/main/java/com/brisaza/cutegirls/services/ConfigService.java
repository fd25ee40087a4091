/*
 * Retrofit interface for two fixed JSON files, metadata and notifications, resolved against the
 * base URL that ConfigApi supplies.
 */
package com.brisaza.cutegirls.services;

import com.brisaza.cutegirls.models.MetadataInfo;
import com.brisaza.cutegirls.models.NotificationInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ConfigService {
    @GET("4o2r8ra8evsyyo3/metadata.json")
    Call<MetadataInfo> getMetadata();

    @GET("fbcj6g1ziiicxbi/notifications.json")
    Call<NotificationInfo> getNotifications();
}
