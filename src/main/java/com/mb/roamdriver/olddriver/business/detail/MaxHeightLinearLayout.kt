/*
 * A LinearLayout whose measured height is capped by maxHeight. The cap comes from the max_height
 * attribute, or defaults to 168dp converted to pixels.
 */
package com.mb.roamdriver.olddriver.business.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.core.utils.ScreenUtil

class MaxHeightLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?): LinearLayout(context, attrs){

    /**
     * The cap is in pixels. Changing it takes effect on the next measure pass.
     */
    var maxHeight: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightLinearLayout)
        maxHeight = typedArray.getDimensionPixelSize(
            R.styleable.MaxHeightLinearLayout_max_height,
            ScreenUtil.dp2px(context, 168)
        )
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's height spec is replaced, not combined. With a maxHeight of 500px, the
        // layout may measure up to 500px even if the parent allowed only 300px.
        val maxHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, maxHeightMeasureSpec)
    }
}
