/*
 * Maps SwipeRefreshLayout-style calls onto the pull-to-refresh frame it extends: setRefreshing
 * becomes autoRefresh or refreshComplete, setOnRefreshListener wraps the listener in a
 * PtrDefaultHandler, and setEnabled becomes setRefreshable.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravelix.lib.base.ui.R;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.ptr.CommonSwipeRefreshLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class XwSwipeRefreshLayout extends CommonSwipeRefreshLayout {

    public XwSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void postRefreshing() {
        // Posting defers the change to a later pass on the UI thread, so these can be called
        // before layout has run.
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
            }
        });
    }

    public void postStop() {
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
    }

    public void setColorSchemeColors(int colors) {

    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            autoRefresh(false);
        } else {
            refreshComplete();
        }
    }

    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        // Each call replaces the handler; the listener must be non-null, or the start of a refresh
        // throws NullPointerException.
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        setRefreshable(enabled);
    }
}
