/*
 * Stateless runnable that posts an AlbumsChangedEvent on the "refresh_albums" channel; because it
 * holds no state, one shared instance serves every post.
 */
package com.brisaza.cutegirls.services.jobs;

import app.event.bus.BusEvent;
import app.event.bus.EventHub;
import com.brisaza.cutegirls.events.AlbumsChangedEvent;

final class RefreshAlbumsRunnable implements Runnable {
    public static final RefreshAlbumsRunnable INSTANCE = new RefreshAlbumsRunnable();

    @Override
    public final void run() {
        EventHub.post("refresh_albums", new BusEvent(new AlbumsChangedEvent()));
    }
}
