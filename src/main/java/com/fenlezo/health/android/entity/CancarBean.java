/*
 * Response listing cancer types, each with an id, a display name and a picture, held in an
 * ArrayList.
 */
package com.fenlezo.health.android.entity;

import java.util.ArrayList;

/**
 * Cancer types (Member/GetCancarList).
 */
public class CancarBean extends BaseBean {
    /**
     * Typed as ArrayList rather than List, so the setter requires that concrete type.
     */
    private ArrayList<CancarInfo> List;

    public ArrayList<CancarInfo> getList() {
        return List;
    }

    public void setList(ArrayList<CancarInfo> list) {
        List = list;
    }

    /**
     * ncid is kept as a string, and no conversion happens in this bean.
     */
    public static class CancarInfo {
        private String ncid;
        private String name;
        private String pic;

        public String getNcid() {
            return ncid;
        }

        public void setNcid(String ncid) {
            this.ncid = ncid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
