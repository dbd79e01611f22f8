// Stand-in for the WeChat SDK: the handle the app registers and sends requests through.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    /** Returns whether the request was handed to WeChat. */
    boolean sendReq(BaseReq req);
}
