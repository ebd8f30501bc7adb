/*
 * Reports whether a billing result carries the OK code; every other code counts as failure.
 */
package britebex.cosysaykeyboard.util

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

fun isSuccess(result: BillingResult): Boolean =
  result.responseCode == BillingClient.BillingResponseCode.OK
