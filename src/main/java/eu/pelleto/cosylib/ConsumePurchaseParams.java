/*
 * Gson writes the two fields under the snake_case names in their annotations. The builder fills
 * one instance in place and build returns that same object, so setters called after build change
 * an object that was already handed out.
 */
package eu.pelleto.cosylib;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a consume-purchase request: the store's purchase token and the bought product.
 */
public class ConsumePurchaseParams {
    @SerializedName("purchase_token")
    private String purchaseToken;
    @SerializedName("sku")
    private String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ConsumePurchaseParams params = new ConsumePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public ConsumePurchaseParams build() {
            return params;
        }
    }
}
