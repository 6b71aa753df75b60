/*
 * Declares the empty view, module and presenter interfaces that link the preview activity, module
 * and presenter through the base MVP types.
 */
package com.mb.roamdriver.olddriver.core.common.updateimage.preview

import com.mb.roamdriver.olddriver.core.base.IModule
import com.mb.roamdriver.olddriver.core.base.IPresenter
import com.mb.roamdriver.olddriver.core.base.IView

interface ImagePreviewContract {

    interface IImagePreviewView : IView {

    }

    interface IImagePreviewModule : IModule {

    }

    interface IImagePreviewPresenter : IPresenter<IImagePreviewView, IImagePreviewModule> {

    }
}
