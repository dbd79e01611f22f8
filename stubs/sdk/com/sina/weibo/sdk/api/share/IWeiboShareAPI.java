// Stand-in for the Weibo SDK: the share handle the app registers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {

    boolean registerApp();
}
