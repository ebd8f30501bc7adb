/*
 * Loads a rewarded ad as soon as the activity is created and shows it when loading completes,
 * unless the activity is already finishing. A load failure becomes an alert dialog whose Close
 * button finishes the activity, and closing the shown ad finishes it too. When the user earns a
 * reward, the shared TranslateRepository is told to schedule a quota refresh. The ad lives in a
 * lateinit field written by loadRewardedAd, so showing it depends on a load having been started
 * first.
 */
package britebex.cosysaykeyboard.ui.advertising

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions
import britebex.cosysaykeyboard.payment.TranslateRepository
import britebex.cosysaykeyboard.util2.CheckStartLauncher
import britebex.keyboard.R
import eu.pelleto.cosylib.client.TranslateClient

class RewardWatchActivity : AppCompatActivity() {

    /**
     * Assigned in loadRewardedAd, and reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mRewardedAd: RewardedAd

    private fun loadRewardedAd(showOncomplete: Boolean) {
        mRewardedAd = RewardedAd(this, getString(R.string.rewarded_ad_id))
        val adRequest = AdRequest.Builder().build()
        val userId = TranslateClient.getInstance(this).userId
        // A null or empty user id becomes UNKNOWN, so the server-side verification options always
        // carry a non-empty user id.
        val customerId = if (TextUtils.isEmpty(userId)) "UNKNOWN" else userId
        val options = ServerSideVerificationOptions.Builder()
            .setCustomData("COSY_SAMPLE_CUSTOM_DATA")
            .setUserId(customerId)
            .build()
        mRewardedAd.setServerSideVerificationOptions(options)
        val adLoadCallback = object : RewardedAdLoadCallback() {
            override fun onRewardedAdLoaded() {
                if (showOncomplete) {
                    // Skipping the show here avoids displaying an ad for an activity that is
                    // already closing.
                    if (!isFinishing) {
                        showRewardedAd()
                    }
                }
            }

            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                // Ad failed to load. No dialog once the activity began finishing.
                if (!isFinishing) {
                    showAdLoadError(errorCode)
                }
            }
        }
        mRewardedAd.loadAd(adRequest, adLoadCallback)
    }

    private fun showRewardedAd() {
        val adCallback = object : RewardedAdCallback() {
            override fun onRewardedAdClosed() {
                finish()  // Ad closed.
            }

            override fun onUserEarnedReward(reward: RewardItem) {
                Log.d("RewardProposalActivity", "onUserEarnedReward " + reward.amount)
                // This can fire before onRewardedAdClosed, so the refresh is scheduled while the
                // activity is still open.
                TranslateRepository.getInstance(this@RewardWatchActivity).scheduleQuotaRefresh()
            }
        }
        mRewardedAd.show(this, adCallback)
    }

    private fun showAdLoadError(errorCode: Int) {
        // Ad failed to load.
        if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
            val dialogBuilder = AlertDialog.Builder(this).apply {
                setTitle("Warning")
                setMessage("Sorry, there are no ads for your region")

                setPositiveButton("Close") { dialog, id -> finish() }
            }
            dialogBuilder.show()
        } else {
            val dialogBuilder = AlertDialog.Builder(this).apply {
                setTitle("Error")
                setMessage("Failed to load rewarded ad with errorCode:$errorCode")

                setPositiveButton("Close") { dialog, id -> finish() }
            }
            dialogBuilder.show()
        }
    }

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CheckStartLauncher.clearPendingCheck(intent)
        setContentView(R.layout.activity_watch_advertising)
        // Passing true makes the ad display as soon as it loads instead of waiting for another
        // call.
        loadRewardedAd(true)
    }

    companion object IntentFactory {
        /**
         * NEW_TASK is always added, and goBackRequired also adds CLEAR_TASK, which clears the task
         * the activity launches into. For example, RewardProposalActivity passes true and finishes
         * on any result for request 561.
         */
        fun buildIntent(context: Context, goBackRequired: Boolean): Intent {
            return Intent(context, RewardWatchActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (goBackRequired) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
            }
        }
    }
}
