/*
 * Holds what one rpc call sends: a body, gzipped on request and marked with its content type and
 * encoding, and a query naming the operation and call id. Subclasses send it in execute().
 */
package com.alipay.rpc.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

import android.net.Uri;

/**
 * The base of an rpc call: its body and the query that names it.
 *
 */
public abstract class BaseRpcCall {

    protected Method      method;

    protected int         id;

    protected String      operationType;

    protected HttpEntity  requestData;

    protected Uri.Builder uriBuilder;

    protected BaseRpcCall(Method method, int id, String operationType, byte[] streamContent,
                          String contentType, boolean isCompress) {
        this.method = method;
        this.id = id;
        this.operationType = operationType;

        // Content-Encoding goes on only when the bytes were gzipped.
        ByteArrayEntity entity = new ByteArrayEntity(isCompress ? gzip(streamContent) : streamContent);
        entity.setContentType(contentType);
        if (isCompress) {
            entity.setContentEncoding("gzip");
        }
        this.requestData = entity;

        // No scheme or path is set, only the query: operationType add with id 3 gives
        // operationType=add&id=3.
        this.uriBuilder = new Uri.Builder().appendQueryParameter("operationType", operationType)
            .appendQueryParameter("id", String.valueOf(id));
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try closes the gzip stream before toByteArray, which writes its trailer; reading the
        // bytes inside the try would give truncated data.
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public abstract Object execute();
}
