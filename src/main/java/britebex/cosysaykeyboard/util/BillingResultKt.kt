package britebex.cosysaykeyboard.util

import com.android.billingclient.api.BillingClient
import britebex.cosysaykeyboard.util.BillingResult

/**
 * Only the OK response code counts as success; every other code is treated as failure.
 */
val BillingResult.isSuccess: Boolean
  get() = responseCode == BillingClient.BillingResponseCode.OK
