/*
 * Scheduled job service that only logs a message when a job starts.
 */
package com.app.mazade.ubuy.fcm;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.app.mazade.ubuy.utils.LOG;

public class MyJobService extends JobService
{
    @Override
    public boolean onStartJob(JobParameters jobParameters)
    {
        LOG.logMessageWithTag("MyJobService","Performing long running task in scheduled job");

        // Returning false tells the scheduler the job is already finished, and false from
        // onStopJob asks for no reschedule.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters)
    {
        return false;
    }
}
