// Stand-in for the WeChat SDK: the answer WeChat hands back to the app's entry screen (errCode 0 = done).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
