/*
 * Keeps one HttpExecutor, made when the class loads, and returns it to every caller, so all
 * requests share one thread pool.
 */
package com.alipay.rpc.client;

import android.content.Context;

/**
 * One http executor per application.
 *
 */
public final class HttpExecutors {

    private static final HttpExecutor executor = new HttpExecutor();

    public static HttpExecutor getInstance(Context context) {
        return executor;
    }
}
