// Stand-in for Google Play's billing library (com.android.billingclient:billing 3.x with its
// Kotlin extensions), which is not served here. It answers unpaid: setup succeeds, the catalogue
// answers every product asked for, a purchase flow ends as cancelled by the user and no purchase
// exists, unless a test itself calls addTestPurchase.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingResult(val responseCode: Int, val debugMessage: String = "")

class SkuDetails(val sku: String, val type: String) {
    // The products are named by their symbol counts, e.g. payment_item_50_000.
    private val symbols: Long = sku.filter { it.isDigit() }.toLongOrNull() ?: 0
    val title: String get() = "$symbols symbols"
    val description: String get() = "$symbols symbols for translation"
    val priceCurrencyCode: String get() = "USD"
    /**
     * The real SkuDetails reads its price from the store's JSON. Here the price comes from the
     * sku's digits: payment_item_50_000 gives 50000 × 20 = 1,000,000 micros, shown as $1.00.
     */
    val priceAmountMicros: Long get() = symbols * 20
    val price: String get() = String.format(java.util.Locale.US, "$%.2f", priceAmountMicros / 1_000_000.0)
    val originalJson: String get() = "{\"productId\":\"$sku\",\"type\":\"$type\",\"price\":\"$price\"}"
}

class Purchase(val sku: String, val purchaseToken: String, val purchaseState: Int, val type: String = BillingClient.SkuType.INAPP) {
    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>?)

    override fun toString(): String = "Purchase($sku, $purchaseToken, $purchaseState)"
}

class PurchaseHistoryRecord(val sku: String, val purchaseToken: String)

class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)
class PurchaseHistoryResult(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)
class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

class SkuDetailsParams(val skusList: List<String>, val skuType: String) {
    class Builder {
        private var skus: List<String> = emptyList()
        private var type = BillingClient.SkuType.INAPP
        fun setSkusList(skus: List<String>) = apply { this.skus = skus }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams(val skuDetails: SkuDetails) {
    class Builder {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = ConsumeParams(token)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Does nothing here. The real 3.x builder's build throws if pending purchases were not
         * enabled.
         */
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener!!)
    }

    /**
     * Reports OK at once on the calling thread and never calls onBillingServiceDisconnected. The
     * real client binds to the Play service and answers later.
     */
    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    /**
     * No purchase screen appears: the listener is called before this returns. The real client
     * reports the outcome only after the user acts.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        val bought = synchronized(purchases) { purchases.filter { it.sku == params.skuDetails.sku } }
        if (bought.isEmpty()) {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "no purchase"), null)
        } else {
            listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), bought.toMutableList())
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult =
        Purchase.PurchasesResult(BillingResult(BillingResponseCode.OK), synchronized(purchases) { purchases.filter { it.type == skuType } })

    internal fun owns(token: String) = synchronized(purchases) { purchases.any { it.purchaseToken == token } }

    internal fun consume(token: String) = synchronized(purchases) { purchases.removeAll { it.purchaseToken == token } }

    companion object {
        private val purchases = mutableListOf<Purchase>()

        @JvmStatic fun newBuilder(context: Context) = Builder(context)

        /** A purchase as the store would hold it; only tests call this. */
        @JvmStatic fun addTestPurchase(purchase: Purchase) {
            synchronized(purchases) { purchases += purchase }
        }
    }
}

suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    SkuDetailsResult(BillingResult(BillingClient.BillingResponseCode.OK), params.skusList.map { SkuDetails(it, params.skuType) })

suspend fun BillingClient.queryPurchaseHistory(skuType: String): PurchaseHistoryResult =
    PurchaseHistoryResult(BillingResult(BillingClient.BillingResponseCode.OK),
        queryPurchases(skuType).purchasesList!!.map { PurchaseHistoryRecord(it.sku, it.purchaseToken) })

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    BillingResult(if (owns(params.purchaseToken)) BillingClient.BillingResponseCode.OK else BillingClient.BillingResponseCode.ITEM_NOT_OWNED)

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    if (consume(params.purchaseToken)) ConsumeResult(BillingResult(BillingClient.BillingResponseCode.OK), params.purchaseToken)
    else ConsumeResult(BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED), null)
