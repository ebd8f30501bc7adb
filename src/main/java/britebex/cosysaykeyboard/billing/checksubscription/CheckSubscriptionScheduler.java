package britebex.cosysaykeyboard.billing.checksubscription;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class CheckSubscriptionScheduler {

    public static void schedule(Context context) {
        ComponentName componentName = new ComponentName(context, CheckSubscriptionJobService.class);
        // Fixed job id 0, so scheduling again replaces any pending job with this id.
        JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
        // 30 * 60 * 1000 = 1800000 ms (30 min). The deadline is 3600000 ms (60 min).
        builder.setMinimumLatency(30 * 60 * 1000); // wait at least
        builder.setOverrideDeadline(60 * 60 * 1000); // maximum delay
        // Persisting across reboot requires the RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY); // require any network
        builder.setRequiresCharging(false); // we don't care if the device is charging or not
        builder.setRequiresDeviceIdle(false); // device does not need to be idle

        JobInfo jobInfo = builder.build();
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }


}
