/*
 * Like OrderBean, carries one String in Data beside BaseBean's fields.
 */
package com.fenlezo.health.android.entity;

public class PhotoBean extends BaseBean {

    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }
}
