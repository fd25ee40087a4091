package com.brisaza.cutegirls.services.jobs;

import com.brisaza.cutegirls.events.AlbumsChangedEvent;

/**
 * One shared stateless instance; when run, it publishes the "refresh_albums" event.
 */
final class RefreshAlbumsRunnable implements Runnable {
    public static final RefreshAlbumsRunnable INSTANCE = new RefreshAlbumsRunnable();

    @Override
    public final void run() {
        b.a.a.c_2.a("refresh_albums", new b.a.a.a_2(new AlbumsChangedEvent(), 1));
    }
}
