/*
 * Keeps one interstitial ad loaded and shows it on demand, reporting load results and close timing
 * to an optional callback. The create factory builds a loader whose constructor starts a load and
 * attaches a listener. show() either displays a loaded ad and at once requests the next one, or
 * sets showPending so that the listener's onAdLoaded shows the ad once it arrives. onAdOpened
 * stamps lastShownTime and onAdClosed measures against it. The ad object is static, so
 * constructing a second loader replaces the ad that every earlier loader uses.
 */
package britebex.cosysaykeyboard.adsense.interstitial;

import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import britebex.keyboard.R;

/**
 * Helper-class for loading and displaying interstitial-ads.
 *
 * <p></>When an ad is closed, the callback is told whether it was shown for at least 30 seconds.</>
 * <p></>After an interstitial ad has been shown, a new ad will be requested.</>
 */
public class InterstitialAdLoader {

    private Context context;

    private static InterstitialAd interstitialAd;

    private boolean showPending = false;

    private InterstitialCallback callback;
    private long lastShownTime;

    private InterstitialAdLoader(Context context, InterstitialCallback callback) {
        this.context = context;
        this.callback = callback;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));

        interstitialAd.loadAd(ConsentSDK.getAdRequest(context));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                log("onAdClosed");
                notifyClosed();
            }

            @Override
            public void onAdFailedToLoad(int reason) {
                log("onAdFailedToLoad reason:" + reason);
                notifyLoadFailed(reason);
            }

            @Override
            public void onAdLoaded() {
                log("onAdLoaded");
                if(InterstitialAdLoader.this.callback != null)
                    callback.onLoaded();

                if(showPending)
                    show();
            }

            @Override
            public void onAdOpened() {
                log("onAdOpened");
                recordShownTime();
            }

        });

        requestAd();
    }

    private void notifyClosed() {
        if(callback != null) {
            // A close less than 30000 ms after onAdOpened counts as too soon. For example, opened
            // at 1000 and closed at 13000 gives 12000, so the callback gets onClosed(false).
            // lastShownTime starts at 0, so a close with no earlier open passes as long enough.
            boolean closedTooSoon = System.currentTimeMillis() - lastShownTime < (30 * 1000);
            callback.onClosed(!closedTooSoon);
        }
    }

    private void recordShownTime() {
        lastShownTime = System.currentTimeMillis();
    }

    private void notifyLoadFailed(int reason) {
        if(InterstitialAdLoader.this.callback != null)
            callback.onAdFailedToLoad(reason);
    }

    void log(String message) {
    }

    /**
     * Skips the request while a load is in flight, so calls from the constructor, from show() and
     * from here don't start a second load.
     */
    private void requestAd() {
        log("loadContent");
        if (!interstitialAd.isLoading()) {
            interstitialAd.loadAd(ConsentSDK.getAdRequest(context));
        }
    }

    public static InterstitialAdLoader create(Context context, InterstitialCallback callback) {
        return new InterstitialAdLoader(context, callback);
    }

    /**
     * Shows the interstitial ad if it is loaded; otherwise it is shown as soon as it has loaded.
     */

    public void show() {
        log("show");
        // Cleared first so that a show triggered from onAdLoaded doesn't leave the flag set and
        // show again on the next load.
        showPending = false;
        if(interstitialAd.isLoaded()) {
            interstitialAd.show();
            requestAd();
        }
        else {
            showPending = true;
            if (!interstitialAd.isLoading()) {
                requestAd();
            }
        }
    }

    public interface InterstitialCallback {

        void onAdFailedToLoad(int reason);
        void onLoaded();
        void onClosed(boolean closedLongEnough);

    }

}
