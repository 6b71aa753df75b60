/*
 * Title bar view that inflates a fixed layout into itself and exposes a left slot, a centered
 * title area and two right slots, each a container holding a text and/or an image child. After
 * construction, callers set text, images, visibility and click listeners on each slot. Most click
 * listeners go on the containers, so the whole slot area responds. The center shows either the
 * title text or an overlay view, such as a segmented RadioGroup, and setTitle and
 * setCenterViewOverlay switch between the two. Images come from a resource id, from a URL loaded
 * through ImageLoader, or from a Base64 string.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravelix.lib.base.ui.R;
import com.lorvonix.lib.loader.ImageLoader;

public class XwTitlebar extends RelativeLayout {

    private TextView titleTv;
    /**
     * Slot containers; most click listeners attach here rather than to the child text or image
     * view.
     */
    private RelativeLayout leftRl;
    private RelativeLayout rightRl;
    private RelativeLayout centerRl;
    private TextView leftTv;

    /**
     * Second right slot; setRightText2 and setRightVisibility2 change its visibility, and
     * setRightImage2 changes only its image.
     */
    private RelativeLayout rightRl2;
    private TextView rightTv2;
    private ImageView rightIv2;

    private TextView rightTv;
    private ImageView leftIv;
    private ImageView rightIv ;

    public XwTitlebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must come first, so the findViewById lookups below resolve
        // against the layout's children; every field depends on it.
        View.inflate(context, R.layout.layout_xwtitlebar, this);
        TypedArray array = context.getResources().obtainAttributes(attrs, R.styleable.XwTitlebar);
        // Only the title color is read from XML attributes, falling back to the textColorPrimary
        // color resource when the attribute is absent.
        int titleColor = array.getColor(R.styleable.XwTitlebar_titleTextColor,
                ContextCompat.getColor(context, R.color.textColorPrimary));
        array.recycle();

        leftIv = (ImageView) findViewById(R.id.iv_left);
        leftTv = (TextView) findViewById(R.id.tv_left);
        rightTv = (TextView) findViewById(R.id.tv_right);
        rightIv = (ImageView) findViewById(R.id.iv_right) ;
        titleTv = (TextView) findViewById(R.id.tv_title);
        leftRl = (RelativeLayout) findViewById(R.id.rl_left);
        rightRl = (RelativeLayout) findViewById(R.id.rl_right);
        centerRl = (RelativeLayout) findViewById(R.id.rl_center);

        rightRl2 = (RelativeLayout) findViewById(R.id.rl_right2);
        rightTv2 = (TextView) findViewById(R.id.tv_right2);
        rightIv2 = (ImageView) findViewById(R.id.iv_right2) ;

        titleTv.setTextColor(titleColor);
    }

    /**
     * setEnabled on the container does not cascade to its children; a disabled clickable container
     * consumes touches without running its click listener.
     */
    public void setRightPartEnable(boolean isEnable){
        rightRl.setEnabled(isEnable);
    }

    /**
     * Makes the title visible again, then removes the child at index 1 if the center holds more
     * than one child; one call removes at most one child.
     */
    public void setTitle(CharSequence text) {
        titleTv.setVisibility(VISIBLE);
        titleTv.setText(text);
        if (centerRl.getChildCount() > 1) {
            centerRl.removeViewAt(1);
        }
    }

    /**
     * Appends contentView centered in the center area and hides the title; a null view changes
     * nothing. Views are added, not replaced, so each call stacks another child.
     */
    public void setCenterViewOverlay(View contentView) {
        if (contentView != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerRl.addView(contentView, layoutParams);
            titleTv.setVisibility(GONE);
        }
    }

    /**
     * Receives the segment's index, because each segment button's id is set to its position.
     */
    public interface OnSegmentCheckedListener {
        void onSegmentChecked(int pos);
    }

    /**
     * Null or empty input is ignored and a single title falls back to setTitle; two or more titles
     * become RadioButtons shown as the center overlay. checkIndex picks a child of the group by
     * position; if no child is at that position, getChildAt returns null and setChecked throws
     * NullPointerException.
     */
    public void setSegmentTitle(String[] segmentTitles, int checkIndex, final OnSegmentCheckedListener listener) {
        if (segmentTitles == null || segmentTitles.length == 0) {
            return;
        } else if (segmentTitles.length == 1) {
            setTitle(segmentTitles[0]);
            return;
        }
        View segmentView = View.inflate(getContext(), R.layout.layout_segment, null);
        RadioGroup radioGroup = (RadioGroup) segmentView.findViewById(R.id.group);
        for (int i = 0; i < segmentTitles.length; i++) {
            RadioButton radioButton = (RadioButton) View.inflate(getContext(), R.layout.segment, null);
            // The id is what the listener reports as the position: for titles {A, B, C}, tapping B
            // reports 1.
            radioButton.setId(i);
            radioButton.setText(segmentTitles[i]);
            // Backgrounds are chosen by position: with three titles, index 0 gets left, 2 gets
            // right and 1 gets middle; with two titles there is no middle.
            if (i == 0) {
                radioButton.setBackgroundResource(R.drawable.sel_segment_left);
            } else if (i == segmentTitles.length - 1) {
                radioButton.setBackgroundResource(R.drawable.sel_segment_right);
            } else {
                radioButton.setBackgroundResource(R.drawable.sel_segment_middle);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            radioButton.setLayoutParams(layoutParams);
            radioGroup.addView(radioButton);
        }
        RadioButton checkedButton = (RadioButton) radioGroup.getChildAt(checkIndex);
        checkedButton.setChecked(true);
        // The listener is attached only after the initial check, so selecting checkIndex above
        // does not call it.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    listener.onSegmentChecked(checkedId);
                }
            }
        });
        setCenterViewOverlay(segmentView);
    }

    public void setLeftVisible(boolean isVisible) {
        leftRl.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setRightVisible(boolean isVisible) {
        rightRl.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Leaves the slot's visibility as it is; a null listener keeps any earlier listener on leftRl.
     */
    public void setLeftText(String text, OnClickListener onClickListener) {
        leftTv.setText(text);
        if (onClickListener != null) {
            leftRl.setOnClickListener(onClickListener);
        }
    }

    /**
     * Takes a color resource id and resolves it through ContextCompat, unlike setTitleTextColor,
     * which takes a color value.
     */
    public void setLeftTextColor(int color){
        leftTv.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    public void setRightTextColor(int color){
        rightTv.setTextColor(ContextCompat.getColor(getContext(),color));
    }

    /**
     * Unlike setLeftText, this also makes the right slot visible.
     */
    public void setRightText(String text, OnClickListener onClickListener) {
        rightTv.setText(text);
        setRightVisibility(VISIBLE);
        if (onClickListener != null) {
            rightRl.setOnClickListener(onClickListener);
        }
    }

    /**
     * 右上角的提示按钮
     */
    public void setRightText2(String text, OnClickListener onClickListener) {
        rightRl2.setVisibility(VISIBLE);
        rightTv2.setText(text);
        if (onClickListener != null) {
            rightRl2.setOnClickListener(onClickListener);
        }
    }


    /**
     * Sets the listener even when it is null, which removes the earlier one.
     */
    public void setLeftImage(int resID, OnClickListener onClickListener) {
        leftIv.setImageResource(resID);
        leftRl.setOnClickListener(onClickListener);
    }

    /**
     * An empty string returns before touching the image or the listener. Strings starting with
     * http, including https, load as URLs; anything else is decoded with Base64.DEFAULT, which
     * throws IllegalArgumentException on malformed input.
     */
    public void setLeftImage(String imageStr, OnClickListener onClickListener) {
        if(TextUtils.isEmpty(imageStr))return ;
        if(isImageUrl(imageStr)) {
            ImageLoader.with(getContext()).load(imageStr).centerCrop().into(leftIv);
        }else {
            byte[] bytes = Base64.decode(imageStr,Base64.DEFAULT);
            ImageLoader.with(getContext()).load(bytes).centerCrop().into(leftIv);
        }
        leftRl.setOnClickListener(onClickListener);
    }

    /**
     * Same URL-or-Base64 handling as the String setLeftImage, applied to the right image and
     * container.
     */
    public void setRightImage (String imageStr,OnClickListener onClickListener){
        if(TextUtils.isEmpty(imageStr))return ;
        if(isImageUrl(imageStr)) {
            ImageLoader.with(getContext()).load(imageStr).centerCrop().into(rightIv);
        }else {
            byte[] bytes = Base64.decode(imageStr,Base64.DEFAULT);
            ImageLoader.with(getContext()).load(bytes).centerCrop().into(rightIv);
        }
        rightRl.setOnClickListener(onClickListener);
    }

    private boolean isImageUrl(String imageStr ){
        return imageStr.startsWith("http") ;
    }

    /**
     * Changes only the image and leaves any click listener on leftRl untouched.
     */
    public void setLeftImage(int resID) {
        leftIv.setImageResource(resID);
    }

    public void setRightImage(int resID, OnClickListener onClickListener) {
        rightIv.setImageResource(resID);
        rightRl.setOnClickListener(onClickListener);
    }

    /**
     * The listener goes on the image view itself, not on rightRl2 as in setRightText2, and the
     * slot's visibility is not changed.
     */
    public void setRightImage2(int resID, OnClickListener onClickListener) {
        rightIv2.setImageResource(resID);
        rightIv2.setOnClickListener(onClickListener);
    }

    /**
     * These take View visibility constants such as INVISIBLE, while the boolean setters only
     * choose between VISIBLE and GONE.
     */
    public void setRightVisibility2(int visibility) {
        rightRl2.setVisibility(visibility);
    }

    public void setLeftVisibility(int visibility) {
        leftRl.setVisibility(visibility);
    }

    public void setRightVisibility(int visibility) {
        rightRl.setVisibility(visibility);
    }

    /**
     * Returns the container, not its text or image child.
     */
    public View getRightPart(){
        return rightRl;
    }

    /**
     * The listener holds activity and finishes it on tap, replacing any earlier left listener.
     */
    public  void setLeftBack(final Activity activity){
        setLeftImage(R.drawable.nav_btn_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Same back icon, but the caller decides what a tap does.
     */
    public void setLeftBackListen(View.OnClickListener listener){
        setLeftImage(R.drawable.nav_btn_back,listener);
    }

    public void setCrmLeftBack(final Activity activity) {
        setLeftImage(R.drawable.icon_crm_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setTitleTextColor(int color){
        titleTv.setTextColor(color);
    }

    /**
     * Sets the title text and listener without making the title visible or removing a center
     * overlay, unlike setTitle.
     */
    public void setTitleAction(CharSequence text, OnClickListener listener){
        titleTv.setText(text);
        titleTv.setOnClickListener(listener);
    }



}
