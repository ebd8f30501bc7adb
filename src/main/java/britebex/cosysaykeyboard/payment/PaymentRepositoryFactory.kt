/*
 * Each call returns a new DefaultPaymentRepository over the given BillingClient, typed as
 * PaymentRepository.
 */
package britebex.cosysaykeyboard.payment

import com.android.billingclient.api.BillingClient

object PaymentRepositoryFactory {
	fun createRepository(billingClient: BillingClient): PaymentRepository {
		return DefaultPaymentRepository(billingClient)
	}
}
