package eu.pelleto.cosylib;

import com.google.gson.annotations.SerializedName;

/**
 * The quota after a consumed purchase was credited.
 */
public class ConsumePurchaseResult {
    @SerializedName("translate_power")
    private TranslateResult.QuotaState quotaState;

    public TranslateResult.QuotaState getQuotaState() {
        return quotaState;
    }
}
