/*
 * Drives the in-app symbol purchase screen: it connects a Play Billing client, publishes the
 * purchasable plans, launches a purchase flow and finishes each completed purchase. initialize
 * runs initBilling once, which builds the client and payment repository, starts the connection and
 * loads plans on the IO dispatcher after a successful setup. performBuyItem opens the billing
 * flow, and its outcome returns through purchasesUpdatedListener, which passes each purchase to
 * handlePurchase. handlePurchase acknowledges and consumes the purchase, then reports its token
 * and sku to the backend through translateManager. Progress and idle states go out on
 * buyStateLiveData, one-shot events on messageLiveData, and the symbol count is mapped from the
 * quota state.
 */
package britebex.cosysaykeyboard.ui.buysymbols

import android.content.Context
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchaseHistory

import britebex.cosysaykeyboard.MainApp
import britebex.cosysaykeyboard.payment.PaymentItem
import britebex.cosysaykeyboard.payment.PaymentRepository
import britebex.cosysaykeyboard.payment.PaymentRepositoryFactory
import britebex.cosysaykeyboard.payment.TranslateRepository
import britebex.cosysaykeyboard.ui.buysymbols.model.PlanInfoItem
import britebex.cosysaykeyboard.ui.buysymbols.model.PlanState
import britebex.cosysaykeyboard.ui2.BaseViewModel
import britebex.cosysaykeyboard.ui2.UiAlert
import britebex.cosysaykeyboard.ui2.UiText
import britebex.cosysaykeyboard.util.isSuccess
import britebex.cosysaykeyboard.util.toUiAlert
import britebex.cosysaykeyboard.util2.SingleLiveEvent

import britebex.keyboard.R

import eu.pelleto.cosylib.ConsumePurchaseParams

import java.text.DecimalFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * initialize must run before a purchase is handled, because translateManager, freePaymentItem and
 * paymentItemsRepository are lateinit and only initBilling assigns them.
 */
class BuySymbolsViewModel : BaseViewModel() {

    private lateinit var translateManager: TranslateRepository

    /**
     * Holds the list posted by loadSymbols: the paid plans in ascending price order, followed by
     * the free entry.
     */
    private val symbolsList = MutableLiveData<List<PlanInfoItem>>()
    /**
     * Carries one-shot events; onSuccessPaymentResult posts a marker string here and onCleared
     * resets it to null.
     */
    private val messageLiveData = SingleLiveEvent<Any>()

    /**
     * Registered on every client that setupBilling builds, so the result of every billing flow
     * arrives here.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        Log.d(TAG, "onPurchasesUpdated debugMessage: ${billingResult.debugMessage}, purchases: $purchases")
        // Progress is posted before branching; the cancel and error branches reset to Idle
        // themselves, while on OK each handlePurchase call decides the next state.
        postProgress("Handle purchases...")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                Log.d(TAG, "response code is ok: ${billingResult.responseCode}")
                // A null purchase list on OK leads to no handlePurchase call.
                purchases?.forEach { purchase ->
                    handlePurchase(purchase)
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.d(TAG, "payment canceled by user")
                showText(UiText(message = "Payment canceled by user"))
                setIdleBuyState()
            }
            else -> {
                Log.d(TAG, "some another payment error ${billingResult.responseCode}")
                postBillingError(billingResult)
                setIdleBuyState()
            }
        }
    }

    /**
     * Orders plans by price through compareValues, so prices 4.99, 0.99 and 9.99 sort as 0.99,
     * 4.99, 9.99; a null element throws on the !! assertions.
     */
    private class PriceComparator : Comparator<PaymentItem> {
        override fun compare(o1: PaymentItem?, o2: PaymentItem?): Int {
            return compareValues(o1!!.price, o2!!.price)
        }
    }

    /**
     * Null until setupBilling runs and null again after onCleared; the flow launch, history
     * queries, acknowledge and consume all go through it.
     */
    private var billingClient: BillingClient? = null
    private lateinit var freePaymentItem: PlanInfoItem
    private lateinit var paymentItemsRepository: PaymentRepository
    /**
     * Set only by the connection listener: true after a setup that returns OK, false after a
     * disconnect; handlePurchase refuses to finish purchases while it is false.
     */
    private var billingReady: Boolean = false
    /**
     * Keeps initBilling from rebuilding the client and repository on repeated initialize calls;
     * onCleared clears it.
     */
    private var initialized: Boolean = false
    private val decimalFormat = DecimalFormat("0.##")

    private val buyStateLiveData = MutableLiveData<PlanState>()

    /**
     * Builds the free plan from string and drawable resources; loadSymbols always appends it after
     * the paid plans.
     */
    private fun createFreePaymentItem(context: Context): PlanInfoItem {
        val iconFree = R.drawable.ic_icon_free
        val iconFreeGradient = R.drawable.ic_gradient_free
        return PlanInfoItem("payment_free", iconFree, context.getString(R.string.payment_name_ads), "100", context.getString(R.string.payment_free_title), iconFreeGradient, false)
    }

    private fun handlePurchase(purchase: Purchase) {
        Log.d(TAG, "handlePurchase: $purchase")
        // Runs on the IO dispatcher because acknowledge, consume and the blocking backend call all
        // happen in this coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            postProgress("Processing purchase...")
            if (billingReady) {
                when (purchase.purchaseState) {
                    // Acknowledge and consume both use the same purchase token, and acknowledge
                    // always runs first.
                    Purchase.PurchaseState.PURCHASED -> {

                        Log.d(TAG, "billing service is connected and purchaseState is PURCHASED, try consume...")

                        // This result only decides which alert the catch block shows.
                        val billingResult = acknowledgePurchase(purchase.purchaseToken)
                        val consumeResultResult = consumePurchase(purchase.purchaseToken)
                        try {
                            // The backend is told about the purchase only when consumption
                            // succeeded.
                            if (isSuccess(consumeResultResult.billingResult)) {
                                postProgress("Checking purchase...")
                                Log.d(TAG, "send confirmation to backend")
                                val params = ConsumePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .setSku(purchase.sku)
                                    .build()

                                // execute runs the backend call synchronously on this IO thread;
                                // any exception it throws lands in the catch block below.
                                translateManager.consumePurchase(params).execute()
                                postProgress("Check success...")
                                setIdleBuyState()
                                onSuccessPaymentResult()

                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            setIdleBuyState()
                            // When both billing steps succeeded, the purchase is complete on the
                            // billing side, so a specific warning replaces the generic error
                            // alert.
                            if (isSuccess(billingResult) && isSuccess(consumeResultResult.billingResult)) {
                                showAlert(UiAlert.Builder().setTitle("Warning")
                                    .setMessage("You have successfully bought symbols, but for some reasons this transaction doesn't processed by our server.Please contact with developers")
                                    .build()
                                )
                            } else {
                                showAlert(e.toUiAlert())
                            }
                        }
                    }
                    // A pending purchase only updates the progress text; any other purchase state
                    // falls through without changing the buy state.
                    Purchase.PurchaseState.PENDING -> {
                        Log.w(TAG, "Pending purchase.... ")
                        postProgress("pending purchase...")
                    }
                }
            } else {
                // Without a connected billing service the purchase is not acknowledged or
                // consumed; the screen returns to Idle with an error text.
                Log.w(TAG, "Can't confirm purchase(billing service is disconnected ")
                setIdleBuyState()
                postErrorMessage("Billing service is disconnected")
            }
        }
    }

    private fun setIdleBuyState() {
        postBuyState(PlanState.Idle)
    }

    fun getMessageLiveData(): SingleLiveEvent<Any> = messageLiveData

    private fun initBilling(context: Context) {
        // Locks on the view model so two concurrent initialize calls cannot both pass the
        // initialized check.
        synchronized(this) {
            if (!initialized) {
                translateManager = TranslateRepository.getInstance(context)
                    .apply {
                        refreshQuota()
                    }
                // The free item and the repository must exist before startBillingSetup, because
                // the setup callback calls loadSymbols, which reads both.
                freePaymentItem = createFreePaymentItem(context)
                setupBilling(context)
                startBillingSetup {
                    Log.d(TAG, "onSuccess service connected!!!")

                    // The setup callback may run on a billing library thread, so loading is moved
                    // into a coroutine on the IO dispatcher.
                    viewModelScope.launch(Dispatchers.IO) {
                        loadSymbols(context)
                    }
                }
                // Set once the connection has been started, not after it succeeds, so later
                // initialize calls do not retry a failed setup.
                initialized = true
                translateManager.getQuotaState() //TODO: why?
            }
        }
    }

    /**
     * Chooses the icon and gradient by plan id, and ids that match no branch keep the beginner
     * pair; for example "payment_item_250_000" gets the expert icons. Title, description and price
     * come from the payment item, and skuItem becomes the reference that performBuyItem casts to
     * SkuDetails.
     */
    private fun toPaymentItem(context: Context, payment: PaymentItem): PlanInfoItem {
        val proName = context.getString(R.string.payment_name_beginner)
        var logoIcon = R.drawable.ic_icon_beginner
        var logoIconGradient = R.drawable.ic_gradient_beginner
        when (payment.id) {
            "payment_item_50_000" -> {
                context.getString(R.string.payment_name_beginner)
                logoIcon = R.drawable.ic_icon_beginner
                logoIconGradient = R.drawable.ic_gradient_beginner
            }
            "payment_item_100_000" -> {
                context.getString(R.string.payment_name_advanced)
                logoIcon = R.drawable.ic_icon_advanced
                logoIconGradient = R.drawable.ic_gradient_advanced
            }
            "payment_item_250_000" -> {
                context.getString(R.string.payment_name_expert)
                logoIcon = R.drawable.ic_icon_expert
                logoIconGradient = R.drawable.ic_gradient_expert
            }
            "payment_item_500_000" -> {
                context.getString(R.string.payment_name_gold)
                logoIcon = R.drawable.ic_icon_gold
                logoIconGradient = R.drawable.ic_gradient_gold
            }
            "payment_item_1_000_000" -> {
                context.getString(R.string.payment_name_platinum)
                logoIcon = R.drawable.ic_icon_platinum
                logoIconGradient = R.drawable.ic_gradient_platinum
            }
        }
        return PlanInfoItem(payment.id, logoIcon, payment.title, payment.description, payment.priceString, logoIconGradient, false, payment.skuItem)
    }

    /**
     * The marker event is posted immediately; the congratulation alert follows 3000 ms later in
     * viewModelScope.
     */
    private fun onSuccessPaymentResult() {
        messageLiveData.postValue("TADA")
        viewModelScope.launch {
            delay(3000)
            showAlert(UiAlert.Builder().setTitle("Congratulation").setMessage("You have successfully bought symbols!").build())
        }
    }

    private fun setupBilling(context: Context, force: Boolean = false) {

        // Pending purchases are enabled, which is how the PENDING branch of handlePurchase can be
        // reached.
        fun createBillingClient(context: Context): BillingClient {
            return BillingClient.newBuilder(context)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build()
        }

        // A new client is built only when none exists or force is true, and the repository is
        // rebuilt from that same client each time, so the two stay paired.
        if (billingClient == null || force) {
            this.billingClient = createBillingClient(context)
            paymentItemsRepository = PaymentRepositoryFactory.createRepository(billingClient!!)
        }

    }

    /**
     * The parameter carries progress text, not a price, and is wrapped into a Progress state.
     */
    private fun postProgress(priceString: String) {
        postBuyState(PlanState.Progress(UiText(message = priceString)))
    }

    fun performBuyItem(activity: AppCompatActivity, paymentItem: PlanInfoItem) {
        Log.d(TAG, "performBuyItem paymentItem:$paymentItem")

        try {
            postBuyState(PlanState.Progress(UiText(message = "starting payment process...")))

            // A plan without SkuDetails as its reference, such as the free entry, throws here and
            // ends in the catch block with an alert and the Idle state.
            val skuDetails = (paymentItem.reference as? SkuDetails)
                ?: throw IllegalStateException("sku details is empty")

            val flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build()

            // A null client makes the !! throw, which the catch below turns into an alert; on
            // success the progress state stays until purchasesUpdatedListener reports the result.
            val billingResult = billingClient?.launchBillingFlow(activity, flowParams)!!
            Log.d(TAG, "launchBillingFlow with debugInfo:${billingResult.debugMessage}")
            Log.d(TAG, "launchBillingFlow with result:${billingResult.responseCode}")
            if (!isSuccess(billingResult)) {
                // For an item that is already owned, consumption starts in the background while
                // the error and Idle state are still posted, so the user can try again afterwards.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) tryResolveAlreadyOwnedItem(paymentItem.id)
                postBillingError(billingResult)
                postBuyState(PlanState.Idle)
            }
        } catch (e: Exception) {
            showAlert(e.toUiAlert())
            postBuyState(PlanState.Idle)
        }
    }

    private fun tryResolveAlreadyOwnedItem(purchaseSkuId: String) {
        Log.d(TAG, "call consumePayedItem")
        viewModelScope.launch(Dispatchers.IO) {
            // Looks up the purchase history and consumes the first record whose sku equals the
            // given plan id.
            val purchaseResult = billingClient!!.queryPurchaseHistory(BillingClient.SkuType.INAPP)
            if (isSuccess(purchaseResult.billingResult)) {
                val p = purchaseResult.purchaseHistoryRecordList?.first { it.sku == purchaseSkuId }
                if (p != null) {
                    consumePurchase(p.purchaseToken)
                }
            }
        }
    }

    private fun postBuyState(state: PlanState) {
        // postValue lets IO coroutines and billing callbacks update the state; several posts made
        // before the main thread runs can collapse into the last one.
        buyStateLiveData.postValue(state)
    }


    /**
     * The alert text includes the billing response code and debug message.
     */
    private fun postBillingError(billingResult: BillingResult) {
        showAlert(
            UiAlert(
                UiText(message = "Payment error"),
                UiText(message = "There was an error during payment\n(error code ${billingResult.responseCode})\n${billingResult.debugMessage}\n\nPlease try again later.")
            )
        )
    }

    private fun startBillingSetup(onSetupFinished: () -> Unit) {
        this.billingClient?.startConnection(object : BillingClientStateListener {

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.d(TAG, "onBillingSetupFinished")
                // Only an OK setup marks billing ready and loads the plans; any other code leaves
                // billingReady false and the plan list empty.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingReady = true
                    onSetupFinished()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected")
                billingReady = false
            }
        })
    }

    private suspend fun loadSymbols(context: Context) {
        val symbols = mutableListOf<PlanInfoItem>()
        // getPaymentItems suspends; the sorted paid plans come first and the free item is always
        // last.
        val paymentItems = paymentItemsRepository.getPaymentItems().sortedWith(PriceComparator())

        val sj = paymentItems.map {
            toPaymentItem(context, it)
        }
        symbols += sj

        symbols += freePaymentItem

        symbolsList.postValue(symbols)
    }

    fun getSymbolsLiveData(): LiveData<List<PlanInfoItem>> = symbolsList

    /**
     * Exposes the mutable type, so observers can also set the state.
     */
    fun getBuyStateLiveData(): MutableLiveData<PlanState> = buyStateLiveData

    fun initialize(context: Context) {
        initBilling(context)
    }

    /**
     * Reflects the connection listener's latest report and does not itself check the client.
     */
    fun isBillingReady(): Boolean {
        return billingReady
    }

    /**
     * Queries purchase history and only logs the response code and records.
     */
    fun queryPurchases() {
        viewModelScope.launch(Dispatchers.IO) {
            Log.d(TAG, "call queryPurchases...")
            val result = billingClient!!.queryPurchaseHistory(BillingClient.SkuType.INAPP)
            Log.d(TAG, "queryPurchases with result: ${result.billingResult.responseCode}, purchasedItems: ${result.purchaseHistoryRecordList}")
        }
    }

    /**
     * Built on first access from the repository singleton through the application context, so it
     * does not depend on initialize; each quota state maps to its currentScore.
     */
    val symbolCountLiveData: LiveData<Int> by lazy {
        Transformations.map(TranslateRepository.getInstance(MainApp.getContext()).getQuotaState()) {
            // When the quota state is null, 0 is shown until the quota arrives.
            it?.currentScore ?: run { Log.d(TAG, "it is null"); 0 }
        }
    }

    /**
     * The default waits 10 ms; a zero or negative delay refreshes without waiting, and the work
     * runs in viewModelScope.
     */
    fun refreshUserQuotaByDelay(delayMillis: Long = 10)  {
        viewModelScope.launch {
            if (delayMillis > 0) {
                delay(delayMillis)
            }
            translateManager?.refreshQuota()
        }
    }

    fun postErrorMessage(errorMessage: String) {
        showText(UiText(message = errorMessage))
    }

    /**
     * Resets initialization and drops the client; setting value directly here relies on onCleared
     * running on the main thread.
     */
    override fun onCleared() {
        super.onCleared()
        initialized = false
        billingClient = null
        messageLiveData.value = null
        buyStateLiveData.value = null
    }


    /**
     * Throws NullPointerException when no client exists; otherwise it suspends on the billing
     * library's acknowledge call and returns its result.
     */
    private suspend fun acknowledgePurchase(purchaseToken: String): BillingResult {
        Log.d(TAG, "call acknowledge purchase...")
        val billingClient = this.billingClient ?: throw NullPointerException()
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        val acknowledgePurchaseResult = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
        Log.d(TAG, "acknowledge result: ${acknowledgePurchaseResult.debugMessage} isSuccess: ${isSuccess(acknowledgePurchaseResult)}")
        return acknowledgePurchaseResult
    }

    /**
     * Used by both handlePurchase and tryResolveAlreadyOwnedItem; it throws NullPointerException
     * without a client and returns the consume result for the caller to check.
     */
    private suspend fun consumePurchase(purchaseToken: String): ConsumeResult {
        Log.d(TAG, "call consume purchase...")
        val billingClient = this.billingClient ?: throw NullPointerException()
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        val consumeResult = billingClient.consumePurchase(consumeParams)
        Log.d(TAG, "consume with result ${consumeResult.billingResult.debugMessage} isSuccess: ${isSuccess(consumeResult.billingResult)}")
        return consumeResult
    }

    companion object {
        private const val TAG = "BuySymbolsViewModel"
    }
}
