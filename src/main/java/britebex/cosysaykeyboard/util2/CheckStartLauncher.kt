/*
 * Starts activities and runs a callback if the start is not confirmed in time. startWithTimeout
 * tags the intent with the current time as an ID, records that ID, and posts a delayed check.
 * clearPendingCheck removes the ID carried by an intent, and if that happens before the delay
 * ends, the callback is skipped.
 */
package britebex.cosysaykeyboard.util2

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.widget.Toast
import britebex.cosysaykeyboard.ui.CheckStartActivity
import britebex.keyboard.R

object CheckStartLauncher {

    private const val EXTRA_CHECK_INTENT_ID = "britebex.keyboard.EXTRA_CHECK_INTENT_ID"

    /**
     * Holds the IDs of starts not yet confirmed; an ID leaves either through clearPendingCheck or
     * when its timeout fires.
     */
    private val activeIntentIds: HashSet<Long> = HashSet<Long>()

    /**
     * Start [CheckStartActivity].
     */
    fun launchCheck(context: Context, failCallback: () -> Unit) {
        val intent = Intent(context, CheckStartActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startWithTimeout(context, intent, alarmCallback = { failCallback() })
    }

    fun clearPendingCheck(intent: Intent) {
        if (intent.hasExtra(EXTRA_CHECK_INTENT_ID)) {
            // -1 is only the fallback for getLongExtra; the hasExtra check above ensures the
            // stored ID is the value read.
            activeIntentIds.remove(intent.getLongExtra(EXTRA_CHECK_INTENT_ID, -1))
        }
    }

    fun startWithDefaultTimeout(context: Context, intent: Intent) {
        startWithTimeout(context, intent, alarmCallback = {
            Toast.makeText(
                context,
                R.string.alert_cant_start_activity_from_background,
                Toast.LENGTH_LONG
            ).show()
        })
    }

    fun startWithTimeout(
        context: Context,
        intent: Intent,
        alarmTimeoutMills: Long = 1000L,
        alarmCallback: () -> Unit
    ) {
        // The millisecond timestamp is the ID. Two starts in the same millisecond share one entry,
        // and whichever clears or times out first removes it for both.
        val currentTime = System.currentTimeMillis()
        intent.putExtra(EXTRA_CHECK_INTENT_ID, currentTime)
        activeIntentIds.add(currentTime)
        context.startActivity(intent)
        // After alarmTimeoutMills (1000 ms by default), the callback runs only if the ID is still
        // present.
        Handler().postDelayed({
            if (activeIntentIds.contains(currentTime)) {
                activeIntentIds.remove(currentTime)
                alarmCallback()
            }
        }, alarmTimeoutMills)
    }
}
