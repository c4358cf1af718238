// Stand-in for the native ad templates' TemplateView (not in any registry here): an empty view that
// keeps its place in the layout; no native ad reaches it.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun setStyles(styles: NativeTemplateStyle) {
    }

    /**
     * Ignores the ad, unlike the real TemplateView.
     */
    fun setNativeAd(nativeAd: NativeAd) {
    }
}
