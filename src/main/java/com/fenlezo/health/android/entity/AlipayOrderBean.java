package com.fenlezo.health.android.entity;

/**
 * Alipay order (Other/AlipayOrder).
 */
public class AlipayOrderBean extends BaseBean {
    private AlipayOrderInfo Data;

    public AlipayOrderInfo getData() {
        return Data;
    }

    public void setData(AlipayOrderInfo data) {
        Data = data;
    }

    /**
     * result is the signed order string handed to the Alipay SDK.
     */
    public static class AlipayOrderInfo {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
