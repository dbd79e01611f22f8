/*
 * Response for one page of consults: List holds the consults of this page, and Total is the count
 * across all pages, so a caller can tell whether more pages remain. Each ConsultInfo mixes int
 * fields with string fields such as money and endtime, which are left as received.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * One page of consults (Clinic/GetClinicList, Clinic/GetMyClinicList/).
 */
public class ConsultBean extends BaseBean {
    private List<ConsultInfo> List;
    /**
     * Total counts all consults, not just this page. Compare it with the number of items loaded so
     * far to decide whether to fetch the next page.
     */
    private int Total;

    public List<ConsultInfo> getList() {
        return List;
    }

    public void setList(List<ConsultInfo> list) {
        List = list;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * One consult. ccid is "0" while no room is opened yet.
     */
    public static class ConsultInfo {
        /**
         * cid is an int while ccid is a string. ccid stays "0" until a room exists, so test it
         * before opening a room.
         */
        private int cid;
        private String ccid;
        /**
         * status, ismy and isend are plain ints that stay 0 until set, because Java
         * zero-initialises fields.
         */
        private int status;
        private int ismy;
        private int isend;
        private String endtime;
        private String actuality;
        private String bqname;
        private String headpic;
        /**
         * money is a string, so any arithmetic on it needs parsing first.
         */
        private String money;
        private String nickname;
        private String number;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getCcid() {
            return ccid;
        }

        public void setCcid(String ccid) {
            this.ccid = ccid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIsmy() {
            return ismy;
        }

        public void setIsmy(int ismy) {
            this.ismy = ismy;
        }

        public int getIsend() {
            return isend;
        }

        public void setIsend(int isend) {
            this.isend = isend;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getActuality() {
            return actuality;
        }

        public void setActuality(String actuality) {
            this.actuality = actuality;
        }

        public String getBqname() {
            return bqname;
        }

        public void setBqname(String bqname) {
            this.bqname = bqname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }
}
