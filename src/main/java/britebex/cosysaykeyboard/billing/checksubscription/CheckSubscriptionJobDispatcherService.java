/*
 * JobDispatcher service that logs when a job starts and then ends it at once: onStartJob calls
 * onStopJob itself and returns false, which tells the dispatcher that no work is still running.
 */
package britebex.cosysaykeyboard.billing.checksubscription;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class CheckSubscriptionJobDispatcherService extends JobService {

    @Override
    public boolean onStartJob(JobParameters job) {

        Log.i("JobService", "Start " + "  name=" +  toString());
        onStopJob(job);

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        Log.i("JobService", "finished");
        return false;
    }



}
