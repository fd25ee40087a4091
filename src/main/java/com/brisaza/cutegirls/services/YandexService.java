/*
 * Retrofit interface for album and image listing endpoints that return ResourcesResponse or
 * AlbumResponse. The Companion's $default methods fill in omitted arguments from a bit mask, then
 * call the matching interface method.
 */
package com.brisaza.cutegirls.services;

import com.brisaza.cutegirls.models.yandex.AlbumResponse;
import com.brisaza.cutegirls.models.yandex.ResourcesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface YandexService {
    // Each set bit of the mask replaces the matching argument with its default
    final class Companion {
        public static Call getAlbum$default(YandexService yandexService, String name, int offset, int limit, String previewSize, String sort, int mask) {
            // Bit 1 belongs to name, which has no default; mask 6 gives offset 0 and limit 100 and
            // keeps the caller's previewSize and sort.
            int offsetValue = (mask & 2) != 0 ? 0 : offset;
            int limitValue = (mask & 4) != 0 ? 100 : limit;
            String previewSizeValue = (mask & 8) != 0 ? "L" : previewSize;
            if ((mask & 16) != 0) {
                sort = "-modified";
            }
            return yandexService.getAlbum(name, offsetValue, limitValue, previewSizeValue, sort);
        }

        /**
         * Mask 14 sets preview "L", sort "-modified" and limit 1000, keeping only path from the
         * caller.
         */
        public static Call getAlbumList$default(YandexService yandexService, String path, String previewSize, String sort, int limit, int mask) {
            if ((mask & 2) != 0) {
                previewSize = "L";
            }
            if ((mask & 4) != 0) {
                sort = "-modified";
            }
            if ((mask & 8) != 0) {
                limit = 1000;
            }
            return yandexService.getAlbumList(path, previewSize, sort, limit);
        }

        /**
         * Takes no mask: type is always "image" and preview always "L".
         */
        public static Call getRandomImages$default(YandexService yandexService, int limit) {
            return yandexService.getRandomImages(limit, "image", "L");
        }

        /**
         * Limit has no default; bit 2 is type and bit 4 is previewSize, so mask 6 replaces both.
         */
        public static Call getRecentImages$default(YandexService yandexService, int limit, String type, String previewSize, int mask) {
            if ((mask & 2) != 0) {
                type = "image";
            }
            if ((mask & 4) != 0) {
                previewSize = "L";
            }
            return yandexService.getRecentImages(limit, type, previewSize);
        }

        /**
         * Always asks for preview "L" and sort "-size", whatever the caller wants.
         */
        public static Call getAlbums$default(YandexService yandexService) {
            return yandexService.getAlbums("L", "-size");
        }
    }

    /**
     * Name fills the {name} path segment and is URL-encoded by Retrofit; the other arguments
     * become query parameters.
     */
    @GET("albums/{name}.json")
    Call<ResourcesResponse> getAlbum(@Path("name") String name, @Query("offset") int offset, @Query("limit") int limit, @Query("preview_size") String previewSize, @Query("sort") String sort);

    @GET("albums/get_list.json")
    Call<ResourcesResponse> getAlbumList(@Query("path") String path, @Query("preview_size") String previewSize, @Query("sort") String sort, @Query("limit") int limit);

    @GET("albums.json")
    Call<AlbumResponse> getAlbums(@Query("preview_size") String previewSize, @Query("sort") String sort);

    @GET("images/random.json")
    Call<ResourcesResponse> getRandomImages(@Query("limit") int limit, @Query("type") String type, @Query("preview_size") String previewSize);

    @GET("images/recent.json")
    Call<ResourcesResponse> getRecentImages(@Query("limit") int limit, @Query("type") String type, @Query("preview_size") String previewSize);
}
