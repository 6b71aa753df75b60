/*
 * Builds a title bar by inflating its layout into this LinearLayout and keeping references to the
 * child views it finds. Every constructor runs init, which finds the views and sets a back action
 * that finishes the hosting Activity when the context is one. The public setters change those
 * children and return this, so calls can be chained.
 */
package com.mb.roamdriver.olddriver.core.common

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mb.roamdriver.olddriver.R

class CommonTitleBar : LinearLayout {
    private var mBackBtn: ImageView? = null
    private var mTitleTv: TextView? = null
    private var mRightTv: TextView? = null
    private var mRightImg: ImageView? = null
    private var mCustomLayout: LinearLayout? = null
    private var mDividerView: View? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    /**
     * The layout must contain every id looked up in initView, because the setters below use !! on
     * these references and throw if a view was not found.
     */
    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.olddriver_view_common_title_bar, this, true)
        initView()

        //默认返回按钮操作
        setBackBtnClickListener(OnClickListener {
            if (context is Activity) {
                context.finish()
            }
        })
    }

    private fun initView() {
        mBackBtn = findViewById(R.id.btn_back)
        mTitleTv = findViewById(R.id.tv_title)
        mRightTv = findViewById(R.id.tv_right)
        mRightImg = findViewById(R.id.img_right)
        mCustomLayout = findViewById(R.id.layout_custom)
        mDividerView = findViewById(R.id.view_divider)
    }

    /**
     * 展示返回按钮
     *
     * @param isShow 是否展示
     */
    fun showBack(isShow: Boolean): CommonTitleBar {
        mBackBtn!!.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 设置返回按钮事件监听
     *
     * @param clickListener 点击监听
     */
    fun setBackBtnClickListener(clickListener: OnClickListener): CommonTitleBar {
        mBackBtn!!.setOnClickListener(clickListener)
        return this
    }

    /**
     * 设置返回按钮事件监听
     *
     * @param clickListener 点击监听
     */
    fun setBackBtnClickListener(clickListener: (View) -> Unit): CommonTitleBar {
        // Adapts the Kotlin function to a click listener. It replaces any earlier back listener,
        // including the default that finishes the Activity.
        mBackBtn!!.setOnClickListener { clickListener(it) }
        return this
    }

    /**
     * 设置标题文字
     *
     * @param title 文字内容
     */
    fun setTitle(title: String): CommonTitleBar {
        mTitleTv!!.text = title
        return this
    }

    fun setTitle(resId: Int): CommonTitleBar {
        mTitleTv!!.setText(resId)
        return this
    }

    /**
     * 是否展示右边文字
     *
     * @param isShow 是否展示
     */
    private fun showRightText(isShow: Boolean): CommonTitleBar {
        mRightTv!!.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    /**
     * 设置右边文字
     *
     * @param text 文字内容
     */
    fun setRightText(text: String): CommonTitleBar {
        // Only the setRightText overloads make the right text visible; setRightTextColor leaves
        // its visibility unchanged.
        showRightText(true)
        mRightTv!!.text = text
        return this
    }

    /**
     * 设置右边文字
     *
     * @param color 文字颜色
     */
    fun setRightTextColor(color: Int): CommonTitleBar {
        // Here color is a color resource id resolved through resources. The three-argument
        // setRightText instead applies its color argument directly as a color value.
        mRightTv!!.setTextColor(resources.getColor(color))
        return this
    }

    /**
     * 设置右边文字
     *
     * @param text 文字内容
     * @param color 文字颜色
     * @param fontSizeResId 文字大小
     */
    fun setRightText(
        text: String,
        color: Int,
        fontSizeResId: Int
    ): CommonTitleBar {
        showRightText(true)
        mRightTv?.text = text
        mRightTv?.setTextColor(color)
        // getDimension returns pixels for the dimension resource, so the size is set in
        // COMPLEX_UNIT_PX to avoid scaling it twice; for example, a 16dp resource at density 2
        // gives 32 px.
        mRightTv?.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(fontSizeResId))
        return this
    }

    /**
     * 设置右边文字点击监听
     *
     * @param clickListener 点击监听
     */
    fun setRightTextClickListener(clickListener: (View) -> Unit): CommonTitleBar {
        mRightTv!!.setOnClickListener { clickListener(it) }
        return this
    }

    /**
     * 是否展示底部分割线
     *
     * @param isShow 是否展示
     */
    fun showDivider(isShow: Boolean): CommonTitleBar {
        mDividerView!!.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }
}
