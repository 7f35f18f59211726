package com.shizhefei.mvc;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the MVCHelper library (not served by any registry): joins a data source, a list
 * adapter and the state views of the ILoadViewFactory. A refresh shows the loading view while the
 * list is empty, and then the rows, the empty view or the failure view; the footer loads the next
 * page when tapped. Answers are handled on the main thread and dropped after destory().
 */
public class MVCHelper<DATA> {

    private static ILoadViewFactory loadViewFactory;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ILoadViewFactory.ILoadView loadView;
    private final ILoadViewFactory.ILoadMoreView loadMoreView;
    private final ListView listView;
    private IAsyncDataSource<DATA> dataSource;
    private IDataAdapter<DATA> dataAdapter;
    private boolean loading;
    private boolean destroyed;

    public static void setLoadViewFactory(ILoadViewFactory factory) {
        loadViewFactory = factory;
    }

    /**
     * @param switchView the view that the loading, failure and empty views take the place of
     * @param listView   the list that shows the adapter, with the load-more footer
     */
    protected MVCHelper(View switchView, final ListView listView) {
        this.listView = listView;
        loadView = loadViewFactory.madeLoadView();
        loadView.init(switchView, v -> refresh());
        loadMoreView = loadViewFactory.madeLoadMoreView();
        loadMoreView.init(layoutId -> {
            View footView = LayoutInflater.from(listView.getContext()).inflate(layoutId, listView, false);
            listView.addFooterView(footView);
            return footView;
        }, v -> loadMore());
    }

    public void setDataSource(IAsyncDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    public void setAdapter(IDataAdapter<DATA> adapter) {
        dataAdapter = adapter;
        listView.setAdapter((ListAdapter) adapter);
    }

    public void refresh() {
        if (loading) {
            onRefreshEnd();
            return;
        }
        if (dataAdapter.isEmpty()) {
            loadView.showLoading();
        }
        request(true);
    }

    private void loadMore() {
        if (loading || !dataSource.hasMore()) {
            return;
        }
        loadMoreView.showLoading();
        request(false);
    }

    private void request(final boolean isRefresh) {
        loading = true;
        ResponseSender<DATA> sender = new ResponseSender<DATA>() {
            @Override
            public void sendData(DATA data) {
                handler.post(() -> finish(isRefresh, data, null));
            }

            @Override
            public void sendError(Exception exception) {
                handler.post(() -> finish(isRefresh, null, exception));
            }
        };
        try {
            if (isRefresh) {
                dataSource.refresh(sender);
            } else {
                dataSource.loadMore(sender);
            }
        } catch (Exception e) {
            sender.sendError(e);
        }
    }

    private void finish(boolean isRefresh, DATA data, Exception error) {
        if (destroyed) {
            return;
        }
        loading = false;
        if (isRefresh) {
            onRefreshEnd();
        }
        if (error != null) {
            if (!isRefresh) {
                loadMoreView.showFail(error);
            } else if (dataAdapter.isEmpty()) {
                loadView.showFail(error);
            } else {
                loadView.tipFail(error);
            }
            return;
        }
        dataAdapter.notifyDataChanged(data, isRefresh);
        if (isRefresh) {
            if (dataAdapter.isEmpty()) {
                loadView.showEmpty();
            } else {
                loadView.restore();
            }
        }
        if (dataSource.hasMore()) {
            loadMoreView.showNormal();
        } else {
            loadMoreView.showNomore();
        }
    }

    /**
     * Called on the main thread when a refresh ends, with data or with an error.
     */
    protected void onRefreshEnd() {
    }

    public void destory() {
        destroyed = true;
    }
}
