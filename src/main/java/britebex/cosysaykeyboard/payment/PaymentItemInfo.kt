/*
 * A PaymentItem that narrows skuItem to SkuDetails and adds the currency code, which the interface
 * lacks.
 */
package britebex.cosysaykeyboard.payment

import com.android.billingclient.api.SkuDetails

data class PaymentItemInfo(
	override val id: String,
	override val title: String,
	override val description: String,
	override val priceString: String,
	val priceCurrencyCode: String,
	override val price: Long,
	override val skuItem: SkuDetails?
) : PaymentItem
