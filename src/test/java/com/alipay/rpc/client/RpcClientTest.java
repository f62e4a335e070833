/*
 * Runs the rpc client end to end against a loopback RpcServer serving Served. It checks the
 * answers a Calculator proxy returns, that gzip and session headers arrive, and the code each
 * failure carries to the caller.
 */
package com.alipay.rpc.client;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.IntStream;

import org.apache.http.message.BasicHeader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rpc.server.RpcServer;

@RunWith(RobolectricTestRunner.class)
public class RpcClientTest {

    public interface Calculator {
        int add(int a, int b);

        List<Integer> range(int n);

        int divide(int a, int b);
    }

    public interface Unknown {
        int subtract(int a, int b);
    }

    public static class Served implements Calculator {
        public int add(int a, int b) {
            return a + b;
        }

        public List<Integer> range(int n) {
            return IntStream.range(0, n).boxed().toList();
        }

        public int divide(int a, int b) {
            return a / b;
        }
    }

    private RpcServer server;
    private RequestSpec spec;

    @Before
    public void start() throws Exception {
        server = new RpcServer(new Served());
        // Each test gets a fresh server on a free loopback port; tests change spec before they
        // make a proxy.
        spec = new RequestSpec(server.getUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    private <T> T proxy(Class<T> service) {
        return new ClientContext(RuntimeEnvironment.getApplication()).getRpcProxy(service, spec);
    }

    /**
     * Returns 0 when the call succeeds; any exception other than RpcServiceException fails the
     * test.
     */
    private int codeOf(Runnable call) {
        try {
            call.run();
        } catch (RpcServiceException e) {
            return e.getCode();
        }
        return 0;
    }

    @Test
    public void proxyCallReturnsTheServersAnswer() {
        Calculator calculator = proxy(Calculator.class);
        assertEquals(5, calculator.add(2, 3));
        // The range answer equals List.of(0, 1, 2) only because parsing keeps the return type's
        // Integer elements.
        assertEquals(List.of(0, 1, 2), calculator.range(3));
    }

    @Test
    public void gzipBodyAndSessionHeadersReachTheServer() {
        spec.gzip = true;
        spec.headers = List.of(new BasicHeader("token", "abc"));
        assertEquals(9, proxy(Calculator.class).add(4, 5));
        assertEquals("gzip", server.lastHeaders.getFirst("Content-Encoding"));
        assertEquals("abc", server.lastHeaders.getFirst("token"));
    }

    @Test
    public void failuresLeaveWithMappedCodes() {
        // Unknown's subtract is not served, so the server answers 404; divide(1, 0) throws in the
        // server, which answers 500.
        assertEquals(6, codeOf(() -> proxy(Unknown.class).subtract(2, 1)));
        assertEquals(8, codeOf(() -> proxy(Calculator.class).divide(1, 0)));
        // Once the server stops, nothing listens at the url, so the call fails while connecting.
        server.stop();
        assertEquals(4, codeOf(() -> proxy(Calculator.class).add(1, 2)));
    }
}
