/*
 * The module for the image preview screen; it adds no members.
 */
package com.mb.roamdriver.olddriver.core.common.updateimage.preview

class ImagePreviewModule : ImagePreviewContract.IImagePreviewModule {
}
