package com.fenlezo.health.android.entity;

/**
 * Envelope of every server reply: isSuccess, code (109 = login expired) and msg. The response
 * beans add their Data, List or Total to it.
 */
public class BaseBean {
    private boolean isSuccess;
    private int code;
    private String msg;

    public BaseBean() {
    }

    public BaseBean(boolean isSuccess, int code, String msg) {
        this.isSuccess = isSuccess;
        this.code = code;
        this.msg = msg;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
