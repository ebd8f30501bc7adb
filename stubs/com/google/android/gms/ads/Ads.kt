// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, the 19.x API), which is not
// served here and is not rebuilt. Every ad request answers "no fill", unless a test itself calls
// AdRequest.setTestFill(true); then ads load, show at once and close.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3

        @Volatile
        private var fill = false

        /** Only tests call this. */
        @JvmStatic fun setTestFill(fill: Boolean) {
            this.fill = fill
        }

        internal fun answer(onLoaded: () -> Unit, onFailed: (Int) -> Unit) {
            Handler(Looper.getMainLooper()).post { if (fill) onLoaded() else onFailed(ERROR_CODE_NO_FILL) }
        }
    }
}

abstract class AdListener {
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdLeftApplication() {}
    open fun onAdOpened() {}
    open fun onAdLoaded() {}
}

class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    private var listener: AdListener? = null
    var isLoading = false
        private set
    var isLoaded = false
        private set

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) {
        isLoading = true
        AdRequest.answer({ isLoading = false; isLoaded = true; listener?.onAdLoaded() },
            { isLoading = false; listener?.onAdFailedToLoad(it) })
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        listener?.onAdOpened()
        listener?.onAdClosed()
    }
}
