/*
 * Forwards jobs to the application's shared JobManager from AppContext, adding and cancelling them
 * in the background so callers do not wait.
 */
package com.solbedor.xgs.domain.manager;

import com.solbedor.xgs.presentation.base.AppContext;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.TagConstraint;

public class JobQueueHelper {

	public static void addJob(Job job) {
		AppContext.getInstance().getJobManager().addJobInBackground(job);
	}

	public static void cancelJobsByTag(String tag) {
		AppContext.getInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, tag);
	}

}
