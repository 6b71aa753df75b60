/*
 * Feeds OldDriverLineItemInfo rows into an Android list view, building or recycling one
 * OldDriverLineItemView per row. Callers push data with update and observe taps through
 * onItemClickListener.
 */
package com.mb.roamdriver.olddriver.business.newlist.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverLineItemInfo
import com.mb.roamdriver.olddriver.business.newlist.component.OldDriverLineItemView

class OldDriverListAdapter : BaseAdapter() {

    private val lineList = ArrayList<OldDriverLineItemInfo>()

    override fun getItem(position: Int): OldDriverLineItemInfo {
        return lineList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Reuses convertView when given, which assumes every recycled view was created here as an
     * OldDriverLineItemView.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val holder: OldDriverLineItemView = if (convertView == null) {
            OldDriverLineItemView(parent!!.context).update(getItem(position))
        } else {
            val holder = convertView as OldDriverLineItemView
            holder.update(getItem(position))
            holder
        }
        // The click listener is rebound on every call, so a recycled view reports its current
        // position rather than an earlier one.
        holder.setOnItemClickListener {
            onItemClickListener?.invoke(position)
        }
        return holder
    }

    override fun getCount(): Int {
       return lineList.size
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list don't affect it;
     * notifyDataSetChanged then redraws the rows.
     */
    fun update(newlineList: List<OldDriverLineItemInfo>) {
        lineList.clear()
        lineList.addAll(newlineList)
        notifyDataSetChanged()
    }

    /**
     * While null, row taps are ignored.
     */
    var onItemClickListener:((position:Int) ->Unit)? = null

}
