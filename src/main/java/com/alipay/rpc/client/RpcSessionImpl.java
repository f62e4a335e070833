/*
 * Backs an RpcSession with a RequestSpec, which gives the URL, headers and gzip flag, and with a
 * ClientContext, whose Android application context selects the HttpExecutor.
 */
package com.alipay.rpc.client;

/**
 * An rpc session implementation.
 *
 */
final class RpcSessionImpl implements RpcSession {

    final ClientContext context;

    final RequestSpec   spec;

    RpcSessionImpl(ClientContext context, RequestSpec spec) {
        this.context = context;
        this.spec = spec;
    }

    @Override
    public final String getName() {
        return spec.url;
    }

    @Override
    public final HttpExecutor getExecutor() {
        // The executor is looked up again on every call through the application context and is not
        // kept in a field.
        return HttpExecutors.getInstance(context.androidContext.getApplicationContext());
    }

    @Override
    public final RequestSpec getRequestSpec() {
        return spec;
    }

    @Override
    public final boolean isGzip() {
        return spec.gzip;
    }
}
