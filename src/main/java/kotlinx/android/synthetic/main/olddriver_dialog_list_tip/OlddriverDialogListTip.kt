/*
 * Extension properties that read views of the olddriver_dialog_list_tip layout from a Dialog by id
 * on each access. Dialog.findViewById finds them only after the dialog has been created, for
 * example by show or create.
 */
package kotlinx.android.synthetic.main.olddriver_dialog_list_tip

import android.app.Dialog
import android.widget.Button
import android.widget.TextView
import com.mb.roamdriver.olddriver.R

// View properties of layout olddriver_dialog_list_tip.
val Dialog.tvSectionCount: TextView get() = findViewById(R.id.tvSectionCount)
val Dialog.tvTipAddress: TextView get() = findViewById(R.id.tvTipAddress)
val Dialog.tvTipWarn: TextView get() = findViewById(R.id.tvTipWarn)
val Dialog.tvTipInfo: TextView get() = findViewById(R.id.tvTipInfo)
val Dialog.ivCancel: TextView get() = findViewById(R.id.ivCancel)
val Dialog.btNavigator: Button get() = findViewById(R.id.btNavigator)
