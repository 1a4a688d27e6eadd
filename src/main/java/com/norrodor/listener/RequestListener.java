/*
 * Callbacks for the outcome of one Weibo API request: a text or binary body, an I/O failure, or an
 * SDK error.
 */
package com.norrodor.listener;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Answers of a Weibo API request.
 */
public interface RequestListener {

    void onComplete(String response);

    void onComplete4binary(ByteArrayOutputStream responseOS);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
