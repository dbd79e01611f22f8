/*
 * Response with the carousel slides, each an image address plus the id of the news item to open.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * Home page carousel (Other/GetCarousel); nid is the news opened on tap.
 */
public class BannerBean extends BaseBean {
    private List<BannerInfo> List;

    public List<BannerInfo> getList() {
        return List;
    }

    public void setList(List<BannerInfo> list) {
        List = list;
    }

    /**
     * Both fields are kept as strings as received; nid is not parsed to a number here.
     */
    public static class BannerInfo {
        private String nid;
        private String picurl;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }
    }
}
