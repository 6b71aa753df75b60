/*
 * The presenter for the image preview screen; it relies wholly on AbsPresenter and adds no
 * behaviour.
 */
package com.mb.roamdriver.olddriver.core.common.updateimage.preview

import com.mb.roamdriver.olddriver.core.base.AbsPresenter

class ImagePreviewPresenter : AbsPresenter<ImagePreviewContract.IImagePreviewView, ImagePreviewContract.IImagePreviewModule>(),
        ImagePreviewContract.IImagePreviewPresenter {
}
