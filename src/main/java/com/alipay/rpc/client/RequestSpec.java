/*
 * Holds a session's url, gzip flag and extra headers in public fields that stay writable after
 * construction; headers stays null until it is set.
 */
package com.alipay.rpc.client;

import java.util.List;

import org.apache.http.Header;

/**
 * What a session's requests are made with.
 *
 */
public final class RequestSpec {

    public String       url;

    public boolean      gzip;

    public List<Header> headers;

    public RequestSpec(String url) {
        this.url = url;
    }
}
