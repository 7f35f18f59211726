package com.shizhefei.mvc;

import android.view.View;

/**
 * Stand-in for the MVCHelper library (not served by any registry): makes the state views that
 * MVCHelper switches.
 */
public interface ILoadViewFactory {

    ILoadMoreView madeLoadMoreView();

    ILoadView madeLoadView();

    /**
     * The loading, failure and empty views that take the place of switchView.
     */
    interface ILoadView {

        void init(View switchView, View.OnClickListener onClickRefreshListener);

        void restore();

        void showLoading();

        void tipFail(Exception e);

        void showFail(Exception e);

        void showEmpty();
    }

    /**
     * The list footer that loads the next page.
     */
    interface ILoadMoreView {

        void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

        void showNormal();

        void showLoading();

        void showFail(Exception e);

        void showNomore();
    }

    interface FootViewAdder {

        View addFootView(int layoutId);
    }
}
