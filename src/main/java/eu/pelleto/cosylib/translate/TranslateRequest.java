/*
 * Request body built from a DataToTranslate and serialized by Gson. The text and the language pair
 * nest under translate, beside the top-level signature and type. The nested model also always
 * sends app_version and new_app_version from its field initializers.
 */
package eu.pelleto.cosylib.translate;

import com.google.gson.annotations.SerializedName;

import eu.pelleto.cosylib.DataToTranslate;

public class TranslateRequest {

    @SerializedName("translate")
    TranslateModel translate;
    @SerializedName("signature")
    String signature;
    @SerializedName("type")
    String type;

    /**
     * Values are copied once at construction. A null in the source stays a null field, which Gson
     * leaves out of the JSON by default.
     */
    public TranslateRequest(DataToTranslate translate) {
        this.translate = new TranslateModel();
        this.translate.from = translate.getFromLng();
        this.translate.to = translate.getToLng();
        this.translate.text = translate.getWhat();
        this.signature = translate.getSignature();
        this.type = translate.getType();
    }

    @Override
    public String toString() {
        return "TranslateRequest{" +
                "translate=" + translate +
                ", type='" + type + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }

    /**
     * Package-private nested class whose fields are filled directly by the enclosing constructor.
     */
    static class TranslateModel {
        @SerializedName("from")
        String from;
        @SerializedName("to")
        String to;
        @SerializedName("text")
        String text;
        /**
         * Every request sends app_version 34, separate from the X-App-VersionInt header that
         * ServiceFactory adds.
         */
        @SerializedName("app_version")
        int appVersion = 34;
        @SerializedName("new_app_version")
        @Deprecated
        boolean newAppVersion = true;

        @Override
        public String toString() {
            return "TranslateModel{" +
                    "from='" + from + '\'' +
                    ", to='" + to + '\'' +
                    ", text='" + text + '\'' +
                    ", appVersion=" + appVersion +
                    ", newAppVersion=" + newAppVersion +
                    '}';
        }
    }
}
