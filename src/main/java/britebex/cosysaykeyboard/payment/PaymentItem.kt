/*
 * Describes a purchasable product; skuItem is left untyped as Any?.
 */
package britebex.cosysaykeyboard.payment

interface PaymentItem {
	val id: String
	val description: String
	val title: String
	val priceString: String
	val price: Long
	val skuItem: Any?
}
