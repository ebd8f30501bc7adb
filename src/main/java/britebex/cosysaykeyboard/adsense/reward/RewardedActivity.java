/*
 * Lets the user load and then show one rewarded ad through two handlers whose View parameter
 * matches a click-handler signature. loadAd builds a plain AdRequest and replaces rewardedAd with
 * a fresh instance on every call, so an earlier ad that was loaded but not shown is dropped.
 * showAd shows the current ad only once it reports loaded; otherwise it logs and returns. All load
 * and show callbacks only write to the log, so no reward is granted anywhere in this class.
 */
package britebex.cosysaykeyboard.adsense.reward;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import britebex.keyboard.R;

/**
 * Loads and shows a rewarded ad.
 */
public class RewardedActivity extends AppCompatActivity {

    /**
     * Null until loadAd first runs, which showAd checks before touching it.
     */
    RewardedAd rewardedAd;

    public void loadAd(View view) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Use an activity context to get the rewarded video instance.
        rewardedAd = new RewardedAd(this,
                getString(R.string.rewarded_ad_id));

        // Load results arrive asynchronously, so a showAd call before onRewardedAdLoaded finds
        // isLoaded false and only logs.
        rewardedAd.loadAd(adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Log.i("RewardedActivity", "onRewardedAdLoaded ");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                Log.i("RewardedActivity", "onRewardedAdFailedToLoad errorCode: " + errorCode);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_ads);
    }

    public void showAd(View view) {
        // Check the loading state of the rewarded video object before calling the show method.
        if(rewardedAd != null && rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    // Ad opened.
                    Log.i("RewardedActivity", "onRewardedAdOpened");
                }

                @Override
                public void onRewardedAdClosed() {
                    // Ad closed.
                    Log.i("RewardedActivity", "onRewardedAdClosed");
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    // User earned reward.
                    Log.i("RewardedActivity", "onUserEarnedReward. \ntype:" + reward.getType() + ", amount:" + reward.getAmount());
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    Log.i("RewardedActivity", "onRewardedAdFailedToShow reason:" + errorCode);
                }
            };

            // This activity hosts the ad, and the callback receives the opened, closed,
            // failed-to-show and earned-reward events for this single showing.
            rewardedAd.show(this, adCallback);
    
        } else {
            Log.i("RewardedActivity", "Ad not loaded.");
        }
    }
}
