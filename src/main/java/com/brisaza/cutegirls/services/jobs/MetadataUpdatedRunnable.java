package com.brisaza.cutegirls.services.jobs;

import com.brisaza.cutegirls.events.MetadataUpdated;

/**
 * Carries the update outcome to the main thread as a "metadata_updated" event.
 */
final class MetadataUpdatedRunnable implements Runnable {
    final boolean success;

    @Override
    public final void run() {
        b.a.a.c_2.a("metadata_updated", new b.a.a.a_2(new MetadataUpdated(this.success), 1));
    }

    MetadataUpdatedRunnable(boolean z) {
        this.success = z;
    }
}
