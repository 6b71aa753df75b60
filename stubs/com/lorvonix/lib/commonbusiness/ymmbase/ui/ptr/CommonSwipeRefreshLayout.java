// Stand-in for the host library's CommonSwipeRefreshLayout: ultra-ptr's PtrFrameLayout with a material header
// and a switch for pulling to refresh.
package com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class CommonSwipeRefreshLayout extends PtrFrameLayout {

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MaterialHeader header = new MaterialHeader(context);
        header.setPtrFrameLayout(this);
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    /** The view added besides the header is the content, also when the layout is built in code. */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (!(child instanceof MaterialHeader)) {
            mContent = child;
        }
    }

    /** A layout that is not refreshable passes touches straight to its content. */
    public void setRefreshable(boolean refreshable) {
        super.setEnabled(refreshable);
    }
}
