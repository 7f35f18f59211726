/*
 * Lazily builds one shared Retrofit RestAdapter on the first getInstance call, reading the
 * endpoint from the selmetor.api system property, with a built-in default.
 */
package cn.selmetor.network;

import retrofit.RestAdapter;

public class JRestAdapter {

    static private RestAdapter restAdapter = null;

    /**
     * 获取retrofit单例对象
     *
     * @return
     */
    public static RestAdapter getInstance() {
        if (null == restAdapter) {
            // The constructor assigns the static field as a side effect; the created object itself
            // is discarded.
            new JRestAdapter();
        }
        return restAdapter;
    }

    private JRestAdapter() {
        restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("selmetor.api", "http://api-test.example"))
                .build();
    }
}
