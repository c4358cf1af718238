// Stand-in for Google Mobile Ads' NativeAd (play-services-ads is not served here): no native ad is
// ever loaded, so none is made.
package com.google.android.gms.ads.nativead

abstract class NativeAd {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
