/*
 * Animates a view's layout width linearly from its width when constructed to the target. On every
 * frame it sets layoutParams.width and requests layout.
 */
package com.quarora.gulfnumbers.helper

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Takes the view from the width it has when created to the given width, laying it out at each step.
 */
class ResizeAnimation(private val view: View, private val width: Int) : Animation() {
    private val startWidth = view.width

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // From 100 to 200, interpolated time 0.5 gives 100 + 50 = 150.
        view.layoutParams.width = startWidth + ((width - startWidth) * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
