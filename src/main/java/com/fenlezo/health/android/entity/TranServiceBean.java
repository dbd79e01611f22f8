/*
 * Holds a list of TranServiceInfo records on top of what BaseBean carries. Each record is six
 * Strings with getters and setters and no other logic; no field is parsed or checked.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

public class TranServiceBean extends BaseBean {
    private List<TranServiceInfo> List;

    public List<TranServiceInfo> getList() {
        return List;
    }

    public void setList(List<TranServiceInfo> list) {
        List = list;
    }

    public static class TranServiceInfo{
        private String title;
        private String tsid;
        private String picurl;
        /**
         * The name abastract is spelled the same way in its getter and setter, so any rename must
         * change all three together.
         */
        private String abastract;
        private String fulltext;
        /**
         * tel is plain text; no format or length check happens here, so it is kept exactly as
         * given.
         */
        private String tel;

        public String getFulltext() {
            return fulltext;
        }

        public void setFulltext(String fulltext) {
            this.fulltext = fulltext;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTsid() {
            return tsid;
        }

        public void setTsid(String tsid) {
            this.tsid = tsid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getAbastract() {
            return abastract;
        }

        public void setAbastract(String abastract) {
            this.abastract = abastract;
        }
    }

}
