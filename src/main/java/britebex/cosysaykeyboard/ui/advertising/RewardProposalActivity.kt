package britebex.cosysaykeyboard.ui.advertising

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.payment.TranslateRepository
import britebex.cosysaykeyboard.ui.buysymbols.BuySymbolsActivity
import britebex.cosysaykeyboard.util.setTypeFaceFromAssets
import britebex.cosysaykeyboard.util2.ActivityNavigator
import britebex.cosysaykeyboard.util2.CheckStartLauncher
import britebex.keyboard.R

/**
 * Offers a rewarded ad or symbol purchase; EXTRA_PROPOSAL_MODE picks which info panel shows.
 */
class RewardProposalActivity : AppCompatActivity() {

    private fun setupButtons() {
        findViewById<View>(R.id.btn_watch_ads).setOnClickListener {
            startWatchAd()

        }
        findViewById<View>(R.id.btn_buy_more_symbols).setOnClickListener {
            ActivityNavigator.startActivity(this@RewardProposalActivity, BuySymbolsActivity::class.java)
         }
        findViewById<View>(R.id.btn_close).setOnClickListener {
            finish()

        }
     }

    /**
     * Returns early, before touching the panels, if either text view is missing from the layout.
     */
    private fun updateMessage(fromIntent: Int) {
        val title = findViewById<TextView>(R.id.text_title)
        val message = findViewById<TextView>(R.id.text_message)
        if (title == null || message == null) {
            return
        }
        val limitLayout = findViewById<ConstraintLayout>(ViewIds.oops_layout)
        // Both panels are hidden first so only the one for this mode becomes visible; an unknown
        // mode leaves both hidden and the layout's default texts.
        limitLayout.visibility = View.INVISIBLE
        val symbolLayout = findViewById<ConstraintLayout>(ViewIds.symbol_statistic_layout)
        symbolLayout.visibility = View.INVISIBLE

        when (fromIntent) {
            IntentFactory.LIMIT -> {
                title.setText(R.string.overdraw_limit_msg1)
                message.setText(R.string.overdraw_earn_symbol_message)
                limitLayout.visibility = View.VISIBLE
            }
            IntentFactory.SYMBOL -> {
                title.setText(R.string.overdraw_earn_symbol_title)
                message.setText(R.string.overdraw_earn_symbol_message)
                symbolLayout.visibility = View.VISIBLE
            }
        }
    }


    private fun startWatchAd() {
        val intent = RewardWatchActivity.buildIntent(this, true)
        // 561 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 561)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Any result code for this request closes the proposal.
        if (requestCode == 561) {
            finish()
        }


    }
    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cleared before the layout is set, as in BaseActivity, which this class does not extend.
        CheckStartLauncher.clearPendingCheck(intent)

        setContentView(R.layout.activity_watch_advertising_proposal)
        // The empty title keeps the action bar from showing a label.
        title = ""

        setupButtons()
        // A missing extra or null intent falls back to LIMIT mode.
        val mode = intent?.getIntExtra(IntentFactory.EXTRA_PROPOSAL_MODE, IntentFactory.LIMIT) ?: IntentFactory.LIMIT
        updateMessage(mode)

        val txtOopsValue = findViewById<TextView>(ViewIds.text_oops_value)

        // The path is relative to the app's assets folder.
        setTypeFaceFromAssets(txtOopsValue, "font/font_circle_extra_bold.ttf")

        val translateRepository = TranslateRepository.getInstance(this)
        translateRepository.quotaState.observe(this, Observer { state ->
            val txtSymbolCounts = findViewById<TextView>(ViewIds.text_symbol_counts_value)
            txtSymbolCounts.setText(state.currentScore.toString())

        })
     }



    companion object IntentFactory {
        /**
         * Extra used to customize the proposal message.
         */
        const val EXTRA_PROPOSAL_MODE = "britebex.cosysaykeyboard.EXTRA_PROPOSAL_MODE"
        /**
         * SYMBOL and LIMIT must stay distinct; LIMIT is also the default when the extra is absent.
         */
        const val SYMBOL = 1
        const val LIMIT  = 0

        /**
         * Returns an [Intent] that may be used with [Context.startActivity] to launch
         * the proposal activity.
         *
         * @param context The context with which the activity can be launched.
         *
         * @return The launch intent.
         */
        private fun newIntent(context: Context): Intent {
            return Intent(context, RewardProposalActivity::class.java).apply {
                // Flags to start the activity in a new task, clearing any existing one.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }

        /**
         * Returns an [Intent] that may be used with [Context.startActivity] to launch
         * the proposal activity with the [LIMIT] mode.
         *
         * @param context The context with which the activity can be launched.
         *
         * @return The launch intent.
         */
        @JvmStatic
        fun buildLimitIntent(context: Context): Intent {
            return newIntent(context).apply {
                putExtra(EXTRA_PROPOSAL_MODE, LIMIT)
            }
        }

        /**
         * Returns an [Intent] that may be used with [Context.startActivity] to launch
         * the proposal activity with the [SYMBOL] mode.
         *
         * @param context The context with which the activity can be launched.
         *
         * @return The launch intent.
         */
        @JvmStatic
        fun buildSymbolIntent(context: Context): Intent {
            return newIntent(context).apply {
                putExtra(EXTRA_PROPOSAL_MODE, SYMBOL)
            }
        }
    }
}
