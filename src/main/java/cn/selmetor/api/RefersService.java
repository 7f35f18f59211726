package cn.selmetor.api;

import cn.selmetor.model.RefersResult;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Every argument is sent as a query parameter; JClient always passes type 1 and more as 0 or 1.
 */
public interface RefersService {

    /**
     *
     * 获取下拉后推荐列表
     *
     * @param start         此列表起始时间
     * @param num           单页推荐数量
     * @param more          是否是“加载更多”，0表示下拉刷新，1表示上拉加载
     * @param type          推荐类型，1表示电影，目前只支持电影
     * @param callback
     */
    @GET("/api/v1/refers")
    public void getRefers(@Query("start") long start, @Query("num") int num,
                          @Query("more") int more, @Query("type") int type,
                          Callback<RefersResult> callback);
}
