/*
 * Shows alert dialogs one at a time: a new one is refused while the dialog it last created is
 * still showing, and only that last dialog is kept in a single shared reference.
 * showNonStackableDialog builds the dialog from the caller's builder. When asked, it attaches a
 * countdown that shows the remaining seconds on the negative button and then closes the dialog.
 * The countdown listener has to be set before show() so that it runs when the dialog appears.
 */
package com.norvolin.haccp2.utils

import android.content.DialogInterface
import android.os.CountDownTimer

import androidx.appcompat.app.AlertDialog

import java.util.Locale
import java.util.concurrent.TimeUnit

object DialogManager {


    /**
     * Stays referenced after dismissal, so isShowingDialog checks isShowing rather than null.
     */
    private var alertDialog: AlertDialog? = null

    private fun setCancelTimer() {
        alertDialog?.setOnShowListener(
            object : DialogInterface.OnShowListener {
                private val autoDismissMillis = 5000L
                override fun onShow(dialog: DialogInterface) {
                    val negativeButton = (dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE)
                    val buttonText = negativeButton.text
                    // Ticks every 100 ms for 5 s. The label adds one to the whole seconds left, so
                    // 4,999 ms shows (5) and 250 ms shows (1), and it never shows (0).
                    object : CountDownTimer(autoDismissMillis, 100) {
                        override fun onTick(millisUntilFinished: Long) {
                            negativeButton.text = String.format(
                                Locale.getDefault(), "%s (%d)",
                                buttonText,
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1
                            )
                        }

                        /**
                         * Dismisses only if the dialog is still showing, so a dialog the user
                         * already closed is left alone.
                         */
                        override fun onFinish() {
                            if (dialog.isShowing) {
                                dialog.dismiss()
                            }
                        }
                    }.start()
                }
            }
        )
    }

    fun getDialog() = alertDialog

    fun isShowingDialog() = alertDialog?.isShowing ?: false

    fun showNonStackableDialog(dialogBuilder: AlertDialog.Builder, autoDismiss: Boolean = false) {
        if (isShowingDialog()) {
            // We dont want to stack dialogs one on top of another
            return
        }
        alertDialog = dialogBuilder.create()

        // The listener is attached before show() below; attached afterwards, it would miss the
        // show event and the countdown would never start.
        if (autoDismiss) {
            setCancelTimer()
        }
        alertDialog?.show()
    }


}
