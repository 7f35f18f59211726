/*
 * Loads Refer lists for the MVC helper through JClient and keeps two id cursors between calls.
 * start is taken from the first item of each successful refresh, and end from the last item of an
 * override refresh or of a non-empty load-more page. A failed response becomes an Exception whose
 * message is a localized network or server text. When a refresh comes back marked as override,
 * both cursors and hasMore are reset, and a flag is raised that checkAndResetOverride reports
 * once.
 */
package cn.selmetor.ui.mvchelper;

import android.content.Context;

import cn.selmetor.R;
import cn.selmetor.model.Refer;
import cn.selmetor.model.RefersResult;
import cn.selmetor.network.JCallback;
import cn.selmetor.network.JClient;
import cn.selmetor.network.JResponse;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pages by item id. refresh passes start and loadMore passes end, each asking for FRESH_NUM items.
 * Each request runs on its own new single-thread executor, shut down once it is sent, and replies
 * through the sender.
 */
public class ReferDataSource implements IAsyncDataSource<List<Refer>> {

    /**
     * Page size sent with both refresh and load-more requests.
     */
    private static final int FRESH_NUM = 5;
    private Context context;
    /**
     * Raised by an override refresh and cleared by checkAndResetOverride.
     */
    private boolean override = false;
    /**
     * Cleared only by an empty load-more page, and set again only by an override refresh.
     */
    private boolean hasMore = true;
    private long start = 0;
    private long end = 0;

    public ReferDataSource(Context context) {
        this.context = context;
    }

    /**
     * Read-and-clear. After an override refresh, the first call returns true and every later call
     * returns false until the next override.
     */
    public boolean checkAndResetOverride() {
        boolean result = false;
        if (override) {
            override = false;
            result = true;
        }
        return result;
    }


    @Override
    public RequestHandle refresh(final ResponseSender<List<Refer>> sender) throws Exception {
        // A fresh executor for every call, so this request runs off the caller's thread.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        newSingleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                JClient.refreshRefers(start, FRESH_NUM, new JCallback<RefersResult>() {
                    @Override
                    public void finish(JResponse<RefersResult> result) {
                        // Code 0 means success. Every other code is turned into an error below.
                        if (result.getCode() == 0) {
                            RefersResult data = result.getData();
                            List<Refer> refers = data.getRefers();
                            // An override page replaces the list, so end jumps to this page's last
                            // id and paging is switched back on.
                            if (data.isOverride()) {
                                override = true;
                                hasMore = true;
                                if (!refers.isEmpty()) {
                                    end = refers.get(refers.size() - 1).getId();
                                }
                            }
                            // This runs on every successful refresh, override or not. An empty
                            // page leaves both cursors unchanged.
                            if (!refers.isEmpty()) {
                                start = refers.get(0).getId();
                            }
                            sender.sendData(data.getRefers());
                        } else {
                            String message = "";
                            // -1 表示网络不可用
                            if (result.getCode() == -1) {
                                message = context.getText(R.string.toast_wifi_not_work) + "";
                            } else {
                                // Every failure code other than -1 shows the server text.
                                message = context.getText(R.string.toast_server_not_work) + "";
                            }
                            sender.sendError(new Exception(message));
                        }
                    }
                });
            }
        });
        // shutdown still lets the queued task run, then lets the executor's thread end instead of
        // waiting for more work.
        newSingleThreadExecutor.shutdown();
        return null;
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<Refer>> sender) throws Exception {
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
        newSingleThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                JClient.moreRefers(end, FRESH_NUM, new JCallback<RefersResult>() {
                    @Override
                    public void finish(JResponse<RefersResult> result) {
                        if (result.getCode() == 0) {
                            RefersResult data = result.getData();
                            List<Refer> refers = data.getRefers();
                            // An empty page ends paging. For example, with end=40 and an empty
                            // response, end stays 40 and hasMore becomes false.
                            if (!refers.isEmpty()) {
                                end = refers.get(refers.size() - 1).getId();
                            } else {
                                hasMore = false;
                            }
                            sender.sendData(refers);
                        } else {
                            String message = "";
                            if (result.getCode() == -1) {
                                message = context.getText(R.string.toast_wifi_not_work) + "";
                            } else {
                                message = context.getText(R.string.toast_server_not_work) + "";
                            }
                            sender.sendError(new Exception(message));
                        }
                    }
                });
            }
        });
        newSingleThreadExecutor.shutdown();
        return null;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

}
