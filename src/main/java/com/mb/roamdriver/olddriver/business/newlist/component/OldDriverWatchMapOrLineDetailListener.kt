/*
 * Turns a no-argument lambda into a click listener; each click calls it, whatever the view.
 */
package com.mb.roamdriver.olddriver.business.newlist.component

import android.view.View

internal class OldDriverWatchMapOrLineDetailListener (
    private val lis: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        lis()
    }

}
