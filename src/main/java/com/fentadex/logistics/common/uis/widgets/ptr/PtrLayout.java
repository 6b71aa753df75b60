/*
 * Pull-to-refresh list: the inherited refresh layout handles the pull-down gesture, while the
 * inflated XListView supplies the rows and the pull-up load-more. Both paths end in one
 * PtrListener: pull-down arrives through onRefresh, which throttles by minRefreshInterval, and
 * load-more arrives through onXLoadMore. The XListView's own pull refresh is turned off, so
 * onXRefresh stays empty. Most other methods forward straight to the list, so mListView must be
 * assigned in the constructor before any of them runs.
 */
package com.fentadex.logistics.common.uis.widgets.ptr;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dravelix.lib.base.ui.R;
import com.fentadex.logistics.common.uis.widgets.ptr.view.XListView;

public class PtrLayout extends XwSwipeRefreshLayout
        implements SwipeRefreshLayout.OnRefreshListener, XListView.IXListViewListener {

    private XListView mListView;
    private PtrListener mListener;

    /*刷新的最小时间间隔，在该间隔中只会刷新一次*/
    private long minRefreshInterval = 0;
    /**
     * Wall-clock time of the last refresh that passed the interval check; starting at 0 lets the
     * first refresh pass.
     */
    private long lastRefreshTime = 0;

    /**
     * Fallback divider height in pixels when the XML attribute is absent.
     */
    private int dividerHeight = 8;

    public interface PtrListener {
        public void onLoadMore(View target);

        public void onRefresh(View target);
    }

    private View headerLayout;

    public PtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before getXListView, because the list is looked up by id in the
        // inflated content.
        onInflateView(context);
        mListView = getXListView();
        // Only this layout's gesture starts a refresh; the list itself handles load-more alone.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        TypedArray typedArray = context.getResources().obtainAttributes(attrs, R.styleable.PtrLayout);
        int dh = typedArray.getDimensionPixelSize(R.styleable.PtrLayout_ptrDividerHeight, dividerHeight);
        Drawable divider = typedArray.getDrawable(R.styleable.PtrLayout_ptrDivider);
        // Without a divider attribute, a transparent drawable is used, so rows are spaced by dh
        // with nothing drawn between them.
        if (divider != null) {
            setDivider(divider);
        } else {
            setDivider(context.getDrawable(R.color.transparent));
        }
        mListView.setDividerHeight(dh);
        // A value of 0 means no header attribute was given.
        int headerLayoutResId = typedArray.getResourceId(R.styleable.PtrLayout_ptrHeaderLayout, 0);
        if (headerLayoutResId != 0) {
            processHeaderLayout(headerLayoutResId);
        }
        typedArray.recycle();

        // Routes the parent's refresh gesture to onRefresh below.
        setOnRefreshListener(this);
    }

    private void processHeaderLayout(int id) {
        // This layout serves only as the parent for layout params; the view is not attached here
        // but added to the list as a header, so it scrolls with the rows.
        headerLayout = LayoutInflater.from(getContext()).inflate(id, this, false);
        addHeaderView(headerLayout);
    }

    /**
     * 设置最小刷新时间间隔
     */
    public void setMinRefreshInterval(long minRefreshInterval) {
        this.minRefreshInterval = minRefreshInterval;
    }

    public View getHeaderLayout() {
        return headerLayout;
    }

    /**
     * A subclass may inflate another layout, but it must contain an XListView with id list_ptr.
     * This runs from the constructor, before the subclass's own fields are initialized.
     */
    protected void onInflateView(Context context) {
        View.inflate(context, R.layout.layout_ptr, this);
    }

    /**
     * Looks the list up by id on each call; mListView keeps the result from construction.
     */
    public XListView getXListView() {
        return (XListView) findViewById(R.id.list_ptr);
    }

    public void setSelector(Drawable selector) {
        mListView.setSelector(selector);
    }

    public void addHeaderView(View headerView) {
        mListView.addHeaderView(headerView);
    }

    public void addFooterView(View footerView) {
        mListView.addFooterView(footerView);
    }

    public void setDivider(Drawable divider) {
        mListView.setDivider(divider);
    }

    public void setDividerHeight(int dividerHeight) {
        mListView.setDividerHeight(dividerHeight);
    }

    public void setAdapter(ListAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        // Disabling goes through stopLoadMoreWithMsg, and only true is ever passed to
        // setPullLoadEnable.
        if (!enable) {
            mListView.stopLoadMoreWithMsg();
        } else {
            mListView.setPullLoadEnable(enable);
        }
    }

    public boolean isPullLoadEnable() {
        return mListView.isPullLoadEnable();
    }

    /**
     * setEnabled is overridden in XwSwipeRefreshLayout to call setRefreshable, so this toggles the
     * pull-down gesture.
     */
    public void setPullRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public boolean isPullRefreshEnable() {
        return isEnabled();
    }

    public void setPtrListener(PtrListener l) {
        mListener = l;
    }

    /**
     * Both go through XwSwipeRefreshLayout.setRefreshing, which calls refreshComplete or
     * autoRefresh.
     */
    public void stopRefresh() {
        setRefreshing(false);
    }

    public void startRefresh() {
        setRefreshing(true);
    }

    public void stopLoadMore() {
        mListView.stopLoadMore();
    }

    public void setEmptyView(View emptyView) {
        mListView.setEmptyView(emptyView);
    }

    public ListAdapter getAdapter() {
        return mListView.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener){
        mListView.setOnItemLongClickListener(listener);
    }

    public int getFirstVisiblePosition() {
        return mListView.getFirstVisiblePosition();
    }

    /**
     * An empty list counts as at the top. Otherwise, the first child, which may be a header, must
     * sit at top 0 and be at position 0, so a list scrolled down by one pixel returns false.
     */
    public boolean isAtTop() {
        boolean result = false;
        View view = mListView.getChildAt(0);
        if (view != null){
            result = view.getTop() == 0 && getFirstVisiblePosition() == 0;
        }else {
            result = true;
        }
        return result;
    }

    public void setOnListViewTouchListener(View.OnTouchListener l) {
        mListView.setOnTouchListener(l);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mListView.setOnScrollListener(l);
    }

    public int getHeaderCount(){
        return mListView.getHeaderViewsCount();
    }

    public void smoothScrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        mListView.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
    }

    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
        mListView.setHeaderDividersEnabled(headerDividersEnabled);
    }

    /**
     * Jumps without animation, unlike smoothScrollToTop.
     */
    public void jumpToTop() {
        mListView.setSelection(0);
    }

    @Override
    public void onXLoadMore() {
        // Load-more reaches the listener with this layout as the target; with no listener set, it
        // is ignored.
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    @Override
    public void onXRefresh() {

    }

    @Override
    public void onRefresh() {
        // Example with minRefreshInterval 3000: a refresh at 10000 passes and records 10000. A
        // pull at 11500 sees 1500 < 3000, so the spinner stops and the listener is not called.
        // Because lastRefreshTime stays 10000, a pull at 13000 passes.
        if (System.currentTimeMillis() - lastRefreshTime >= minRefreshInterval) {
            if (mListener != null) {
                mListener.onRefresh(this);
            }
            // The time is recorded after the listener returns, and also when no listener is set.
            lastRefreshTime = System.currentTimeMillis();
        } else {
            setRefreshing(false);
        }
    }

}
