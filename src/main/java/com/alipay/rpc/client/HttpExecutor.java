/*
 * Sends each request on a pooled thread and hands back a Future. post opens the request's uri plus
 * its query, writes the entity with its headers, and reads a 200 answer as JSON of the called
 * method's generic return type. Any failure leaves as an RpcException whose code tells its kind.
 */
package com.alipay.rpc.client;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Posts http requests on background threads and reads their JSON answers.
 *
 */
public final class HttpExecutor {

    private final ExecutorService threads = Executors.newCachedThreadPool();

    private final Gson            gson    = new Gson();

    public Future<RpcResponse> execute(final HttpRequest request) {
        return threads.submit(() -> post(request));
    }

    private RpcResponse post(HttpRequest request) throws RpcException {
        HttpEntity body = request.requestData;
        try {
            URL url = new URL(request.uri + "?" + request.uriBuilder.build().getEncodedQuery());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Request headers go first, so the Content-Type set below replaces any Content-Type
            // the list carried; addRequestProperty keeps repeated names.
            for (Header header : request.headers) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            connection.setRequestProperty("Content-Type", body.getContentType().getValue());
            if (body.getContentEncoding() != null) {
                connection.setRequestProperty("Content-Encoding", body.getContentEncoding().getValue());
            }
            try (OutputStream out = connection.getOutputStream()) {
                body.writeTo(out);
            }
            int status = connection.getResponseCode();
            // Only 200 counts as success: 404 gives 5, 500 and above give 7, other statuses from
            // 400 give 6, and everything else, such as 204, gives 8.
            if (status != 200) {
                throw new RpcException(status == 404 ? 5 : status >= 500 ? 7 : status >= 400 ? 6 : 8,
                    "http status " + status);
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(),
                StandardCharsets.UTF_8)) {
                // The generic return type keeps element types, so a List<Integer> answer holds
                // Integers, not Gson's default doubles; a JsonIOException from the read is a
                // JsonParseException too, so it also gets 9.
                return new RpcResponse(gson.fromJson(in, request.method.getGenericReturnType()));
            } catch (JsonParseException e) {
                throw new RpcException(9, "unreadable answer: " + e.getMessage());
            }
        } catch (MalformedURLException e) {
            throw new RpcException(1, "bad url: " + e.getMessage());
        } catch (UnknownHostException e) {
            throw new RpcException(2, "unknown host: " + e.getMessage());
        } catch (ConnectException e) {
            throw new RpcException(3, "cannot connect: " + e.getMessage());
        } catch (IOException e) {
            throw new RpcException(4, "io error: " + e.getMessage());
        }
    }
}
