/*
 * Full-screen tip dialog that shows a section count, an address and either a warning line or an
 * info line, with a navigation button that counts down from 3 seconds. showAndMonitor stores the
 * callback and shows the dialog. onCreate then starts the countdown, and pressing the button or
 * reaching zero runs the callback and dismisses the dialog.
 */
package com.mb.roamdriver.olddriver.business.newlist.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.mb.roamdriver.olddriver.R
import com.tencent.matrix.trace.core.AppMethodBeat
import kotlinx.android.synthetic.main.olddriver_dialog_list_tip.*

class OldDriverListTipDialog(context: Context, var size: Int, var address: String, var warnTipType: Boolean) :
        Dialog(context, R.style.olddriver_dialogFullScreen) {
    // Stays empty until showAndMonitor sets it, so a dialog shown with plain show() only dismisses
    // when its button is pressed.
    private var listener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(454601)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.olddriver_dialog_list_tip)
        tvSectionCount.text = "${size}段"
        tvTipAddress.text = address
        if (warnTipType) {
            tvTipWarn.visibility = View.VISIBLE
            tvTipInfo.visibility = View.GONE
        } else {
            tvTipWarn.visibility = View.GONE
            tvTipInfo.visibility = View.VISIBLE
        }
        ivCancel.setOnClickListener { dismiss() }
        btNavigator.setOnClickListener {
            listener.invoke()
            dismiss()
        }
        setOnDismissListener {
            // Stops the pending countdown callbacks posted on the button
            btNavigator.handler?.removeMessages(0)
        }
        setButtonMillDes(3)
        AppMethodBeat.o(454601)
    }

    // Sets the button label to the seconds left and posts itself again after 1000 ms with one
    // less. For example 3, 2 and 1 are shown in turn, and at 0 the button is clicked if the dialog
    // is still showing.
    private fun setButtonMillDes(mill: Int) {
        AppMethodBeat.i(454602)
        if (mill == 0) {
            if (isShowing) {
                btNavigator.performClick()
            }
            btNavigator.text = "立即导航"
        } else {
            btNavigator.text = "立即导航(${mill}s)"
        }
        btNavigator.postDelayed({
            setButtonMillDes(mill - 1)
        }, 1000)
        AppMethodBeat.o(454602)
    }

    fun showAndMonitor(listener: () -> Unit) {
        AppMethodBeat.i(454603)
        this.listener = listener
        show()
        AppMethodBeat.o(454603)
    }
}
