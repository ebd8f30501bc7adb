// Stand-in for ConsentSDK, the ad-consent helper (a form over an ad consent service), which is
// not served here and not rebuilt. It places every user outside the EEA: no consent is asked for,
// and ads are requested non-personalized.
package com.ayoubfletcher.consentsdk;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    /** The consent check's answer: whether the user must be asked. */
    public abstract static class ConsentCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    /** The consent request's answer: shown as a dialog, and the choice (1, 0, or -1 on error). */
    public abstract static class ConsentStatusCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentPersonalized);
    }

    /** Builds a form from the privacy policy's address and the publisher id. */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public void addPrivacyPolicy(String privacyPolicyUrl) {
        }

        public void addPublisherId(String publisherId) {
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }

    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    public void checkConsent(ConsentCallback callback) {
        callback.onResult(isUserLocationWithinEea(context));
    }

    public void requestConsent(ConsentStatusCallback callback) {
        callback.onResult(false, isConsentPersonalized(context) ? 1 : 0);
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }

    public static boolean isConsentPersonalized(Context context) {
        return false;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }
}
