package com.alipay.rpc.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * A single proxy invocation handler.
 * 
 * Forwards every call on the proxy to the RpcInvoker.
 * 
 */
public final class ProxyInvocationHandler implements InvocationHandler {

    protected RpcSession session;

    protected Class<?>   serviceClass;

    protected RpcInvoker invoker;

    public ProxyInvocationHandler(RpcSession session, Class<?> serviceClass, RpcInvoker invoker) {
        this.session = session;
        this.serviceClass = serviceClass;
        this.invoker = invoker;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        // Every method called on the proxy, including equals, hashCode and toString, goes to the
        // invoker with only the method and its arguments.
        return invoker.invoke(method, args);
    }
}
