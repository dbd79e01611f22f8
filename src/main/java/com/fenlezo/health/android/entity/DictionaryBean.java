/*
 * Response listing id-and-name dictionary entries. They are kept in an ArrayList whose items are
 * Serializable, so the whole list can be cached.
 */
package com.fenlezo.health.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dictionary entries (Other/GetDictionary): forms of address or age ranges.
 */
public class DictionaryBean extends BaseBean {
    private ArrayList<Dictionary> List;

    public ArrayList<Dictionary> getList() {
        return List;
    }

    public void setList(ArrayList<Dictionary> list) {
        List = list;
    }

    /**
     * Serializable because the list is kept in ACache.
     */
    public static class Dictionary implements Serializable {
        /**
         * A fixed serialVersionUID keeps cached entries readable after compatible edits. Changing
         * it, or changing the field types, makes stored entries fail to deserialize.
         */
        private static final long serialVersionUID = 1L;
        private String did;
        private String dname;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getDname() {
            return dname;
        }

        public void setDname(String dname) {
            this.dname = dname;
        }
    }
}
