/*
 * Fetches store details for a fixed list of in-app product ids and maps each returned record into
 * a PaymentItemInfo. The query runs on the IO dispatcher, and any response other than OK yields an
 * empty list.
 */
package britebex.cosysaykeyboard.payment

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultPaymentRepository(private val billingClient: BillingClient) : PaymentRepository {

	/**
	 * These are the query ids; only products whose details come back reach the result.
	 */
	private val productIds = arrayListOf(
		"payment_item_50_000",
		"payment_item_100_000",
		"payment_item_250_000",
		"payment_item_500_000",
		"payment_item_1_000_000"
	)

	/**
	 * Drops one fixed suffix from the store title. The price stays in micros, so 1.99 arrives as
	 * 1990000.
	 */
	private fun toPaymentItemInfo(skuItem: SkuDetails): PaymentItemInfo =
		PaymentItemInfo(
			title = skuItem.title.replace(" (Translator Keyboard Examplesoft)", ""),
			id = skuItem.sku,
			description = skuItem.description,
			priceString = skuItem.price,
			priceCurrencyCode = skuItem.priceCurrencyCode,
			price = skuItem.priceAmountMicros,
			skuItem = skuItem
		)

	override suspend fun getPaymentItems(): List<PaymentItem> {
		val params = SkuDetailsParams.newBuilder().apply {
			setSkusList(productIds)
			setType(BillingClient.SkuType.INAPP)
		}
		val skuDetailsResult = withContext(Dispatchers.IO) {
			billingClient.querySkuDetails(params.build())
		}
		Log.d(
			TAG, "sku details response " +
				skuDetailsResult.billingResult.debugMessage
		)

		Log.d(
			TAG,
			"responseCode is ${skuDetailsResult.billingResult.responseCode}"
		)

		// A non-OK code and a null details list both end in an empty list.
		if (skuDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
			Log.d(TAG, "response is ${skuDetailsResult.skuDetailsList}")
			return skuDetailsResult.skuDetailsList?.map { skuIt ->
				println("json!!! ${skuIt.originalJson}")
				return@map toPaymentItemInfo(skuIt)
			} ?: emptyList()
		}

		return emptyList()
	}

	companion object {
		private const val TAG = "DefPaymentRepository"
	}
}
