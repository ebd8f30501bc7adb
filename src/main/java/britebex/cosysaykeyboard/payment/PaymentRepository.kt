/*
 * Contract for loading purchasable items; it suspends, so call it from a coroutine.
 */
package britebex.cosysaykeyboard.payment

interface PaymentRepository {
	suspend fun getPaymentItems(): List<PaymentItem>
}
