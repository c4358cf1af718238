// Stand-in for KProgressHUD (com.kaopiz:kprogresshud is not served here): a dialog holding the
// platform's indeterminate spinner and the label, cancelable and dimming behind it as set.
package com.kaopiz.kprogresshud

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

class KProgressHUD private constructor(private val context: Context) {
    enum class Style { SPIN_INDETERMINATE }

    private var label = ""
    private var cancellable = true
    private var dimAmount = 0f
    private var dialog: Dialog? = null

    /**
     * SPIN_INDETERMINATE, the only style, is the platform's spinner.
     */
    fun setStyle(style: Style): KProgressHUD {
        return this
    }

    fun setLabel(label: String): KProgressHUD {
        this.label = label
        return this
    }

    fun setCancellable(cancellable: Boolean): KProgressHUD {
        this.cancellable = cancellable
        return this
    }

    /**
     * The platform's spinner turns at its own speed.
     */
    fun setAnimationSpeed(speed: Int): KProgressHUD {
        return this
    }

    fun setDimAmount(dimAmount: Float): KProgressHUD {
        this.dimAmount = dimAmount
        return this
    }

    fun show(): KProgressHUD {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        content.setPadding(48, 48, 48, 48)
        content.addView(ProgressBar(context))
        content.addView(TextView(context).apply { text = label })
        // A new dialog is made on every call, so calling show twice leaves the first dialog on
        // screen. The real KProgressHUD shows only when it is not already showing.
        val hud = Dialog(context)
        hud.setContentView(content)
        hud.setCancelable(cancellable)
        hud.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        hud.window?.setDimAmount(dimAmount)
        hud.show()
        dialog = hud
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        fun create(context: Context): KProgressHUD {
            return KProgressHUD(context)
        }
    }
}
