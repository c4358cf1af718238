// Stand-in for IOSDialog (com.varunjohn1990.iosdialogs4android is in no registry here): the title,
// the message and its one button on the platform's dialog; the button calls the listener with it.
package com.varunjohn1990.iosdialogs4android

import android.app.AlertDialog
import android.content.Context

/**
 * Wraps a platform AlertDialog from the chained Builder; on show, the positive button's handler is
 * replaced, so a click runs the listener, which must dismiss it itself.
 */
class IOSDialog private constructor(builder: AlertDialog.Builder) {
    private val dialog = builder.create()

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    class Builder(context: Context) {
        private val builder = AlertDialog.Builder(context)
        private var listener: (IOSDialog) -> Unit = {}

        fun title(title: Int): Builder {
            builder.setTitle(title)
            return this
        }

        fun message(message: Int): Builder {
            builder.setMessage(message)
            return this
        }

        fun message(message: String): Builder {
            builder.setMessage(message)
            return this
        }

        fun positiveButtonText(text: Int): Builder {
            builder.setPositiveButton(text, null)
            return this
        }

        fun cancelable(cancelable: Boolean): Builder {
            builder.setCancelable(cancelable)
            return this
        }

        fun positiveClickListener(listener: (IOSDialog) -> Unit): Builder {
            this.listener = listener
            return this
        }

        fun build(): IOSDialog {
            val iosDialog = IOSDialog(builder)
            iosDialog.dialog.setOnShowListener {
                iosDialog.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { listener(iosDialog) }
            }
            return iosDialog
        }
    }
}
