// Stand-in for the widget library's XListView: a ListView that asks its listener for more rows once its last
// row shows (while loading more is on and no load is running).
package com.fentadex.logistics.common.uis.widgets.ptr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onXRefresh();

        void onXLoadMore();
    }

    private IXListViewListener listener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean loading;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public boolean isPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public boolean isPullLoadEnable() {
        return pullLoadEnable;
    }

    public void stopLoadMore() {
        loading = false;
    }

    /** Ends the load with "no more": loading more stays off until it is enabled again. */
    public void stopLoadMoreWithMsg() {
        loading = false;
        pullLoadEnable = false;
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, first, visibleCount, totalCount);
        }
        if (pullLoadEnable && !loading && listener != null && totalCount > 0 && first + visibleCount >= totalCount) {
            loading = true;
            listener.onXLoadMore();
        }
    }
}
