/*
 * Response wrapping one consult's detail in Data: the header fields also found in ConsultInfo
 * (nickname, headpic, money, number, endtime, bqname, actuality), plus the problem text and the
 * list of attached images. It carries no cid or ccid, so the caller must keep the id it asked
 * with.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * Detail of one consult (Clinic/GetClinicInfo/).
 */
public class ConsultDetailBean extends BaseBean {
    /**
     * Data is null until set, so getData returns null for a reply that carries none.
     */
    private ConsultDetailInfo Data;

    public ConsultDetailInfo getData() {
        return Data;
    }

    public void setData(ConsultDetailInfo data) {
        Data = data;
    }

    public static class ConsultDetailInfo {
        /**
         * imgpic is null until set. Treat a null list and an empty list alike as having no images
         * to show.
         */
        private List<String> imgpic;
        private String endtime;
        private String actuality;
        private String bqname;
        private String headpic;
        private String money;
        private String nickname;
        private String number;
        /**
         * Besides imgpic, problem is the only field here that ConsultInfo lacks.
         */
        private String problem;

        public List<String> getImgpic() {
            return imgpic;
        }

        public void setImgpic(List<String> imgpic) {
            this.imgpic = imgpic;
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

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }
    }
}
