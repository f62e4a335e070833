/*
 * Stand-in for the RPC server, on loopback: calls operationType on the served object with the
 * body's JSON arguments and answers JSON; 404 for an unknown operation, 500 when it throws.
 */
package rpc.server;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class RpcServer {

    private final Gson gson = new Gson();
    private final Object service;
    private final HttpServer server;
    public volatile Headers lastHeaders;

    public RpcServer(Object service) throws IOException {
        this.service = service;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        lastHeaders = exchange.getRequestHeaders();
        String query = exchange.getRequestURI().getQuery();
        String operationType = query.replaceAll(".*operationType=([^&]*).*", "$1");
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(lastHeaders.getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        JsonArray args = gson.fromJson(URLDecoder.decode(form.substring(form.indexOf('=') + 1),
            StandardCharsets.UTF_8), JsonArray.class);

        int status = 404;
        String answer = "unknown operation " + operationType;
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(operationType) && method.getParameterCount() == args.size()) {
                Type[] types = method.getGenericParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = gson.fromJson(args.get(i), types[i]);
                }
                try {
                    answer = gson.toJson(method.invoke(service, values));
                    status = 200;
                } catch (ReflectiveOperationException e) {
                    answer = String.valueOf(e.getCause());
                    status = 500;
                }
                break;
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
