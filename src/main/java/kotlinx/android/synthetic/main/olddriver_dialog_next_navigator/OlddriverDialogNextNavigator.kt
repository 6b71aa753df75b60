/*
 * Dialog extension properties for the olddriver_dialog_next_navigator layout, each looked up by id
 * on every read. The declared type sets findViewById's type argument, so a view of another class
 * under that id fails the cast when it is read.
 */
package kotlinx.android.synthetic.main.olddriver_dialog_next_navigator

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import com.mb.roamdriver.olddriver.R

// View properties of layout olddriver_dialog_next_navigator.
val Dialog.tvTipContent: TextView get() = findViewById(R.id.tvTipContent)
val Dialog.btDismiss: Button get() = findViewById(R.id.btDismiss)
val Dialog.btNextNavigation: Button get() = findViewById(R.id.btNextNavigation)
val Dialog.ivCancel: TextView get() = findViewById(R.id.ivCancel)
