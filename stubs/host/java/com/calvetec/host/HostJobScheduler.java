package com.calvetec.host;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * The device's job scheduler, as far as the host stands in for it: besides Robolectric's record
 * of the job, each work item the app enqueues (for a JobIntentService) is kept, addressed to its
 * service, for {@link Host#settle()} to hand on as the system would. Named in
 * robolectric.properties, so every run under the host has it.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class HostJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    /** One queue for every scheduler: JobIntentService keeps the first scheduler it meets. */
    private static final Queue<Intent> work = new ArrayDeque<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        synchronized (work) {
            work.add(new Intent(item.getIntent()).setComponent(job.getService()));
        }
        return super.enqueue(job, item);
    }

    /** The next work item not yet handed on, or null. */
    static Intent next() {
        synchronized (work) {
            return work.poll();
        }
    }
}
