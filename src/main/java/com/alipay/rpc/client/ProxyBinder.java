package com.alipay.rpc.client;

/**
 * Holds an rpc session together with the RpcInvoker created for it.
 */
public final class ProxyBinder {

    RpcSession   session;

    RpcInvoker   invoker;

    public ProxyBinder(RpcSession session) {
        this.session = session;

        // session is assigned before the invoker is created, which receives this binder.
        this.invoker = new RpcInvoker(this);
    }
}
