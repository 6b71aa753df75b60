/*
 * Full-screen dialog that tells the driver an address has been reached, speaks that text aloud,
 * and offers either the next navigation section or closing. showAndMonitorResume does not show the
 * dialog right away; it waits for the host activity to resume. onNextClick and
 * showAndMonitorResume return the dialog for chaining, while onCancelClick returns nothing and so
 * can only come last in a chain. The next button runs only the next callback, and any other
 * dismissal runs the cancel callback through the dismiss listener.
 */
package com.mb.roamdriver.olddriver.business.newlist.dialog

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.os.Bundle
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.core.utils.SpeechUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.lorvonix.lib.componentcore.ApiManager
import com.lorvonix.lib.plugin.service.IPluginController
import kotlinx.android.synthetic.main.olddriver_dialog_next_navigator.*

class OldDriverNextNavigatorDialog(var baseContext: Activity, var address: String) :
        Dialog(baseContext, R.style.olddriver_dialogFullScreen) {
    // Both callbacks default to no-ops and are read only when a button is clicked or the dialog is
    // dismissed, so they may be set after showAndMonitorResume.
    private var nextClickCallBack: () -> Unit = {}
    private var cancelClickCallBack: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(454665)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.olddriver_dialog_next_navigator)
        tvTipContent.text = "您已到达${address}，如需继续，请点击 继续下一段导航"
        // onCreate runs on the first show, so the prompt is spoken when the dialog first appears,
        // not when it is constructed.
        SpeechUtil.speak(tvTipContent.text.toString())
        btDismiss.setOnClickListener { dismiss() }
        ivCancel.setOnClickListener { dismiss() }
        // The dismiss listener is removed first, so a next click runs only nextClickCallBack.
        btNextNavigation.setOnClickListener {
            nextClickCallBack()
            setOnDismissListener(null)
            dismiss()
        }
        // Runs on every other dismissal: the two close buttons and any other dismiss.
        setOnDismissListener {
            cancelClickCallBack()
        }
        AppMethodBeat.o(454665)
    }

    // The callback is registered on the whole application and receives every activity's events.
    // For each event, the result of getPluginRealActivity is compared with baseContext. If the
    // host is already resumed when this is called, the dialog appears on its next resume rather
    // than now.
    fun showAndMonitorResume(): OldDriverNextNavigatorDialog {
        AppMethodBeat.i(454666)
        // Shows the dialog once the host activity comes back to the foreground
        baseContext.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // A host destroyed before it resumed again never shows the dialog; drop the callback.
                if (ApiManager.getImpl(IPluginController::class.java).getPluginRealActivity(activity) == baseContext) {
                    baseContext.application.unregisterActivityLifecycleCallbacks(this)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityResumed(activity: Activity) {
                AppMethodBeat.i(454657)
                // Unregistering here makes the dialog show only once; later resumes of the host do
                // nothing.
                if (ApiManager.getImpl(IPluginController::class.java).getPluginRealActivity(activity) == baseContext) {
                    show()
                    baseContext.application.unregisterActivityLifecycleCallbacks(this)
                }
                AppMethodBeat.o(454657)
            }
        })
        AppMethodBeat.o(454666)
        return this
    }

    fun onNextClick(callBack: () -> Unit): OldDriverNextNavigatorDialog {
        AppMethodBeat.i(454667)
        this.nextClickCallBack = callBack
        AppMethodBeat.o(454667)
        return this
    }

    fun onCancelClick(callBack: () -> Unit) {
        AppMethodBeat.i(454668)
        this.cancelClickCallBack = callBack
        AppMethodBeat.o(454668)
    }
}
