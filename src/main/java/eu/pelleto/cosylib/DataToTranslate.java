/*
 * Holds one translation job: the text, the source and target language, a type and a signature. All
 * are set only in the constructor and then read through getters, since no setters exist.
 */
package eu.pelleto.cosylib;

import androidx.annotation.Keep;

@Keep
public class DataToTranslate {
    private String what;
    private String fromLng;
    private String toLng;
    private String type;
    private String signature;

    /**
     * TranslateRequest copies these values into its body, mapping what to text, fromLng to from
     * and toLng to to.
     */
    public DataToTranslate(String what, String fromLng, String toLng, String type, String signature) {
        this.what = what;
        this.fromLng = fromLng;
        this.toLng = toLng;
        this.type = type;
        this.signature = signature;
    }

    public String getFromLng() {
        return fromLng;
    }

    public String getSignature() {
        return signature;
    }

    public String getToLng() {
        return toLng;
    }

    public String getType() {
        return type;
    }

    public String getWhat() {
        return what;
    }

    @Override
    public String toString() {
        return "DataToTranslate{" +
                "what='" + what + '\'' +
                ", fromLng='" + fromLng + '\'' +
                ", toLng='" + toLng + '\'' +
                ", type='" + type + '\'' +
                ", signature='" + signature + '\'' +
                '}';
    }
}
