/*
 * Supplies a remote call's URI, HTTP executor, request spec and gzip flag.
 */
package com.alipay.rpc.client;

/**
 * An rpc session.
 *
 */
public interface RpcSession {

    public String getName();

    public HttpExecutor getExecutor();

    public RequestSpec getRequestSpec();

    public boolean isGzip();
}
