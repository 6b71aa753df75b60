/*
 * Shows a list of images in a pager. start() puts the BigImageData list and a start index into an
 * Intent. initData reads them back, builds an ImagePreviewAdapter and hands it to the
 * HackyViewPager. The presenter and module it creates add no logic of their own.
 */
package com.mb.roamdriver.olddriver.core.common.updateimage.preview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.core.base.BaseActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.lorvonix.lib.commonbusiness.ymmbase.bigimage.BigImageData

class ImagePreviewActivity : BaseActivity<ImagePreviewContract.IImagePreviewPresenter>(), ImagePreviewContract.IImagePreviewView {
    private lateinit var imagePreviewAdapter: ImagePreviewAdapter
    /**
     * Stays null if the "data" extra is missing, and then the adapter reports zero pages.
     */
    private var imagePreviewList: List<BigImageData>? = null;

    companion object {
        /**
         * The "data" and "startPosition" keys must match the ones initData reads back.
         */
        private fun buildIntent(context: Context, data: ArrayList<BigImageData>, startPosition: Int): Intent {
            AppMethodBeat.i(455259)
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putParcelableArrayListExtra("data", data)
            intent.putExtra("startPosition", startPosition)
            AppMethodBeat.o(455259)
            return intent
        }

        /**
         * Example: start(ctx, list, 2) opens the pager on the third image of the list.
         */
        fun start(context: Context, data: ArrayList<BigImageData>, startPosition: Int) {
            AppMethodBeat.i(455260)
            context.startActivity(buildIntent(context, data, startPosition))
            AppMethodBeat.o(455260)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.olddriver_activity_image_preview
    }

    override fun initViews() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        AppMethodBeat.i(455270)
        imagePreviewList = intent.getParcelableArrayListExtra("data");
        imagePreviewAdapter = ImagePreviewAdapter(this, imagePreviewList)
        val viewPager = findViewById<HackyViewPager>(R.id.view_pager)
        // The adapter must be set before setCurrentItem, so the pager has pages to select.
        viewPager.setAdapter(imagePreviewAdapter)
        // Defaults to 0 when no index was passed. ViewPager clamps an out-of-range index to the
        // available pages.
        val currentItem = intent.getIntExtra("startPosition", 0)
        viewPager.setCurrentItem(currentItem)
        AppMethodBeat.o(455270)
    }

    override fun initListener() {

    }

    /**
     * Returns a plain new instance; the presenter adds nothing beyond AbsPresenter.
     */
    override fun createPresenter(): ImagePreviewPresenter? {
        AppMethodBeat.i(455268)
        val imagePreviewPresenter = ImagePreviewPresenter()
        AppMethodBeat.o(455268)
        return imagePreviewPresenter
    }

    override fun createModule(): ImagePreviewModule? {
        AppMethodBeat.i(455266)
        val imagePreviewModule = ImagePreviewModule()
        AppMethodBeat.o(455266)
        return imagePreviewModule
    }

}
