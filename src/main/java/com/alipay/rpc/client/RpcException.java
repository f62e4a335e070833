/*
 * A checked failure whose code tells what failed: HttpExecutor sets 1 to 9 by the kind of failure.
 * getMsg returns the same text as getMessage.
 */
package com.alipay.rpc.client;

/**
 * A failure of the http executor, with its code from 1 to 9.
 *
 */
public class RpcException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int         code;

    public RpcException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
