/*
 * Makes proxies of service interfaces, each with its own new session and binder, so no two proxies
 * share call state.
 */
package com.alipay.rpc.client;

import android.content.Context;

import java.lang.reflect.Proxy;

/**
 * The client's entry: makes rpc proxies of service interfaces.
 *
 */
public final class ClientContext {

    final Context androidContext;

    public ClientContext(Context androidContext) {
        this.androidContext = androidContext;
    }

    /**
     * Returns a proxy whose every call is posted to the spec's url.
     */
    @SuppressWarnings("unchecked")
    public <T> T getRpcProxy(Class<T> serviceClass, RequestSpec spec) {
        RpcSession session = new RpcSessionImpl(this, spec);
        ProxyBinder binder = new ProxyBinder(session);
        // Proxy.newProxyInstance accepts only interfaces, so passing a class here throws
        // IllegalArgumentException.
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[] { serviceClass },
            new ProxyInvocationHandler(session, serviceClass, binder.invoker));
    }
}
