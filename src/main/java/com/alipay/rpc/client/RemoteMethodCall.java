/*
 * Runs one remote call synchronously. It builds an HttpRequest from the call's fields inherited
 * from BaseRpcCall plus the session's URL, gzip flag and headers, hands the request to the
 * session's HttpExecutor and blocks on the returned future. A non-null response yields its result.
 * Every failure path ends in an RpcServiceException, and its code depends on where the failure
 * came from.
 */
package com.alipay.rpc.client;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * A remote method call which implements client logics.
 * 
 */

public final class RemoteMethodCall extends BaseRpcCall {

    // the session
    private RpcSession session;

    /**
     * session must be non-null, because execute reads the URI, executor, headers and gzip flag
     * from it on each call.
     */
    public RemoteMethodCall(RpcSession session, Method method, int id, String operationType,
                            byte[] streamContent, boolean isCompress) {
        // The content type is fixed to form-urlencoded for every call built here, and isCompress
        // is passed on to BaseRpcCall as given.
        super(method, id, operationType, streamContent, "application/x-www-form-urlencoded",
              isCompress);
        this.session = session;
    }

    /**
     * Sends the request through the session's executor and returns the result.
     * 
     * Failures are rethrown as RpcServiceException with a mapped error code.
     * 
     */
    @Override
    public final Object execute() {
        // The session name serves as the request URI; for RpcSessionImpl this is the RequestSpec
        // url.
        String uri = session.getName();

        // Build HttpRequest
        final HttpRequest httpRequest = new HttpRequest(uri);
        httpRequest.method = method;
        httpRequest.requestData = requestData;
        httpRequest.uriBuilder = uriBuilder;

        // The id, operation type and gzip flag are attached as string tags, so an id of 42 is
        // stored as "42".
        httpRequest.addTag("id", String.valueOf(id));
        httpRequest.addTag("operationType", operationType);
        httpRequest.addTag("gzip", String.valueOf(session.isGzip()));

        // debug header uuid
        httpRequest.addHeader(new BasicHeader("uuid", UUID.randomUUID().toString()));

        // rpc session headers
        List<Header> headers = session.getRequestSpec().headers;
        // A null or empty header list adds nothing, so the request then carries only the uuid
        // header. Otherwise the session headers are appended in list order after it.
        if (headers != null && !headers.isEmpty()) {
            for (Header h : headers) {
                httpRequest.addHeader(h);
            }
        }

        // Request service and return
        try {
            // Blocks the calling thread until the executor's future completes.
            RpcResponse response = session.getExecutor().execute(httpRequest).get();

            // A future that completes with a null response is treated as a failure with code 9,
            // the same code used below for causes that are not RpcException.
            if (null != response) {
                return response.getResult();
            } else {
                throw new RpcServiceException(9, "response is null");
            }
        } catch (InterruptedException e) {
            // An interrupt while waiting and a cancelled future both map to code 13 with an empty
            // message, and the original exception is kept as the cause.
            throw new RpcServiceException(13, "", e);
        } catch (ExecutionException e) {
            // Only an RpcException cause keeps its own message; its code is remapped by the switch
            // below.
            Throwable cause = e.getCause();
            if (cause instanceof RpcException) {
                RpcException re = (RpcException) cause;
                // map the executor's error code to the rpc service error code
                int code = re.getCode();
                // Codes 1 through 7 shift up by one, 8 becomes 15 and 9 becomes 16. Any other
                // code, including 0 or a negative value, passes through unchanged. For example,
                // executor code 3 is rethrown as 4.
                switch (code) {
                    case 1:
                        code = 2;
                        break;
                    case 2:
                        code = 3;
                        break;
                    case 3:
                        code = 4;
                        break;
                    case 4:
                        code = 5;
                        break;
                    case 5:
                        code = 6;
                        break;
                    case 6:
                        code = 7;
                        break;
                    case 7:
                        code = 8;
                        break;
                    case 8:
                        code = 15;
                        break;
                    case 9:
                        code = 16;
                        break;
                    default:
                        break;
                }
                // Only the remapped code and the RpcException's message are carried; no cause is
                // attached here.
                throw new RpcServiceException(code, re.getMsg());
            } else {
                // Any other cause yields code 9 with an empty message, and the ExecutionException
                // is kept as the cause.
                throw new RpcServiceException(9, "", e);
            }
        } catch (CancellationException e) {
            throw new RpcServiceException(13, "", e);
        }

    }

}
