// Stand-in for Google Mobile Ads' AdLoader (play-services-ads is not served here): loadAd serves no
// ad, so the native ad listener is never called.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

class AdLoader private constructor() {
    /**
     * Loads nothing; the real AdLoader fetches an ad.
     */
    fun loadAd(request: AdRequest) {
    }

    class Builder(context: Context, adUnitId: String) {
        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            return this
        }

        fun build(): AdLoader {
            return AdLoader()
        }
    }
}
