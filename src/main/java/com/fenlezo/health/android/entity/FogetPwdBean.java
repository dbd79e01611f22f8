package com.fenlezo.health.android.entity;

/**
 * Reply of the SMS step of a password reset (Member/ZHSendSMS/).
 */
public class FogetPwdBean extends BaseBean {
    private ForgetInfo Data;

    public ForgetInfo getData() {
        return Data;
    }

    public void setData(ForgetInfo data) {
        Data = data;
    }

    /**
     * Sent back with the SMS code to reset the password.
     */
    public static class ForgetInfo {
        private String mid;
        private String token;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
