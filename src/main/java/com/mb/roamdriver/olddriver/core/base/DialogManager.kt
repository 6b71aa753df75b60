package com.mb.roamdriver.olddriver.core.base

import android.app.Dialog
import android.view.ViewTreeObserver

//Dialog count that manager stored.
private const val DIALOG_COUNT = 10

object DialogManager {
    private val dialogList = arrayOfNulls<Dialog>(DIALOG_COUNT)
    private var showDialog: Dialog? = null

    init {
        for (i in 0 until DIALOG_COUNT) {
            dialogList[i] = null
        }
    }

    fun show(dialog: Dialog, priority: Int) {
        // priority must be 1 to DIALOG_COUNT (10), because slot priority-1 is used. A second
        // dialog with the same priority replaces the first in its slot.
        dialogList[priority - 1] = dialog
        show()
    }

    private fun show() {
        val previous = showDialog
        showDialog = highestPriorityDialog()
        // A lower dialog still open is closed for the higher one but keeps its slot, so it shows
        // again once the higher one is gone.
        if (previous != showDialog && previous?.isShowing == true) {
            previous.dismiss()
        }
        if (showDialog == null || !showDialog!!.isShowing) {
            val dialog = showDialog
            showDialog?.show()
            // When the shown dialog's window detaches, dismiss() clears its slot and shows the
            // next highest dialog. Each showing adds one listener, which removes itself.
            showDialog?.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {}
                override fun onWindowDetached() {
                    dialog?.window?.decorView?.viewTreeObserver?.removeOnWindowAttachListener(this)
                    if (dialog == showDialog) {
                        dismiss()
                    }
                }
            })
        }
    }

    fun dismiss() {
        val dialog = showDialog
        removeCurrentDialog()
        // Cleared first, so the dialog's own detach listener does not move the queue on again.
        showDialog = null
        if (dialog?.isShowing == true) {
            dialog.dismiss()
        }
        show()
    }

    private fun highestPriorityDialog(): Dialog? {
        // The scan runs from the top slot down, so priority 10 wins over priority 1.
        for (i in DIALOG_COUNT - 1 downTo 0) {
            if (dialogList[i] != null) {
                return dialogList[i]
            }
        }
        return null
    }

    private fun removeCurrentDialog() {
        for (i in DIALOG_COUNT - 1 downTo 0) {
            // Clears every slot that holds the current dialog, not only the first match.
            if (dialogList[i] == showDialog) {
                dialogList[i] = null
            }
        }
    }
}
