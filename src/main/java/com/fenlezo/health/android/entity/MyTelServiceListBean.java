/*
 * Holds a list of MyTelServiceBean records on top of what BaseBean carries. Each record has three
 * int fields and eight String fields with getters and setters, and no behaviour of its own.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

public class MyTelServiceListBean extends BaseBean {

    private List<MyTelServiceBean> List;

    public List<MyTelServiceBean> getList() {
        return List;
    }

    /**
     * The parameter shares the field's name, so this.List is needed to assign the field rather
     * than the parameter.
     */
    public void setList(List<MyTelServiceBean> List) {
        this.List = List;
    }

    public static class MyTelServiceBean {
        /**
         * These are the paytype values named here. setPaytype does not check its argument, so any
         * other int matches neither constant.
         */
        public static final int PAY_TYPE_UNPAY = 0; //待付款
        public static final int PAY_TYPE_PAYED = 1;
        private String isend;

        /**
         * money is a String here, whereas ImgTextBean and PrivateBean keep it as an int, so mixing
         * these records needs a conversion.
         */
        private String money;
        private String selecttime;
        private String mitaid;
        private String nickname;
        private String headpic;
        private String mid;
        private int ispl;
        private int paytype; //1 已支付
        private int applytype;

        public int getIspl() {
            return ispl;
        }

        public void setIspl(int ispl) {
            this.ispl = ispl;
        }

        public String getHeadpic() {
            return headpic;
        }

        public void setHeadpic(String headpic) {
            this.headpic = headpic;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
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

        public String getSelecttime() {
            return selecttime;
        }

        public void setSelecttime(String selecttime) {
            this.selecttime = selecttime;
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

        /**
         * endtime is declared after the methods; where a field sits in the source has no effect,
         * and getEndtime and setEndtime above use it like any other field.
         */
        private String endtime;
    }
}
