/*
 * Holds the list of price types for the transnational service: BaseBean's fields plus
 * TranServiceTypeInfo entries, each with an id, a name and a money amount.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * Price types of the transnational service (Other/GetTranServiceTypeList).
 */
public class TranServiceTypeBean extends BaseBean {
    private List<TranServiceTypeInfo> List;

    public List<TranServiceTypeInfo> getList() {
        return List;
    }

    public void setList(List<TranServiceTypeInfo> list) {
        List = list;
    }

    public static class TranServiceTypeInfo {
        private String tsptid;
        private String name;
        /**
         * money is text, not a number, so anything that adds or compares prices has to parse it
         * first.
         */
        private String money;

        public String getTsptid() {
            return tsptid;
        }

        public void setTsptid(String tsptid) {
            this.tsptid = tsptid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
