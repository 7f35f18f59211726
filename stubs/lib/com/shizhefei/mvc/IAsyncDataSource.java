package com.shizhefei.mvc;

/**
 * Stand-in for the MVCHelper library (not served by any registry): a data source that answers
 * through the sender, on any thread.
 */
public interface IAsyncDataSource<DATA> {

    RequestHandle refresh(ResponseSender<DATA> sender) throws Exception;

    RequestHandle loadMore(ResponseSender<DATA> sender) throws Exception;

    boolean hasMore();
}
