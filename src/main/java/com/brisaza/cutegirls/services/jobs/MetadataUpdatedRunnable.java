/*
 * Runnable posted to the main thread that publishes a MetadataUpdated event carrying the job's
 * success flag on the "metadata_updated" channel.
 */
package com.brisaza.cutegirls.services.jobs;

import app.event.bus.BusEvent;
import app.event.bus.EventHub;
import com.brisaza.cutegirls.events.MetadataUpdated;

final class MetadataUpdatedRunnable implements Runnable {
    final boolean success;

    @Override
    public final void run() {
        EventHub.post("metadata_updated", new BusEvent(new MetadataUpdated(this.success)));
    }

    MetadataUpdatedRunnable(boolean z) {
        this.success = z;
    }
}
