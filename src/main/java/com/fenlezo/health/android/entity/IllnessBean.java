/*
 * Holds an ArrayList of IllnessInfo entries on top of what BaseBean carries; each entry is two
 * Strings and is Serializable.
 */
package com.fenlezo.health.android.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class IllnessBean extends BaseBean {

    private ArrayList<IllnessInfo> List;

    public ArrayList<IllnessInfo> getList() {
        return List;
    }

    public void setList(ArrayList<IllnessInfo> list) {
        List = list;
    }

    public static class IllnessInfo implements Serializable {

        /**
         * A fixed serialVersionUID keeps already serialized IllnessInfo objects readable after
         * recompiling; changing it makes Java reject older streams with an InvalidClassException.
         */
        private static final long serialVersionUID = 1L;
        private String ncid; //疾病编号
        private String name; //疾病名称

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

    }

}
