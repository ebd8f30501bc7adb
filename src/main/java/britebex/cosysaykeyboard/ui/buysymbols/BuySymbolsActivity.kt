/*
 * Shows a screen of purchasable symbol plans, fills its list and counter from the view model, and
 * sends a tapped plan either to a rewarded video screen or to a purchase in the view model.
 * onCreate must run first. It initializes the view model, builds the drawer, sets fonts and
 * installs the adapter, and only then subscribes the observers, so each LiveData update finds the
 * adapter and views ready. Plan lists replace the adapter contents, the count updates a text view,
 * and any message fires a confetti burst over that count. The buy state either toggles a progress
 * overlay or shows an error dialog, and a successful video result asks the view model to refresh
 * the quota.
 */
package britebex.cosysaykeyboard.ui.buysymbols

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import britebex.cosysaykeyboard.ViewIds
import britebex.cosysaykeyboard.ui.advertising.RewardWatchActivity
import britebex.cosysaykeyboard.ui.buysymbols.model.PlanInfoItem
import britebex.cosysaykeyboard.ui.buysymbols.model.PlanState
import britebex.cosysaykeyboard.ui.drawer.DrawerController
import britebex.cosysaykeyboard.ui.drawer.NavigationDrawerSetup
import britebex.cosysaykeyboard.ui2.BaseActivity
import britebex.cosysaykeyboard.ui2.BaseViewModel
import britebex.cosysaykeyboard.util.gone
import britebex.cosysaykeyboard.util.setTypeFaceFromAssets
import britebex.cosysaykeyboard.util.show
import britebex.keyboard.R
import com.plattysoft.leonids.ParticleSystem
import java.text.DecimalFormat

class BuySymbolsActivity : BaseActivity(), View.OnClickListener {

    /**
     * Not used in this class.
     */
    private val decimalFormat = DecimalFormat("0.##")

    private val viewModel by viewModels<BuySymbolsViewModel>()

    /**
     * Set in onCreate through setUpDrawer; back and home handling dereference it, so they depend
     * on onCreate having run.
     */
    private var drawerController: DrawerController? = null

    override fun onClick(v: View?) {
    }

    override fun createViewModel(): BaseViewModel = viewModel

    private fun setUpDrawer() {
        drawerController = NavigationDrawerSetup.setUp(this)
    }

    private fun observeViewModel() {
        // The adapter is looked up at each emission; if it is not a PaymentPlanAdapter, the list
        // update is silently skipped.
        viewModel.getSymbolsLiveData().observe(this) { paymentPlans: List<PlanInfoItem> ->
            val adapter = recyclerView.adapter as? PaymentPlanAdapter
            adapter?.replaceItems(paymentPlans)
        }

        viewModel.symbolCountLiveData.observe(this) { count: Int ->
            txtSymbolCount.text = count.toString()
        }

        // The emitted value is ignored, so every message triggers the same confetti effect.
        viewModel.getMessageLiveData().observe(this) {
            showConfetti()
        }

        btnPurchaseHistory.setOnClickListener {
            viewModel.queryPurchases()
        }

        // Idle hides the overlay and clears its text, and Progress shows it with the resolved
        // text. Error opens a dialog but leaves the overlay as it was, and any other state changes
        // nothing.
        viewModel.getBuyStateLiveData().observe(this){ state ->
            if(state == PlanState.Idle){
                progressLayout.gone()
                progressText.text = ""
            }else if(state is PlanState.Progress){
                progressLayout.show()
                progressText.text = state.progressText?.resolve(this)
            } else if(state is PlanState.Error){
                AlertDialog.Builder(this@BuySymbolsActivity).apply {
                    setTitle("Error")
                    setMessage(state.errorText?.resolve(this@BuySymbolsActivity))
                    setPositiveButton("Close", null)
                }.show()
            }
        }
    }

    private fun showConfetti() {
        // At most 200 particles, each living 3000 ms.
        val confetti = ParticleSystem(
            this,
            200,
            R.drawable.ic_confetti,
            3000L
        )
        confetti.setSpeedRange(0.2f, 0.5f)

        // Fires a single burst of 200 particles from the count text view, so the effect appears
        // over the number that changed.
        confetti.oneShot(txtSymbolCount, 200)
    }

    /**
     * Only results for REQUEST_CODE_VIDEO_REWARD are handled here, and other request codes go to
     * the superclass. A result other than RESULT_OK is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_VIDEO_REWARD) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "onReward activity result with result ok")
                // Asks for a quota refresh so the symbol count can reflect the reward.
                viewModel.refreshUserQuotaByDelay()
            } else {
                Log.d(TAG, "onRevartActivity with result NOK")
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_symbols)

        // Initialized before the observers subscribe and before the adapter can start purchases.
        viewModel.initialize(this)
        // Set up the navigation drawer.
        setUpDrawer()

        setTypeFaceFromAssets(txtHeaderText, "font/font_circle_extra_bold.ttf")
        setTypeFaceFromAssets(txtSymbolCount, "font/circle_light.otf")
        setTypeFaceFromAssets(txtSymbolCountLabel, "font/circle_light.otf")

        recyclerView.layoutManager = LinearLayoutManager(this).also {
            it.orientation = RecyclerView.VERTICAL
        }
        // Starts empty; the plans observer fills it later.
        recyclerView.adapter = PaymentPlanAdapter(emptyList()) { paymentItem: PlanInfoItem ->
            println("inPaymentItemCLick: $paymentItem")
            // The plan with id payment_free is not bought. It opens the rewarded video screen
            // instead, and that screen's result comes back to onActivityResult under
            // REQUEST_CODE_VIDEO_REWARD.
            if(paymentItem.id == "payment_free"){
                startActivityForResult(
                    RewardWatchActivity.buildIntent(this, false), REQUEST_CODE_VIDEO_REWARD)
            }
            else {
                viewModel.performBuyItem(this, paymentItem)
            }

        }

        observeViewModel()
    }

    override fun onBackPressed() {
        // If the drawer was open, back only closes it; otherwise the default back handling runs.
        if (!drawerController!!.closeIfOpen()) {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home opens the drawer, and the event is still passed to the superclass, whose result
            // is returned.
            drawerController!!.openDrawer()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val TAG = "BuySymbolsActivity"
        private const val REQUEST_CODE_VIDEO_REWARD = 1010
    }

    /**
     * Views are looked up lazily on first use, which must come after setContentView in onCreate.
     */
    private val txtHeaderText by lazy { findViewById<TextView>(ViewIds.txt_symbols_count_header_text) }
    private val txtSymbolCount by lazy { findViewById<TextView>(ViewIds.txt_symbols_count_value) }
    private val txtSymbolCountLabel by lazy { findViewById<TextView>(ViewIds.txt_symbols_label) }
    private val recyclerView by lazy { findViewById<RecyclerView>(ViewIds.recyclerView) }

    private val progressLayout by lazy { findViewById<ConstraintLayout>(ViewIds.progress_layout) }
    private val progressText by lazy { findViewById<TextView>(ViewIds.progress_text) }

    private val btnPurchaseHistory by lazy { findViewById<Button>(ViewIds.btn_purchase_history) }
}
