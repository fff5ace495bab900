/*
 * Calls onLoadMore only on a downward scroll under a LinearLayoutManager; unlike the library,
 * which calls onRefresh on a pull and draws a footer with its hint, this stub never calls
 * onRefresh, and both the pull-refresh flag and the foot view's hint are only stored.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for com.jcodecraeer:xrecyclerview, which no registry serves here: a RecyclerView that
 * asks its listener for more when it is scrolled to its end, once until loadMoreComplete.
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private int limitNumberToCallLoadMore = 1;
    private final FootView footView = new FootView();

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public void loadMoreComplete() {
        loadingData = false;
    }

    /**
     * There is no pull header here; as the library's does, a finished refresh also ends loading more.
     */
    public void refreshComplete() {
        loadingData = false;
    }

    public FootView getDefaultFootView() {
        return footView;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager manager = getLayoutManager();
        if (dy <= 0 || loadingListener == null || !loadingMoreEnabled || loadingData || !(manager instanceof LinearLayoutManager)) {
            return;
        }
        if (((LinearLayoutManager) manager).findLastVisibleItemPosition() >= manager.getItemCount() - limitNumberToCallLoadMore) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public static class FootView {
        private String noMoreHint = "";

        public void setNoMoreHint(String hint) {
            noMoreHint = hint;
        }
    }
}
