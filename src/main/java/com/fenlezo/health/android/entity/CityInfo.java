package com.fenlezo.health.android.entity;

import java.io.Serializable;

/**
 * One city of ProvinceBean.ProvinceInfo; Serializable because the province list is kept in ACache.
 */
public class CityInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cid;
    private String cname;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
