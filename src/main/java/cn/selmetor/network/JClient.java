/*
 * Wraps the Retrofit services behind static methods. Each method fetches the shared RestAdapter
 * from JRestAdapter, creates the service proxy and starts an asynchronous call. Every Retrofit
 * outcome becomes a JResponse handed to the caller's JCallback: success wraps the parsed body, and
 * failure wraps an empty response that failed fills in. The three refers methods differ only in
 * the start and more query values they send, and type is always 1. A null JCallback is allowed and
 * simply drops the result.
 */
package cn.selmetor.network;

import cn.selmetor.api.MoviesService;
import cn.selmetor.api.RefersService;
import cn.selmetor.model.Movie;
import cn.selmetor.model.RefersResult;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JClient {

    /**
     * Maps a Retrofit failure onto the response's code and message. Network errors give -1, HTTP
     * errors give the reply's status (a 404 reply gives 404), and any other kind, such as a
     * conversion error, gives -2. The message is taken from the error in every case, and the same
     * response object is returned so the call can be passed straight to finish.
     */
    private static <T> JResponse<T> failed(RetrofitError retrofitError, JResponse<T> response) {

        switch (retrofitError.getKind()) {
            case NETWORK:
                response.setCode(-1);
                response.setErrorMessage(retrofitError.getMessage());
                break;
            case HTTP:
                response.setCode(retrofitError.getResponse().getStatus());
                break;
            default:
                response.setCode(-2);
                break;
        }
        response.setErrorMessage(retrofitError.getMessage());
        return response;
    }

    /**
     * 获取所有推荐数据
     *
     * @param num
     * @param callback
     */
    public static void getRefers(int num, final JCallback<RefersResult> callback) {
        // The adapter is shared, but a new service proxy is created on every call, so nothing
        // service-specific is cached here.
        RestAdapter restAdapter = JRestAdapter.getInstance();
        RefersService refersService = restAdapter.create(RefersService.class);
        // Always sends start 0 with more 0, the pull-to-refresh mode in RefersService's notes, and
        // type 1.
        refersService.getRefers(0, num, 0,
                1, new Callback<RefersResult>() {
                    @Override
                    public void success(RefersResult refersResult, Response response) {
                        // The null check lets callers fire the request without listening for the
                        // result.
                        if (callback != null) {
                            JResponse<RefersResult> jResponse = new JResponse<>(refersResult);
                            callback.finish(jResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (callback != null) {
                            // Starts empty because a failure has no body; failed fills in the code
                            // and message.
                            JResponse<RefersResult> jResponse = new JResponse<>();
                            callback.finish(failed(retrofitError, jResponse));
                        }
                    }
                });
    }

    /**
     * 刷新推荐数据
     *
     * @param start
     * @param num
     * @param callback
     */
    public static void refreshRefers(long start, int num, final JCallback<RefersResult> callback) {
        RestAdapter restAdapter = JRestAdapter.getInstance();
        RefersService refersService = restAdapter.create(RefersService.class);
        // Same as getRefers, but forwards the caller's start value, still with more 0.
        refersService.getRefers(start, num, 0,
                1, new Callback<RefersResult>() {
                    @Override
                    public void success(RefersResult refersResult, Response response) {
                        if (callback != null) {
                            JResponse<RefersResult> jResponse = new JResponse<>(refersResult);
                            callback.finish(jResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (callback != null) {
                            JResponse<RefersResult> jResponse = new JResponse<>();
                            callback.finish(failed(retrofitError, jResponse));
                        }
                    }
                });
    }

    /**
     * 获取更多推荐数据
     *
     * @param start
     * @param num
     * @param callback
     */
    public static void moreRefers(long start, int num, final JCallback<RefersResult> callback) {
        RestAdapter restAdapter = JRestAdapter.getInstance();
        RefersService refersService = restAdapter.create(RefersService.class);
        // more is 1 here, the load-more mode, with start taken from the caller.
        refersService.getRefers(start, num, 1,
                1, new Callback<RefersResult>() {
                    @Override
                    public void success(RefersResult refersResult, Response response) {
                        if (callback != null) {
                            JResponse<RefersResult> jResponse = new JResponse<>(refersResult);
                            callback.finish(jResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        if (callback != null) {
                            JResponse<RefersResult> jResponse = new JResponse<>();
                            callback.finish(failed(retrofitError, jResponse));
                        }
                    }
                });
    }

    /**
     * 通过id获取电影详细信息
     *
     * @param id
     * @param callback
     */
    public static void getMovie(int id, final JCallback<Movie> callback) {
        RestAdapter restAdapter = JRestAdapter.getInstance();
        MoviesService moviesService = restAdapter.create(MoviesService.class);
        // Unlike the refers methods, success here also checks the HTTP status.
        moviesService.getMovie(id, new Callback<Movie>() {
            @Override
            public void success(Movie movie, Response response) {
                if (null != callback) {
                    JResponse<Movie> jResponse = new JResponse<>(movie);
                    // Another success status, such as 204, comes back as that status code.
                    if (200 != response.getStatus()) {
                        jResponse.setCode(response.getStatus());
                    }
                    callback.finish(jResponse);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (callback != null) {
                    JResponse<Movie> jResponse = new JResponse<>();
                    // Failure handling matches the refers methods and goes through failed.
                    callback.finish(failed(retrofitError, jResponse));
                }
            }
        });
    }
}
