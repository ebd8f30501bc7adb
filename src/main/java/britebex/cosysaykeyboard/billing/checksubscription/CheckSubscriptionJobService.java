/*
 * Platform JobScheduler service that only logs the id of each job it starts.
 */
package britebex.cosysaykeyboard.billing.checksubscription;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

public class CheckSubscriptionJobService extends JobService {
    private static final String TAG = CheckSubscriptionJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "onStartJob id = " + params.getJobId());
        // Returning true marks the job as still running until jobFinished is called or the system
        // stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
