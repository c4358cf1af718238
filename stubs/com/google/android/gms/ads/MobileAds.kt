// Stand-in for Google Mobile Ads' MobileAds (play-services-ads is not served here): ad services are
// not rebuilt, so there is nothing to start and the listener is never called.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context) {
    }

    /**
     * Unlike MobileAds, never calls listener.
     */
    fun initialize(context: Context, listener: (Any) -> Unit) {
    }
}
