/*
 * Unchecked, so proxy interfaces need not declare it. The message is prefixed with the code: code
 * 6 with msg "x" reads "6: x".
 */
package com.alipay.rpc.client;

/**
 * A failed rpc call, as the proxy's caller gets it.
 *
 */
public class RpcServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final int         code;

    public RpcServiceException(int code, String msg) {
        this(code, msg, null);
    }

    public RpcServiceException(int code, String msg, Throwable cause) {
        super(code + ": " + msg, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
