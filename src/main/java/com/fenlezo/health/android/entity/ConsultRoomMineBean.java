/*
 * Response for the member's own consult room. Data carries the same header fields as
 * ConsultDetailInfo (number, endtime, actuality, bqname, headpic, money, nickname) and its images.
 * It adds applylist, with one entry per replying doctor. Unlike ConsultDetailInfo, it has no
 * problem field.
 */
package com.fenlezo.health.android.entity;

import java.util.List;

/**
 * My consult with the doctors' replies (Clinic/ApplyList).
 */
public class ConsultRoomMineBean extends BaseBean {
    /**
     * Data is null until set, so getData returns null for a reply that carries none.
     */
    private ConsultRoomMineInfo Data;

    public ConsultRoomMineInfo getData() {
        return Data;
    }

    public void setData(ConsultRoomMineInfo data) {
        Data = data;
    }

    public static class ConsultRoomMineInfo {
        /**
         * applylist is null when unset, so check for null before iterating it. Its order is the
         * order in which the entries were received.
         */
        private List<Applylist> applylist;
        /**
         * imgpic holds the consult's image strings in the order received and, like applylist, is
         * null until set.
         */
        private List<String> imgpic;
        /**
         * number is a string here too, as in ConsultInfo and ConsultDetailInfo.
         */
        private String number;
        private String endtime;
        private String actuality;
        private String bqname;
        private String headpic;
        private String money;
        private String nickname;

        public List<Applylist> getApplylist() {
            return applylist;
        }

        public void setApplylist(List<Applylist> applylist) {
            this.applylist = applylist;
        }

        public List<String> getImgpic() {
            return imgpic;
        }

        public void setImgpic(List<String> imgpic) {
            this.imgpic = imgpic;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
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

        /**
         * A doctor who replied; mid is the doctor's member id.
         */
        public static class Applylist {
            /**
             * mid is an int here, while MyFollowerBean and DialogDetailBean keep mid as a String,
             * so comparing or passing it across these beans needs a conversion.
             */
            private int mid;
            /**
             * content carries the reply text; headpic and nickname describe the doctor who wrote
             * it.
             */
            private String content;
            private String headpic;
            private String nickname;
            /**
             * rank and yiyuan are strings shown as received; nothing here formats them.
             */
            private String rank;
            private String yiyuan;

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getHeadpic() {
                return headpic;
            }

            public void setHeadpic(String headpic) {
                this.headpic = headpic;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getRank() {
                return rank;
            }

            public void setRank(String rank) {
                this.rank = rank;
            }

            public String getYiyuan() {
                return yiyuan;
            }

            public void setYiyuan(String yiyuan) {
                this.yiyuan = yiyuan;
            }
        }
    }
}
