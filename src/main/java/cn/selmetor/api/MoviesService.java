/*
 * Declares the Retrofit call that fetches one movie: an asynchronous GET on the movies path, with
 * the id sent as a query parameter.
 */
package cn.selmetor.api;

import cn.selmetor.model.Movie;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface MoviesService {

    /**
     *
     * 查询电影的详细信息
     *
     * @param id 电影的id
     * @param callback
     */
    @GET("/api/v1/movies")
    public void getMovie(@Query("id") int id, Callback<Movie> callback);
}
