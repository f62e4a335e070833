/*
 * Wraps the value parsed from a 200 answer, which is null when the JSON was null.
 */
package com.alipay.rpc.client;

/**
 * The answer of an rpc call.
 *
 */
public final class RpcResponse {

    private final Object result;

    RpcResponse(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
