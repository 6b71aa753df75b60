/*
 * Dialog extension properties for the olddriver_dialog_routetext layout, resolved through
 * findViewById on every read. They reflect the dialog's current hierarchy and find no view before
 * the dialog has been created.
 */
package kotlinx.android.synthetic.main.olddriver_dialog_routetext

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.mb.roamdriver.olddriver.R

// View properties of layout olddriver_dialog_routetext.
val Dialog.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Dialog.tvHtmlContent: TextView get() = findViewById(R.id.tvHtmlContent)
/**
 * view_mask1 and view_mask2 are typed only as View, so callers need a cast to use any subclass
 * methods.
 */
val Dialog.view_mask1: View get() = findViewById(R.id.view_mask1)
val Dialog.view_mask2: View get() = findViewById(R.id.view_mask2)
val Dialog.ivCancel: TextView get() = findViewById(R.id.ivCancel)
val Dialog.slContent: ScrollView get() = findViewById(R.id.slContent)
val Dialog.llContent: LinearLayout get() = findViewById(R.id.llContent)
