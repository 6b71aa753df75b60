/*
 * Supplies one zoomable PhotoView per BigImageData to a ViewPager and loads each image with Glide.
 * Tapping a page closes the hosting Activity. Each page object is the view itself, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.mb.roamdriver.olddriver.core.common.updateimage.preview

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.tencent.matrix.trace.core.AppMethodBeat
import com.fentadex.ymm.widget.photoview.PhotoView
import com.lorvonix.lib.commonbusiness.ymmbase.bigimage.BigImageData
import java.io.File

class ImagePreviewAdapter(private val context: Context, private val imagePreviewList: List<BigImageData>?): PagerAdapter() {
    override fun getCount(): Int {
        AppMethodBeat.i(455286)
        // A null list gives zero pages, so instantiateItem is never asked for a page.
        val size = imagePreviewList?.size ?: 0
        AppMethodBeat.o(455286)
        return size;
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        AppMethodBeat.i(455287)
        val photoView = PhotoView(container.context)
        // The pager only asks for positions 0 until getCount, so get stays in range.
        val bigImageData = imagePreviewList?.get(position)
        // Prefer the local file when it exists, otherwise fall back to the remote URL
        if (!TextUtils.isEmpty(bigImageData?.localPath) && File(bigImageData?.localPath).exists()) {
            val uri = Uri.fromFile(File(bigImageData?.localPath))
            Glide.with(context).load(uri).into(photoView);
        } else if (!TextUtils.isEmpty(bigImageData?.remoteUrl)) {
            Glide.with(context).load(bigImageData?.remoteUrl).into(photoView);
        }

        // -1 for width and height is MATCH_PARENT, so each page fills the pager.
        container.addView(photoView, -1, -1)
        photoView.setOnClickListener {
            AppMethodBeat.i(455280)
            // Only an Activity context can be finished; otherwise a tap does nothing.
            if (context is Activity) {
                context.finish()
            }
            AppMethodBeat.o(455280)
        }
        AppMethodBeat.o(455287)
        return photoView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        AppMethodBeat.i(455290)
        val fromObject = view === `object`
        AppMethodBeat.o(455290)
        return fromObject
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        AppMethodBeat.i(455289)
        // The object is the PhotoView returned by instantiateItem.
        container.removeView(`object` as View?)
        AppMethodBeat.o(455289)
    }
}
