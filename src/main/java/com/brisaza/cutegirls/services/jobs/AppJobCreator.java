/*
 * Maps a job tag to a new job instance: the two known tags yield an album-count job or a metadata
 * job, and any other tag yields null.
 */
package com.brisaza.cutegirls.services.jobs;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public final class AppJobCreator implements JobCreator {
    @Override
    public final Job create(String str) {
        int hashCode = str.hashCode();
        if (hashCode == -576124889) {
            if (str.equals("GetAlbumCountJob")) {
                return new GetAlbumCountJob();
            }
        } else if (hashCode == 1171273976 && str.equals("GetMetadataJob")) {
            return new GetMetadataJob();
        }
        return null;
    }
}
