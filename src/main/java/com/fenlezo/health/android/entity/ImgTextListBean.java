/*
 * Holds a list of ImgTextBean records on top of what BaseBean carries. Each ImgTextBean is a flat
 * record of six int fields and five String fields with getters and setters. It adds no behaviour,
 * and unlike DoctorInfo it is neither Parcelable nor Serializable.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

public class ImgTextListBean extends BaseBean {
    private List<ImgTextBean> List;

    public List<ImgTextBean> getList() {
        return List;
    }

    public void setList(List<ImgTextBean> list) {
        List = list;
    }

    public static class ImgTextBean{
        /**
         * These are the two paytype values named here. setPaytype accepts any int, so a value
         * other than 0 or 1 simply matches neither constant.
         */
        public static final int PAY_TYPE_UNPAY = 0;
        public static final int PAY_TYPE_PAYED = 1;
        private int noisseenum;
        private int status;
        private int ispl;
        private int paytype; //是否已付款 1是
        private int applytype;
        /**
         * money is an int here, while MyTelServiceBean and ClinicBean keep money as a String, so
         * code handling several of these records must convert one form to the other.
         */
        private int money;
        private String mid;
        private String mitaid;
        private String nickname;
        /**
         * endtime and isend are kept as raw Strings; no parsing or checking happens in this class,
         * so a null or malformed value is stored as given.
         */
        private String endtime;
        private String isend;

        public int getNoisseenum() {
            return noisseenum;
        }

        public void setNoisseenum(int noisseenum) {
            this.noisseenum = noisseenum;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIspl() {
            return ispl;
        }

        public void setIspl(int ispl) {
            this.ispl = ispl;
        }

        public int getPaytype() {
            return paytype;
        }

        public void setPaytype(int paytype) {
            this.paytype = paytype;
        }

        public int getApplytype() {
            return applytype;
        }

        public void setApplytype(int applytype) {
            this.applytype = applytype;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getMitaid() {
            return mitaid;
        }

        public void setMitaid(String mitaid) {
            this.mitaid = mitaid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getIsend() {
            return isend;
        }

        public void setIsend(String isend) {
            this.isend = isend;
        }
    }
}
