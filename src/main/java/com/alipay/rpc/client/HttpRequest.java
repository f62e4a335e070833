/*
 * Carries one rpc call's HTTP request to HttpExecutor, which reads its uri, query builder, entity
 * and headers, and parses the answer as the generic return type of its method.
 */
package com.alipay.rpc.client;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import android.net.Uri;

/**
 * One http request of an rpc call.
 *
 */
public final class HttpRequest {

    final String              uri;

    Method                    method;

    HttpEntity                requestData;

    Uri.Builder               uriBuilder;

    /**
     * Insertion order is kept; a repeated key replaces its value in place.
     */
    final Map<String, String> tags    = new LinkedHashMap<String, String>();

    final List<Header>        headers = new ArrayList<Header>();

    public HttpRequest(String uri) {
        this.uri = uri;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void addHeader(Header header) {
        headers.add(header);
    }
}
