/*
 * Supplies images for Html.fromHtml text by returning a placeholder drawable for each image source
 * at once, while Glide loads the bitmap in the background. When the bitmap arrives, the
 * placeholder receives it along with its bounds. The TextView is then redrawn and its text set
 * again so that space for the image is laid out. URLDrawable is that placeholder, and it later
 * draws the loaded bitmap.
 */
package com.mb.roamdriver.olddriver.business.newlist.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.matrix.trace.core.AppMethodBeat

internal class MyImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {
    override fun getDrawable(source: String): Drawable {
        AppMethodBeat.i(454576)
        // The same instance is returned now and filled by the Glide callback later, so the text
        // shows the image only after onResourceReady runs.
        val urlDrawable = URLDrawable()
        Glide.with(context)
                .asBitmap()
                .load(source)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        AppMethodBeat.i(454551)
                        urlDrawable.canvasBitmap = changeBitmapSize(resource)
                        // The bounds match the bitmap's pixel size, so a 300 by 200 image takes
                        // 300 by 200 pixels in the text layout.
                        urlDrawable.setBounds(0, 0, changeBitmapSize(resource).width, changeBitmapSize(resource).height)
                        textView.invalidate()
                        // Re-setting the text makes the TextView lay out the loaded image
                        textView.text = textView.text
                        AppMethodBeat.o(454551)
                    }
                })
        AppMethodBeat.o(454576)
        return urlDrawable
    }

    private fun changeBitmapSize(bitmap: Bitmap): Bitmap {
        AppMethodBeat.i(454577)
        val width = bitmap.width
        val height = bitmap.height
        val reqWidth = width.toFloat()
        val reqHeight = height.toFloat()
        val scaleWidth = reqWidth / width
        val scaleHeight = reqHeight / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        val result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        AppMethodBeat.o(454577)
        return result
    }

    internal class URLDrawable(var canvasBitmap: Bitmap? = null) : BitmapDrawable() {
        override fun draw(canvas: Canvas) {
            AppMethodBeat.i(454549)
            super.draw(canvas)
            // While the bitmap is still null, before loading finishes, nothing extra is drawn.
            canvasBitmap?.let {
                canvas.drawBitmap(it, 0f, 0f, paint)
            }
            AppMethodBeat.o(454549)
        }
    }
}
