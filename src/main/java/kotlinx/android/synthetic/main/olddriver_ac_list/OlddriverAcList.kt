/*
 * Extension properties that fetch views of the olddriver_ac_list layout from an Activity by id.
 * Nothing is cached: each read runs findViewById again, so a read before setContentView, or on an
 * activity showing another layout, finds nothing unless that id is in the shown hierarchy.
 */
package kotlinx.android.synthetic.main.olddriver_ac_list

import android.app.Activity
import android.widget.ListView
import android.widget.TextView
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverHeadLayout
import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverListAnimLayout
import com.mb.roamdriver.olddriver.core.navigation.MultiRouteMapView

// View properties of layout olddriver_ac_list (tv_title is the title bar's, the first in the tree).
val Activity.mapView: MultiRouteMapView get() = findViewById(R.id.mapView)
val Activity.oldDriverListView: ListView get() = findViewById(R.id.oldDriverListView)
val Activity.llTab: OldDriverHeadLayout get() = findViewById(R.id.llTab)
val Activity.animLayout: OldDriverListAnimLayout get() = findViewById(R.id.animLayout)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
