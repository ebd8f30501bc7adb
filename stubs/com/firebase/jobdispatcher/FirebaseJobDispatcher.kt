// Stand-in for Firebase JobDispatcher (com.firebase.jobdispatcher), which is not served here and
// is not rebuilt: jobs are validated and kept by the driver, and nothing runs them.
package com.firebase.jobdispatcher

import android.content.Context

/**
 * The real driver hands jobs to Google Play services to run. This one only appends them to
 * scheduledJobs, so no job's service is ever started.
 */
class GooglePlayDriver(val context: Context) {
    val scheduledJobs = mutableListOf<Job>()
}

class FirebaseJobDispatcher(private val driver: GooglePlayDriver) {
    fun newJobBuilder() = Job.Builder()

    /** Returns 0 (success); a job with the tag of a kept one replaces it when it asks to. */
    fun schedule(job: Job): Int {
        if (job.replaceCurrent) driver.scheduledJobs.removeAll { it.tag == job.tag }
        driver.scheduledJobs += job
        return 0
    }
}

class JobTrigger(val windowStart: Int, val windowEnd: Int)

object Trigger {
    @JvmStatic fun executionWindow(windowStart: Int, windowEnd: Int) = JobTrigger(windowStart, windowEnd)
}

class RetryStrategy(val policy: Int) {
    companion object {
        @JvmField val DEFAULT_EXPONENTIAL = RetryStrategy(1)
        @JvmField val DEFAULT_LINEAR = RetryStrategy(2)
    }
}

class Job(val service: Class<out JobService>, val tag: String, val recurring: Boolean, val replaceCurrent: Boolean,
          val lifetime: Int, val constraints: IntArray, val trigger: JobTrigger?, val retryStrategy: RetryStrategy) {
    class Builder {
        private var service: Class<out JobService>? = null
        private var tag: String? = null
        private var recurring = false
        private var replaceCurrent = false
        private var lifetime = 1
        private var constraints = IntArray(0)
        private var trigger: JobTrigger? = null
        private var retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL

        fun setService(service: Class<out JobService>) = apply { this.service = service }
        fun setTag(tag: String) = apply { this.tag = tag }
        fun setRecurring(recurring: Boolean) = apply { this.recurring = recurring }
        fun setReplaceCurrent(replaceCurrent: Boolean) = apply { this.replaceCurrent = replaceCurrent }
        fun setLifetime(lifetime: Int) = apply { this.lifetime = lifetime }
        fun setConstraints(vararg constraints: Int) = apply { this.constraints = constraints }
        fun setTrigger(trigger: JobTrigger) = apply { this.trigger = trigger }
        fun setRetryStrategy(retryStrategy: RetryStrategy) = apply { this.retryStrategy = retryStrategy }
        fun build() = Job(service ?: throw IllegalStateException("no service"), tag ?: throw IllegalStateException("no tag"),
            recurring, replaceCurrent, lifetime, constraints, trigger, retryStrategy)
    }
}

interface JobParameters {
    val tag: String
}

abstract class JobService : android.app.Service() {
    abstract fun onStartJob(job: JobParameters): Boolean
    abstract fun onStopJob(job: JobParameters): Boolean
    override fun onBind(intent: android.content.Intent?): android.os.IBinder? = null
}
