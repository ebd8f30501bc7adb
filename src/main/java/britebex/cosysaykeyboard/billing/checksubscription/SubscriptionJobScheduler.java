/*
 * Schedules a recurring background job through a FirebaseJobDispatcher backed by the Google Play
 * driver. The constructor creates the dispatcher, and each scheduleJob call submits a job that
 * runs CheckSubscriptionJobDispatcherService.
 */
package britebex.cosysaykeyboard.billing.checksubscription;

import android.content.Context;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;

public class SubscriptionJobScheduler {

    // also used as the job tag
    private static final String logTag = "a";

    private FirebaseJobDispatcher dispatcher;

    public SubscriptionJobScheduler(Context context) {
        Log.i(logTag, "Created");
        dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
    }

    public void scheduleJob() {
        Log.i(logTag, "startJob");

        Job.Builder builder = dispatcher.newJobBuilder();

        builder.setRecurring(true);

        // The window start is 600 * 1000 = 600000 and the window end is 30 * 60 * 1000 = 1800000,
        // which keeps the end after the start.
        builder.setTrigger(Trigger.executionWindow(600 * 1000,30 * 60 * 1000));
        // Because the same tag is reused, a repeated scheduleJob call replaces the existing job
        // rather than adding a second one.
        builder.setReplaceCurrent(true);
        builder.setTag(logTag);
        builder.setService(CheckSubscriptionJobDispatcherService.class);
        builder.setLifetime(2);

        builder.setConstraints(2);

        builder.setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL);

        // build the job

        Job subscriptionJob = builder.build();

        // schedule the job

        dispatcher.schedule(subscriptionJob);

    }

}
