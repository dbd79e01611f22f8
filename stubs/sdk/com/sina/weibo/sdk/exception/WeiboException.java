// Stand-in for the Weibo SDK: the error a Weibo request reports.
package com.sina.weibo.sdk.exception;

public class WeiboException extends Exception {

    public WeiboException(String message) {
        super(message);
    }
}
