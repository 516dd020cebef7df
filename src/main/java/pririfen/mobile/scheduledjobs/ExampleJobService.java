/*
 * A scheduled job that asks PririfenService to run a check by sending it a PendingIntent carrying
 * the extra "CHECK". It then holds the job open for about ten seconds on a worker thread before
 * reporting completion. onStopJob sets a shared flag that the worker polls once per second.
 */
package pririfen.mobile.scheduledjobs;

import pririfen.mobile.service.PririfenService;

import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.util.Log;

public class ExampleJobService extends JobService {

    private static final String TAG = "AGSP ExampleJobService";

    /**
     * Volatile because onStopJob writes it on the calling thread while the worker thread reads it.
     */
    private volatile boolean jobCancelled=false;

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d(TAG,"Job started");
        doBackgroundWork(params);
        // Returning true tells the system the work goes on asynchronously and only ends with
        // jobFinished.
        return true;
    }

    private void doBackgroundWork(final JobParameters params) {

        Log.d(TAG,"Do background work");
        Intent intent = new Intent(this, PririfenService.class).setPackage(getPackageName());
        intent.putExtra("CHECK", "CHECK");

        // ask the PririfenService to run a check
        PendingIntent pendingIntent= PendingIntent.getService(this, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }


        new Thread(new Runnable() {
            @Override
            public void run() {

                // Ten one-second steps; the cancel flag is checked before each sleep, so the
                // worker stops within about one second of a cancel.
                for (int i=0;i<10;i++) {
                    Log.d(TAG,"run: "+i);
                    if (jobCancelled) {
                        return;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Log.d(TAG,"Job finished");
                // Passing true asks the scheduler to reschedule the job. After a cancel this call
                // is skipped, because the loop returns early.
                jobFinished(params,true);

            }
        }).start();

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.d(TAG,"Jon cancelled before completion");
        jobCancelled=true;
        // Returning true asks the scheduler to retry the stopped job.
        return true;
    }
}
