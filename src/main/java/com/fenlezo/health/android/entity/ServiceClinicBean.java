/*
 * Holds a list of ClinicBean records on top of what BaseBean carries. Each ClinicBean is four int
 * fields and six String fields with plain getters and setters. Unlike ImgTextBean and PrivateBean,
 * it declares no paytype constants, keeps money as a String, and has two separate Strings, ccid
 * and cid.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

public class ServiceClinicBean extends BaseBean {
    private List<ClinicBean> List;

    public List<ClinicBean> getList() {
        return List;
    }

    public void setList(List<ClinicBean> list) {
        List = list;
    }

    public static class ClinicBean{
        private int noisseenum;
        private int status;
        /**
         * paytype is a bare int here; the 0 and 1 paytype constants are declared in other classes
         * such as ServicePrivateBean.PrivateBean, not in this one.
         */
        private int paytype;
        private int applytype;
        /**
         * ccid and cid are independent fields with their own getters and setters; setting one
         * never touches the other.
         */
        private String ccid;
        private String money;
        private String nickname;
        private String endtime;
        private String isend;
        private String cid;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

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

        public String getNickname() {
            return nickname;
        }

        public String getCcid() {
            return ccid;
        }

        public void setCcid(String ccid) {
            this.ccid = ccid;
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
