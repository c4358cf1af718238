// Stand-in for Google Mobile Ads' banner AdView (play-services-ads is not served here): an empty view
// that keeps its place in the layout and serves no ad.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Loads nothing, unlike the real AdView.
     */
    fun loadAd(request: AdRequest) {
    }
}
