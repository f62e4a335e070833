/*
 * Turns a proxy call into a form-encoded JSON body and runs a RemoteMethodCall on the binder's
 * session, returning what that call returns.
 */
package com.alipay.rpc.client;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.Gson;

/**
 * Turns a call on the proxy into a remote method call of the binder's session.
 *
 */
final class RpcInvoker {

    /**
     * Static, so ids rise across all invokers in the process, starting at 1.
     */
    private static final AtomicInteger ids  = new AtomicInteger();

    private static final Gson          gson = new Gson();

    final ProxyBinder                  binder;

    RpcInvoker(ProxyBinder binder) {
        this.binder = binder;
    }

    Object invoke(Method method, Object[] args) {
        // A method with no arguments passes null args, which are sent as []; add(2, 3) gives [2,3]
        // and the body requestData=%5B2%2C3%5D.
        String json = gson.toJson(args == null ? new Object[0] : args);
        byte[] body = ("requestData=" + URLEncoder.encode(json, StandardCharsets.UTF_8))
            .getBytes(StandardCharsets.UTF_8);
        RpcSession session = binder.session;
        return new RemoteMethodCall(session, method, ids.incrementAndGet(), method.getName(), body,
            session.isGzip()).execute();
    }
}
