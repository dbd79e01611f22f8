/*
 * Holds an area list reply: BaseBean's fields plus an ArrayList of ProvinceInfo, each naming a
 * province and holding its CityInfo list.
 */
package com.fenlezo.health.android.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces with their cities (Other/GetAreaList).
 */
public class ProvinceBean extends BaseBean {
    /**
     * Declared as ArrayList rather than List, so anything passed to setList must be an ArrayList.
     */
    private ArrayList<ProvinceInfo> List;

    public ArrayList<ProvinceInfo> getList() {
        return List;
    }

    public void setList(ArrayList<ProvinceInfo> list) {
        List = list;
    }

    /**
     * Serializable because the list is kept in ACache.
     */
    public static class ProvinceInfo implements Serializable {
        /**
         * Fixed at 1 so a copy written earlier still reads back after fields are added or removed;
         * changing this value makes older serialized copies fail to load.
         */
        private static final long serialVersionUID = 1L;
        private String pname;
        private List<CityInfo> citylist;

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public List<CityInfo> getCitylist() {
            return citylist;
        }

        public void setCitylist(List<CityInfo> citylist) {
            this.citylist = citylist;
        }
    }
}
