// Stand-in for the rewarded ads of the Google Mobile Ads SDK (19.x API): no fill, unless a test
// itself calls AdRequest.setTestFill(true); a shown ad then rewards its one item and closes.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest

class RewardItem(val type: String, val amount: Int)

class ServerSideVerificationOptions private constructor(val userId: String?, val customData: String?) {
    class Builder {
        private var userId: String? = null
        private var customData: String? = null
        fun setUserId(userId: String?) = apply { this.userId = userId }
        fun setCustomData(customData: String?) = apply { this.customData = customData }
        fun build() = ServerSideVerificationOptions(userId, customData)
    }
}

abstract class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() {}
    open fun onRewardedAdFailedToLoad(errorCode: Int) {}
}

abstract class RewardedAdCallback {
    open fun onRewardedAdOpened() {}
    open fun onRewardedAdClosed() {}
    abstract fun onUserEarnedReward(reward: RewardItem)
    open fun onRewardedAdFailedToShow(errorCode: Int) {}
}

class RewardedAd(private val context: Context, val adUnitId: String) {
    var isLoaded = false
        private set
    private var options: ServerSideVerificationOptions? = null

    fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) {
        this.options = options
    }

    fun loadAd(request: AdRequest, callback: RewardedAdLoadCallback) {
        AdRequest.answer({ isLoaded = true; callback.onRewardedAdLoaded() }, { callback.onRewardedAdFailedToLoad(it) })
    }

    fun show(activity: Activity, callback: RewardedAdCallback) {
        if (!isLoaded) {
            callback.onRewardedAdFailedToShow(AdRequest.ERROR_CODE_INTERNAL_ERROR)
            return
        }
        isLoaded = false
        callback.onRewardedAdOpened()
        // The reward here is always one "symbols" item, given synchronously inside show, unlike
        // the SDK, which opens a full-screen ad and pays the reward set up for the ad unit.
        callback.onUserEarnedReward(RewardItem("symbols", 1))
        callback.onRewardedAdClosed()
    }
}
