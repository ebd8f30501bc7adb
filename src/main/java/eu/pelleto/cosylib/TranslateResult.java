/*
 * Response body read by Gson: the translated text plus a nested quota block under translate_power.
 * Any integer score whose key is missing stays 0.
 */
package eu.pelleto.cosylib;

import com.google.gson.annotations.SerializedName;

public class TranslateResult {
    @SerializedName("text")
    private String text;
    /**
     * The JSON key translate_power maps to this QuotaState, which stays null if the response omits
     * it.
     */
    @SerializedName("translate_power")
    private QuotaState quotaState;

    public TranslateResult() {
    }

    public QuotaState getQuotaState() {
        return quotaState;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "TranslateResult{" +
                "text='" + text + '\'' +
                ", quotaState=" + quotaState +
                '}';
    }

    /**
     * Static nested class, so Gson can build it through the no-argument constructor without an
     * outer instance.
     */
    public static class QuotaState {

        public QuotaState() {
        }

        @SerializedName("current_score")
        int currentScore;
        @SerializedName("main_score")
        int mainScore;
        @SerializedName("extra_score")
        int extraScore;
        @SerializedName("extra_timeout")
        int extraTimeout;
        @SerializedName("full_score")
        int fullScore;

        /**
         * Only currentScore and fullScore have getters; the other scores are reachable within the
         * package or through toString.
         */
        public int getCurrentScore() {
            return currentScore;
        }

        public int getFullScore() {
            return fullScore;
        }

        @Override
        public String toString() {
            // Prints currentScore under the label currentPower.
            return "QuotaState{" +
                    "currentPower=" + currentScore +
                    ", mainScore=" + mainScore +
                    ", extraScore=" + extraScore +
                    ", extraTimeout=" + extraTimeout +
                    '}';
        }
    }

}
